package com.xh.common.base;

import android.app.Application;
import android.content.Context;

/**
 * Application base: keeps the application context in {@link #mContext} and runs {@link #toCreate()}.
 */
public class BusinessApp extends Application {
    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        toCreate();
    }

    /** Initialisation hook for subclasses, run from onCreate once mContext is set. */
    public void toCreate() {
    }
}
