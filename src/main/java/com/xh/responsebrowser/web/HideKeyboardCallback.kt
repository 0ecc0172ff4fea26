/*
 * Function object that hides the soft keyboard through WebActivity.hideSoftKeyboard2.
 */
package com.xh.responsebrowser.web

internal class HideKeyboardCallback(private val activity: WebActivity) : () -> Unit {
    override fun invoke() {
        activity.hideSoftKeyboard2()
    }
}
