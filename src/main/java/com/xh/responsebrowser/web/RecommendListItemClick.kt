/*
 * Loads the clicked recommended URL in the activity, then hides the soft keyboard.
 */
package com.xh.responsebrowser.web

internal class RecommendListItemClick(private val activity: WebActivity) : (String) -> Unit {
    override fun invoke(url: String) {
        activity.loadUrl(url)
        activity.hideSoftKeyboard2()

    }

}
