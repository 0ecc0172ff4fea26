/*
 * Prints a message to logcat at debug level under the fixed tag "ZhLog", with a null message
 * printed as "null".
 */
package com.xh.common.log;

/**
 * Logging that is not saved to the operation log.
 */
public class ZhLog {
    private static final String TAG = "ZhLog";

    public static void logNoToSave(String msg) {
        android.util.Log.d(TAG, String.valueOf(msg));
    }
}
