// Stand-in for the platform SDK's logger (com.xh.xhcore).
package com.xh.xhcore.common.util;

import android.util.Log;

public class XHLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
