/*
 * Thin wrapper that prints a debug line to logcat, with a null message printed as "null".
 */
package com.xh.common.log;

/**
 * Debug logging to logcat only.
 */
public class LLog {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }
}
