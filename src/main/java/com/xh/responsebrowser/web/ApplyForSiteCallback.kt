/*
 * Function object that takes a title-and-icon pair. On the tab's UI thread, it hides the shared
 * progress dialog and asks WebActivity to apply for this site, passing the pair's title and the
 * url given at construction.
 */
package com.xh.responsebrowser.web

import android.view.View

import com.xh.common.dialog.CommonDialogHelper

internal class ApplyForSiteCallback(
    private val tab: View,
    private val activity: WebActivity,
    private val url: String
) : (Pair<String, String>) -> Unit {
    override fun invoke(titleAndIcon: Pair<String, String>) {
        // run on the UI thread
        tab.post {
            CommonDialogHelper.getInstance().hideProgress()

            activity._applyForSite(
                tab,
                titleAndIcon.first, url
            )
        }

    }
}
