/*
 * Shows a web page whose address comes from the "url" query parameter of the launching intent's
 * data URI, and shows an empty-state layout when that parameter is missing. The back button steps
 * through the WebView's history before it finishes the activity, while the close button finishes
 * at once. The header follows the page title, navigation to non-http schemes is swallowed, and the
 * WebView is destroyed along with the activity.
 */
package com.xh.responsebrowser.web

import android.net.Uri
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.xh.responsebrowser.R
import com.xh.responsebrowser.base.FrameActivity
import com.xh.responsebrowser.utils.debug

class OtherWebActivity : FrameActivity() {

    override fun getLayoutResId(): Int = R.layout.activity_other_webview

    override fun initView() {
        super.initView()
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            // back() returns false when there is no history left, and only then does the activity
            // close.
            back().apply {
                if (!this) finish()
            }
        }
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            finish()
        }

        debug("scheme: ${intent.scheme}")

        // The label lets this@data refer to the Uri rather than the parameter string. The return
        // leaves initView, so the empty-state view stays hidden once a non-empty url is found.
        intent.data?.apply data@{
            getQueryParameter("url").apply {
                if (!isNullOrEmpty()) {
                    initWeb(this@data)
                    return
                }
            }
        }

        // Reached when there is no data URI, no url parameter, or an empty one.
        findViewById<LinearLayout>(R.id.llEmpty).visibility=View.VISIBLE
    }

    private fun initWeb(uri : Uri) {

        findViewById<WebView>(R.id.webView).settings.apply {
            // A value of 100 keeps page text at its own size whatever the system font scale.
            textZoom=100
            javaScriptCanOpenWindowsAutomatically=true
            javaScriptEnabled=true
            setAllowUniversalAccessFromFileURLs(false)
            domStorageEnabled=true
        }
        findViewById<WebView>(R.id.webView).webChromeClient=object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String) {
                super.onReceivedTitle(view, title)
                // Each newly received title replaces the header text.
                findViewById<TextView>(R.id.tvTitle).text=title
            }
        }
        findViewById<WebView>(R.id.webView).webViewClient=object : WebViewClient() {

            // Swallow navigation to non-http schemes
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                url.apply {
                    // Returning true cancels the load. The prefix check also lets https through,
                    // while schemes such as tel: or mailto: are dropped.
                    if (!startsWith("http")){
                        return true
                    }
                }
                return super.shouldOverrideUrlLoading(view, url)
            }
        }


        debug("scheme: ${uri.scheme}")
        debug("host: ${uri.host}")
        debug("port: ${uri.port}")
        debug("path: ${uri.path}")
        debug("queryString: ${uri.query}")
        debug("queryParameter: ${uri.getQueryParameter("url")}")
        uri.getQueryParameter("url").apply {
            // A url that passed the emptiness check in initView but does not start with http is
            // never loaded, so the WebView stays blank and the empty state stays hidden.
            if (!isNullOrEmpty() && startsWith("http")){
                findViewById<WebView>(R.id.webView).loadUrl(this)
            }
        }

    }

    /**
     * Returns true when a history entry was popped, which tells the caller not to finish.
     */
    private fun back() : Boolean {
        if (findViewById<WebView>(R.id.webView).canGoBack()) {
            findViewById<WebView>(R.id.webView).goBack()
            return true
        }
        return false
    }

    override fun onDestroy() {
        super.onDestroy()

        // Destroyed after super.onDestroy, while the view is still found through the activity's
        // layout.
        findViewById<WebView>(R.id.webView).destroy()
    }

}
