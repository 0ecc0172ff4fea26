// Stand-in for the school device-control service's dialog (com.xuehai.service.control).
package com.xuehai.service.control;

public class ControlDialog {
    public interface ControlCallBack {
        void onSure();

        void onExit();
    }
}
