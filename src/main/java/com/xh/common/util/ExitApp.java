/*
 * Closes the app by asking AppManager to finish all the activities it tracks.
 */
package com.xh.common.util;

import com.xh.common.base.AppManager;

/**
 * Leaves the app by finishing every activity.
 */
public class ExitApp {
    public static void exitApp() {
        AppManager.getAppManager().finishAllActivity();
    }
}
