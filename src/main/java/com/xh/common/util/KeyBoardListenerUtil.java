/*
 * Adds one global-layout listener to the window's decor view. Each layout pass compares the
 * visible display height with a stored baseline and calls the listener when the gap passes the
 * threshold. setOnSoftKeyBoardChangeListener supplies the receiver, setRootViewVisibleHeight
 * resets the baseline, and clearAll detaches everything.
 */
package com.xh.common.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the activity's visible frame: a shrink of more than 200 px means the soft keyboard opened,
 * a growth of more than 200 px means it closed. A change of orientation is reported as a rotation.
 */
public class KeyBoardListenerUtil {
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    /** Callers implement the pair they need. */
    public interface OnSoftKeyBoardChangeListener {
        default void keyBoardShow(int height) {
        }

        default void keyBoardHide(int height) {
        }

        default void keyBoardShowWithScreenRotation(int height, boolean isScreenRotation) {
        }

        default void keyBoardHideWithScreenRotation(int height, boolean isScreenRotation) {
        }
    }

    private View rootView;
    private int rootViewVisibleHeight;
    private int orientation;
    private OnSoftKeyBoardChangeListener listener;
    /**
     * Kept in a field so that clearAll removes the very object that was added; a fresh method
     * reference would not match it.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::onLayout;

    public KeyBoardListenerUtil(Activity activity) {
        // With no activity nothing is watched, rootView stays null and clearAll does nothing.
        if (activity == null) return;
        rootView = activity.getWindow().getDecorView();
        orientation = activity.getResources().getConfiguration().orientation;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private void onLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int visibleHeight = r.height();
        // Zero means there is no baseline yet, so the first layout only records the height;
        // calling setRootViewVisibleHeight(0) restarts this.
        if (rootViewVisibleHeight == 0) {
            rootViewVisibleHeight = visibleHeight;
            return;
        }
        int newOrientation = rootView.getResources().getConfiguration().orientation;
        boolean rotated = newOrientation != orientation;
        orientation = newOrientation;
        int diff = rootViewVisibleHeight - visibleHeight;
        // Small changes, and passes with no listener, leave the baseline as it was, except after a
        // rotation, where the new height becomes the baseline.
        if (listener == null || Math.abs(diff) <= MIN_KEYBOARD_HEIGHT) {
            if (rotated) rootViewVisibleHeight = visibleHeight;
            return;
        }
        rootViewVisibleHeight = visibleHeight;
        // Example: with a baseline of 1800, the keyboard opening to 1000 gives diff 800 and
        // keyBoardShow(800); closing back to 1800 gives diff -800 and keyBoardHide(800).
        if (diff > 0) {
            listener.keyBoardShow(diff);
            listener.keyBoardShowWithScreenRotation(diff, rotated);
        } else {
            listener.keyBoardHide(-diff);
            listener.keyBoardHideWithScreenRotation(-diff, rotated);
        }
    }

    public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
    }

    /** The visible height to compare the next layout against. */
    public void setRootViewVisibleHeight(int height) {
        rootViewVisibleHeight = height;
    }

    /** Stops watching. */
    public void clearAll() {
        if (rootView != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        listener = null;
        rootView = null;
    }
}
