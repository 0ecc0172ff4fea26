/*
 * Wraps the default MMKV instance, so every key shares one store and writes are visible to later
 * reads anywhere in the process.
 */
package com.xh.responsebrowser.utils

import com.tencent.mmkv.MMKV

object MMKVUtils {

    fun putString(key: String, value: String) {
        MMKV.defaultMMKV().putString(key, value)
    }

    fun getString(key: String, default: String): String {
        // The string template always yields a non-null String, turning a null result into the text
        // null.
        return "${MMKV.defaultMMKV().getString(key, default)}"
    }

    fun putInt(key: String, value: Int) {
        MMKV.defaultMMKV().putInt(key, value)
    }

    fun getInt(key: String, default: Int): Int {
        return MMKV.defaultMMKV().getInt(key, default)
    }
    fun putLong(key: String, value: Long) {
        MMKV.defaultMMKV().putLong(key, value)
    }

    fun getLong(key: String, default: Long): Long {
        return MMKV.defaultMMKV().getLong(key, default)
    }

    //免登录最后操作时间
    val PASS_LAST_CLICK_TIME = "pass_last_click_time"
    /**
     * This key is kept next to PASS_LAST_CLICK_TIME as a plain string constant.
     */
    val REFUSE_LAST_CLICK_TIME = "refuse_last_click_time"

}
