/*
 * Reduces links to their registrable domain with Guava's InternetDomainName, falling back to the
 * host or to the input itself.
 */
package com.xh.responsebrowser.utils

import android.net.Uri
import com.google.common.net.InternetDomainName

object Utils {
    /**
     * The registrable domain of a link's host, e.g. "https://news.a.com.cn/x" gives "a.com.cn".
     * A host that has none (an IP address, "localhost", a bare public suffix) is returned as it
     * is; a link without a host is returned unchanged.
     */
    fun getTopPrivateDomain(url: String?): String {
        val host = Uri.parse(url ?: "").host
        // A null url gives an empty string; text without a host, such as a bare word, comes back
        // as given.
        if (host.isNullOrEmpty()) return url ?: ""
        return try {
            InternetDomainName.from(host).topPrivateDomain().toString()
        } catch (e: IllegalArgumentException) {
            host
        } catch (e: IllegalStateException) {
            host
        }
    }
}
