/*
 * Reads the saved site list back from private SharedPreferences, where it is kept as JSON.
 */
package com.xh.responsebrowser.web

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xh.common.base.BusinessApp

/**
 * Sites with their logos, kept as JSON in SharedPreferences.
 */
object WebLogoSPHelper {
    private const val SP_NAME = "web_logo"
    private const val KEY_WEB_LOGO_LIST = "web_logo_list"

    /** The stored list, or null when nothing is stored. */
    val webLogoListFromLocal: List<WebInfo>?
        get() {
            // A missing key makes the getter return null, not an empty list.
            val json = BusinessApp.mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getString(KEY_WEB_LOGO_LIST, null) ?: return null
            // The anonymous TypeToken keeps the element type, so Gson builds WebInfo objects
            // rather than maps; a new Gson is made on every read.
            return Gson().fromJson(json, object : TypeToken<List<WebInfo>>() {}.type)
        }
}
