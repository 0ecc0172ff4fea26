// Stand-in for the platform SDK's preferences helper (com.xh.xhcore): SharedPreferences of the
// app context.
package com.xh.xhcore.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.xh.common.base.BusinessApp;

public class XHSPUtil {
    private static SharedPreferences sp() {
        return BusinessApp.mContext.getSharedPreferences("xh_sp", Context.MODE_PRIVATE);
    }

    /** Stores the value as text (getString reads it back). */
    public static void put(String key, Object value) {
        sp().edit().putString(key, value == null ? null : value.toString()).apply();
    }

    /** The stored text, or "" when none. */
    public static String getString(String key) {
        return sp().getString(key, "");
    }
}
