// Stand-in for the school device-control service (com.xuehai.service.control). No control rule is
// in force on this machine: checks find nothing to enforce, and the exit callback is only kept.
package com.xuehai.service.control;

import android.app.Activity;
import android.app.Application;

public class ControlRealTimeManager {
    private static final ControlRealTimeManager INSTANCE = new ControlRealTimeManager();
    private ControlRealTimeCallBack callBack;

    public static ControlRealTimeManager get() {
        return INSTANCE;
    }

    public ControlRealTimeManager init(Application app, Config config) {
        return this;
    }

    public ControlRealTimeManager setControlCallBack(ControlRealTimeCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    /** No time rule applies here, so no dialog is shown and the callback is not called. */
    public void checkControl(ControlReq req, int type, ControlDialog.ControlCallBack callBack) {
    }

    public static class Config {
    }

    public abstract static class ControlRealTimeCallBack {
        public abstract void onExit(Activity activity, TimeControl timeControl);
    }
}
