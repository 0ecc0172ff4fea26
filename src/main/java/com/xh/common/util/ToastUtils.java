/*
 * Each public call builds its toast inside a Runnable. The Runnable runs at once when the caller
 * is on the main thread and is posted to that thread otherwise.
 */
package com.xh.common.util;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.xh.common.base.BusinessApp;

/**
 * Toasts on the application context, shown on the main thread; showShort/showLong are centred,
 * showBottomShort keeps the default bottom position.
 */
public class ToastUtils {

    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT, true);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG, true);
    }

    public static void showBottomShort(String msg) {
        show(msg, Toast.LENGTH_SHORT, false);
    }

    private static void show(String msg, int duration, boolean center) {
        Runnable r = () -> {
            // Uses the application context held in BusinessApp.mContext, so that context must be
            // set before the first toast.
            Toast toast = Toast.makeText(BusinessApp.mContext, msg, duration);
            if (center) toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }
}
