/*
 * Holds top-level helpers for the browser: thread dispatch, logging, a check of whether a host
 * answers over https, Jsoup fetching of a page's title and icon, screen width, and process-wide
 * HTTPS defaults. Network work runs off the main thread and reports through callbacks invoked on
 * that background thread, so callers touching views must hop back with runUI.
 */
package com.xh.responsebrowser.utils

import android.os.Handler
import android.os.Looper
import com.xh.common.base.BusinessApp
import com.xh.common.log.HLog
import com.xh.common.log.LLog
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.util.concurrent.Executors
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import org.jsoup.Jsoup
import org.jsoup.nodes.Document

/**
 * The pool is sized to the core count, so tasks beyond that queue up.
 */
private val IO = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors())
/**
 * The single thread runs enqueued tasks one at a time in submission order.
 */
private val single = Executors.newSingleThreadExecutor()
private val uiHandle = Handler(Looper.getMainLooper()!!)
fun debug(msg: String?) = LLog.d("-debug", msg)
fun log(msg: String) = HLog.d("log-", msg)
fun runIO(run: Runnable) {
    IO.execute(run)
}
fun enqueue(run: Runnable) {
    single.execute(run)
}

fun runUI(run: Runnable) {
    uiHandle.post(run)
}

/**
 * The callback runs on the new thread and always receives either https or http.
 */
fun getProtocol(host: String, onResult: (String) -> Unit) =
    Thread {
        try {
            // Only https is probed. A non-200 answer, a timeout or any exception falls back to
            // http.
            if (testProtocol("https", host)) {
                onResult("https")
            } else {
                onResult("http")
            }
        } catch (e: Exception) {
            onResult("http")
            e.printStackTrace()
        }
    }.start()

@Throws(IOException::class)
private fun testProtocol(protocol: String, host: String): Boolean {
    val connection =
        URL("$protocol://$host").openConnection() as HttpURLConnection
    // The connect and read timeouts are 3 seconds each, so a probe waits up to about 6 seconds.
    connection.connectTimeout = 3000
    connection.readTimeout = 3000
    try {
        return connection.responseCode == HttpURLConnection.HTTP_OK
    } finally {
        connection.disconnect()
    }
}

/**
 * On any failure the callback gets a pair of empty strings, on an IO pool thread.
 */
fun getSiteTitleAndIcon(url: String, onResult: (Pair<String, String>) -> Unit) {
    runIO {
        try {
            fetchSiteTitleAndIcon(url, onResult)
        } catch (e: Exception) {
            onResult(Pair("", ""))
            debug(e.message)
        }
    }
}

private fun fetchSiteTitleAndIcon(url: String, onResult: (Pair<String, String>) -> Unit) {
    val document: Document = Jsoup.connect(url).timeout(5000).get()
    debug("解析url $url")
    val title = document.title()
    val logoElements =
        document.head().getElementsByAttributeValue("rel", "shortcut icon")
    // root-relative icons and the default favicon belong to the site's origin, not the page path
    val origin = URL(url).let { "${it.protocol}://${it.authority}" }
    // When no shortcut icon link is present, the site's favicon.ico at the origin is used.
    var icon = "$origin/favicon.ico"
    if (!logoElements.isEmpty()) {
        icon = logoElements[0].attr("href")
        debug("logo $icon")
        if (icon.startsWith("//")) icon = "http:$icon"
        else {
            if (icon.startsWith("/")) icon = "$origin$icon"
            else if (!icon.startsWith("http")) icon = "$url/$icon"
        }
    }

    if (title.isEmpty()) {
        val metaElements =
            document.getElementsByAttributeValue("http-equiv", "refresh")
        if (!metaElements.isEmpty()) {
            val content = metaElements[0].attr("content")
            val newUrl = content.substring(content.indexOf("url=", ignoreCase = true) + 4)
            // a page that refreshes to itself has nothing more to give
            if (newUrl == url) onResult(Pair("", icon)) else fetchSiteTitleAndIcon(newUrl, onResult)
        } else
            onResult(Pair("", icon))
    } else {
        onResult(Pair(title.trim(), icon))
    }
}

/***********屏幕像素相关***********/

 fun getScreenWidth() = BusinessApp.mContext.resources.displayMetrics.widthPixels

/**
 * Sets the default hostname verifier and SSL socket factory for every HttpsURLConnection opened
 * afterwards in the process.
 */
fun trustEveryone() {
    try {
        // certificates and host names are still checked by the platform's own verifier and trust store
        val defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier()
        val defaultTrust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(null as KeyStore?) }.trustManagers.filterIsInstance<X509TrustManager>().first()
        HttpsURLConnection.setDefaultHostnameVerifier(object : HostnameVerifier {
            override fun verify(hostname: String, session: SSLSession): Boolean {
                return defaultVerifier.verify(hostname, session)
            }
        })
        val context = SSLContext.getInstance("TLS")
        context.init(null, arrayOf<X509TrustManager>(object : X509TrustManager {
            override fun checkClientTrusted(
                chain: Array<X509Certificate>,
                authType: String
            ) {
                defaultTrust.checkClientTrusted(chain, authType)
            }
            override fun checkServerTrusted(
                chain: Array<X509Certificate>,
                authType: String
            ) {
                defaultTrust.checkServerTrusted(chain, authType)
            }

            override fun getAcceptedIssuers(): Array<X509Certificate> {
                return defaultTrust.acceptedIssuers
            }
        }), SecureRandom())
        HttpsURLConnection.setDefaultSSLSocketFactory(context.socketFactory)
    } catch (e: Exception) {
    }
}
