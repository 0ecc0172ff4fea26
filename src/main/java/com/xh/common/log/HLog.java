/*
 * Sends each d or e line to logcat and, through save, to the operation-log queue as "level/tag:
 * msg".
 */
package com.xh.common.log;

/**
 * Logcat plus the operation log: once OperationFileHelper has its path (set at start-up), every line is
 * also queued to oper_log/operlog.txt.
 */
public class HLog {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
        save("D", tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
        save("E", tag, msg);
    }

    /**
     * Lines logged before the path is set are never queued later; for example, e("Net", "timeout")
     * queues "E/Net: timeout".
     */
    private static void save(String level, String tag, String msg) {
        if (OperationFileHelper.logPath != null && !OperationFileHelper.logPath.isEmpty()) {
            OperationFileHelper.getInstance().saveLogToQueue(level + "/" + tag + ": " + msg);
        }
    }
}
