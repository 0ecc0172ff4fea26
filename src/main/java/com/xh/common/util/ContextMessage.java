/*
 * Keeps a static, duplicate-free list of activities to which sendMsg delivers. A destroyed
 * activity is skipped on delivery but stays in the list until unregister removes it.
 */
package com.xh.common.util;

import android.os.Handler;
import android.os.Looper;

import com.xh.common.base.BaseActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-app messages: {@link #sendMsg(String, Object)} hands (action, value) to every live registered
 * activity's onMsgEvent, at once on the main thread, else posted to it.
 */
public class ContextMessage {
    /**
     * Copy-on-write, so each delivery loop walks a snapshot, and an activity may register or
     * unregister during delivery without breaking the loop.
     */
    private static final List<BaseActivity<?, ?>> receivers = new CopyOnWriteArrayList<>();

    public static void register(BaseActivity<?, ?> activity) {
        if (!receivers.contains(activity)) receivers.add(activity);
    }

    public static void unregister(BaseActivity<?, ?> activity) {
        receivers.remove(activity);
    }

    public static void sendMsg(String action, Object value) {
        Runnable deliver = () -> {
            for (BaseActivity<?, ?> activity : receivers) {
                if (!activity.isDestroyed()) {
                    activity.onMsgEvent(action, value);
                }
            }
        };
        // Off the main thread the message is posted, so delivery happens later and reaches the
        // activities that are registered at that time.
        if (Looper.myLooper() == Looper.getMainLooper()) deliver.run();
        else new Handler(Looper.getMainLooper()).post(deliver);
    }
}
