/*
 * One app-wide instance, so the 500 ms gap applies across all callers; an ignored click does not
 * move the reference time.
 */
package com.xh.common.util;

/**
 * Drops a click that follows the previous accepted one too closely.
 */
public class QuickClickCheckHelper {
    private static final long MIN_INTERVAL_MS = 500;
    private static final QuickClickCheckHelper INSTANCE = new QuickClickCheckHelper();
    private long lastClickTime;

    public static QuickClickCheckHelper getInstance() {
        return INSTANCE;
    }

    /** True when this click comes within 500 ms of the last accepted one and should be ignored. */
    public synchronized boolean interceptQuickClickEvent() {
        long now = System.currentTimeMillis();
        // Example: for clicks at t, t+300 and t+600 ms, the click at t+300 is ignored and the
        // click at t+600 is accepted, being 600 ms after t.
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
