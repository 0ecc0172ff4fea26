/*
 * Reacts to two platform broadcasts, logging every received action through HLog first. On exit it
 * tells the callback and then finishes the bound activity. On sign-in it only tells the callback,
 * and any other action is only logged.
 */
package com.xh.common.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xh.common.log.HLog;

/**
 * Platform broadcasts: the launcher's exit ({@link #ACTION_EXIT}) and a new sign-in
 * ({@link #ACTION_LOGIN}). Register it for both actions.
 */
public class PlatformExitOrLoginReceiver extends BroadcastReceiver {
    public static final String ACTION_EXIT = "com.xh.launcher.exit";
    public static final String ACTION_LOGIN = "com.xuehai.cpvd.session.reset.success";

    public interface ActionCallback {
        void loginSuccess();

        void exitSuccess();
    }

    private final Activity activity;
    private final ActionCallback callback;

    /**
     * Android needs a public no-argument constructor for a receiver declared in the manifest; with
     * both activity and callback null, this receiver only logs.
     */
    public PlatformExitOrLoginReceiver() {
        this(null, null);
    }

    /**
     * @param activity finished on exit when not null
     * @param callback told about either action, may be null
     */
    public PlatformExitOrLoginReceiver(Activity activity, ActionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        HLog.d("PlatformExitOrLogin", "onReceive " + action);
        if (ACTION_EXIT.equals(action)) {
            if (callback != null) callback.exitSuccess();
            // The isFinishing check keeps an activity that is already closing from being finished
            // again; the callback has already run while the activity was still open.
            if (activity != null && !activity.isFinishing()) activity.finish();
        } else if (ACTION_LOGIN.equals(action)) {
            if (callback != null) callback.loginSuccess();
        }
    }
}
