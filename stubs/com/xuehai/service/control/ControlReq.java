// Stand-in for the school device-control service's request (com.xuehai.service.control).
package com.xuehai.service.control;

import android.content.Context;

public class ControlReq {
    public final Context context;
    public final String packageName;

    public ControlReq(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }
}
