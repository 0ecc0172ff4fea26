package com.xh.common.base;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack of the live activities, newest last.
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    private final List<AppCompatActivity> activityStack = new ArrayList<>();

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    public synchronized void addActivity(AppCompatActivity activity) {
        activityStack.remove(activity);
        activityStack.add(activity);
    }

    public synchronized void removeActivity(AppCompatActivity activity) {
        activityStack.remove(activity);
    }

    /** The most recently created activity still alive, or null when there is none. */
    public synchronized AppCompatActivity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.get(activityStack.size() - 1);
    }

    public synchronized void finishAllActivity() {
        for (AppCompatActivity activity : new ArrayList<>(activityStack)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }
}
