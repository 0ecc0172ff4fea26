package com.xh.common.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Dialog base: content from {@link #getRootViewLayout()} in {@link #mRootView}, window size and cancel
 * flags from the overridable getters.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    protected View mRootView;

    protected abstract int getRootViewLayout();

    protected abstract void initView();

    /** Connectivity changes, passed on by the hosting BaseActivity. */
    public abstract void netWorkChange(boolean hasNetWork, int netWorkType);

    /** Whether a head bar sits above the content; the subclasses all go without one. */
    protected boolean isNeedHeadView() {
        return false;
    }

    protected int getDialogWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /** Whether a touch outside the dialog closes it. */
    protected boolean getOnCancelTouchOutside() {
        return true;
    }

    /** Whether the back key closes the dialog. */
    protected boolean getOnCancelEnable() {
        return true;
    }

    /** Whether the window covers the whole screen, drawn under a visible transparent status bar. */
    protected boolean isFullScreenWithStatusBar() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, getTheme());
        setCancelable(getOnCancelEnable());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getRootViewLayout(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null || getDialog().getWindow() == null) return;
        getDialog().setCanceledOnTouchOutside(getOnCancelTouchOutside());
        Window window = getDialog().getWindow();
        if (isFullScreenWithStatusBar()) {
            // a plain background drops the inset margins of the default dialog background
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            window.setLayout(getDialogWidth(), getDialogHeight());
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T generateFindViewById(int id) {
        return (T) mRootView.findViewById(id);
    }

    /** Shows this dialog on the current activity, first removing any fragment under the same tag. */
    public void removeAndShowDialog(String tag) {
        AppCompatActivity activity = AppManager.getAppManager().currentActivity();
        if (activity == null || activity.isFinishing()) return;
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment old = fm.findFragmentByTag(tag);
        if (old != null) {
            fm.beginTransaction().remove(old).commitNowAllowingStateLoss();
        }
        show(fm, tag);
    }
}
