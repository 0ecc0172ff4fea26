/*
 * Rejects null or empty text first; after that, Android's WEB_URL pattern must match the entire
 * string.
 */
package com.xh.responsebrowser.utils

import android.util.Patterns

object HttpUtils {
    /**
     * Whether the whole text is a web address, with or without a scheme, for example
     * "www.a.com" or "https://a.com/x?y=1". Empty text and words without a domain are not.
     */
    fun isURL(url: String?): Boolean =
        !url.isNullOrEmpty() && Patterns.WEB_URL.matcher(url).matches()
}
