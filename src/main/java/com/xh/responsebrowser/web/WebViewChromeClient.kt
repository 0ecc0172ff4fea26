/*
 * Per-tab WebChromeClient that opens new-window requests as new tabs. It copies the page's title
 * and icons into the tab header, the tab's tag and the browsing history.
 */
package com.xh.responsebrowser.web

import android.graphics.Bitmap
import android.os.Message
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import com.xh.ztkt.R

internal class WebViewChromeClient(
    private val activity: WebActivity,
    private val url: String,
    private val tab: View
) :
    WebChromeClient() {
    override fun onCreateWindow(
        view: WebView?,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?
    ): Boolean {
        // A new tab is added for this client's construction-time url, and its WebView is handed
        // back through the transport. If addTabView returns null, the message is not sent.
        // Returning true in every case reports the window as handled.
        resultMsg?.let { msg ->
            msg.obj?.let { obj ->
                val transport = obj as WebView.WebViewTransport
                activity.addTabView(url = url, forceAddWebView = true)?.let {
                    transport.webView = it
                    msg.sendToTarget()

                }


            }
        }
        return true
    }

    override fun onReceivedTitle(view: WebView?, title: String) {
        super.onReceivedTitle(view, title)
        // A page with exactly this title is not recorded: the tab keeps its old name and no
        // history row is added; any other title adds a history row.
        if ("网页无法打开".equals(title)) {
            return
        }
        activity.getTag(tab).siteName = title
        tab.findViewById<TextView>(R.id.tvTitle)?.text = title
        activity.presenter.addHistoryRecord(title, activity.getTag(tab).siteLink ?: "")
    }

    override fun onReceivedIcon(view: WebView?, icon: Bitmap?) {
        super.onReceivedIcon(view, icon)
        tab.findViewById<ImageView>(com.xh.responsebrowser.R.id.ivTabLogo)?.setImageBitmap(icon)
        // With an icon, siteImg becomes the local file path from saveWebLogo and the host's
        // history rows get that path; a null icon only clears the header image.
        icon?.let {
            activity.getTag(tab).siteImg =
                activity.presenter.saveWebLogo(activity.getTag(tab).siteLink ?:"", icon)
            activity.presenter.updateHistoryRecord(
                activity.getTag(tab).siteName,
                activity.getTag(tab).siteLink ?:"",
                icon
            )
        }
        activity.updateBackForwardBtn()

    }

    override fun onReceivedTouchIconUrl(view: WebView?, url: String?, precomposed: Boolean) {
        // siteImg is overwritten with the remote touch-icon URL, so it holds whichever of this
        // callback and onReceivedIcon ran last.
        activity.getTag(tab).siteImg =  url
         super.onReceivedTouchIconUrl(view, url, precomposed)
    }
}
