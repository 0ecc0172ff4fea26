/*
 * Per-tab WebViewClient that keeps the tab header's progress spinner and logo, the address bar and
 * the error pages in step with page loads, and routes clicked navigations through
 * WebActivity.shouldApply. isLoading spans onPageStarted to onPageFinished, so redirects during a
 * load pass through unchecked. isError carries an error seen during a load over to onPageFinished.
 */
package com.xh.responsebrowser.web

import android.graphics.Bitmap
import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient

import com.xh.common.log.Log
import com.xh.responsebrowser.R

internal class TabWebViewClient(
    private val tab: View,
    private val activity: WebActivity,
    private val webView: WebView
) : WebViewClient() {

    var isLoading = false

    var isError = false


    override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        isLoading = true
        tab.findViewById<View>(R.id.pbProgress)?.visibility = View.VISIBLE
        tab.findViewById<View>(R.id.ivTabLogo)?.visibility = View.GONE

        activity.shouldApply(tab, url)
        // The address bar and action button follow only a visible WebView, but the tab's stored
        // URL is updated for every tab.
        if (webView.visibility == View.VISIBLE) {
            activity.setUrl(tab, url)
            activity.updateOptBtn()
        }
        activity.setTagUrl(tab, url)

    }


    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // An existing error page is removed only when the load that just finished had no error;
        // both flags are then reset for the next load.
        if (!isError) {
            if (activity.errorMap.get(tab) != null) {
                activity.removeErrorPage(tab)
            }
        }
        isError = false
        isLoading = false
        tab.findViewById<View>(R.id.pbProgress)?.visibility = View.GONE
        tab.findViewById<View>(R.id.ivTabLogo)?.visibility = View.VISIBLE

    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        // Cancelling the handler stops any load that hits an SSL error.
        handler?.cancel()
    }

    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        isError = true
        Log.i("ggg", "onReceivedError $errorCode $description")
        // The error page type is chosen from the description text. A disconnected network gives 1,
        // an unresolved host or a reset connection gives 2, and any other error adds no page but
        // still clears the apply state below.
        if (description?.contains("ERR_INTERNET_DISCONNECTED", ignoreCase = true) == true) {
            activity.addErrorPage(1, tab)
        } else if (description?.contains("ERR_NAME_NOT_RESOLVED", ignoreCase = true) == true
            || description?.contains("ERR_CONNECTION_RESET", ignoreCase = true) == true) {
            activity.addErrorPage(2, tab)
        }


        activity.removeApply(tab)
        activity.updateOptBtn()

    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

        when{
            // 非http协议处理
            url.startsWith("http").not() -> {
                // Returning true keeps the WebView from loading such URLs, for example "tel:123";
                // "https" passes because it starts with "http".
                return true
            }
            // 页面加载过程中（如重定向）不拦截，由WebView继续加载
            isLoading -> {
                return false
            }
            else -> {
                // The result of shouldApply decides the navigation: true stops the WebView from
                // loading the URL itself.
                val intercept = activity.shouldApply(tab, url)
                Log.i("ggg", "shouldOverrideUrlLoading $intercept ${view.hitTestResult.type} $url")
                return intercept
            }
        }

    }
}
