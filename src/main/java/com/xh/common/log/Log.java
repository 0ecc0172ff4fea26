/*
 * Forwards debug and info lines to logcat, passing a null message on as the text "null".
 */
package com.xh.common.log;

/**
 * Logcat only (also used by OperationFileHelper itself, so it never writes the operation log).
 */
public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }
}
