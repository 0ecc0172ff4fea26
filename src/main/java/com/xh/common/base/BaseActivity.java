package com.xh.common.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.xh.common.log.LLog;
import com.xh.common.util.ContextMessage;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity base: layout from {@link #getLayoutResId()}, a presenter attached to this view, messages from
 * {@link ContextMessage}, network-change callbacks and back-key interceptors.
 */
public abstract class BaseActivity<V, P extends XhBasePresenter<V>> extends AppCompatActivity {
    private P presenter;
    /** True while there is no connected network. */
    private boolean hasNoNetWorkStatus;
    private int netWorkType = -1;
    private final List<BackInterpolator> backInterpolators = new ArrayList<>();
    private boolean backDownIntercepted;

    /** Returns true when it consumed the back press. */
    public interface BackInterpolator {
        boolean onBack();
    }

    private final BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean hadNoNet = hasNoNetWorkStatus;
            int oldType = netWorkType;
            readNetWork();
            if (hadNoNet != hasNoNetWorkStatus || oldType != netWorkType) {
                dispatchNetWorkChange(!hasNoNetWorkStatus, netWorkType);
            }
        }
    };

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFullScreenWithStatusBar()) {
            // content drawn under a transparent, still visible status bar
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        AppManager.getAppManager().addActivity(this);
        if (getLayoutResId() != 0) {
            setContentView(getLayoutResId());
        }
        presenter = initPresenter();
        if (presenter != null) {
            presenter.attach((V) this);
        }
        ContextMessage.register(this);
        readNetWork();
        registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        initView();
    }

    /** Layout of the screen; 0 when the subclass sets its content itself. */
    protected abstract int getLayoutResId();

    protected abstract P initPresenter();

    protected abstract void initView();

    public P getPresenter() {
        return presenter;
    }

    public boolean getHasNoNetWorkStatus() {
        return hasNoNetWorkStatus;
    }

    /** Whether the content is laid out under a transparent status bar. */
    protected boolean isFullScreenWithStatusBar() {
        return true;
    }

    /** Receives what {@link ContextMessage#sendMsg(String, Object)} sends, on the main thread. */
    public void onMsgEvent(String action, Object value) {
        LLog.d(getClass().getSimpleName(), "onMsgEvent " + action);
    }

    /** Called when connectivity changes; netWorkType is a ConnectivityManager.TYPE_* value or -1. */
    public void netWorkChange(boolean hasNetWork, int netWorkType) {
        LLog.d(getClass().getSimpleName(), "netWorkChange " + hasNetWork + " " + netWorkType);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T generateFindViewById(int id) {
        return (T) findViewById(id);
    }

    /** Interceptors are asked in order before the back key is handled. Returns the one added. */
    public BackInterpolator addBackInterpolator(BackInterpolator interpolator) {
        backInterpolators.add(interpolator);
        return interpolator;
    }

    public void removeBackInterpolator(BackInterpolator interpolator) {
        backInterpolators.remove(interpolator);
    }

    private boolean interpolateBack() {
        for (BackInterpolator interpolator : new ArrayList<>(backInterpolators)) {
            if (interpolator.onBack()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                backDownIntercepted = interpolateBack();
                if (backDownIntercepted) return true;
            } else if (event.getAction() == KeyEvent.ACTION_UP && backDownIntercepted) {
                backDownIntercepted = false;
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void hideSoftKeyboard() {
        View focus = getCurrentFocus();
        View target = focus != null ? focus : getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    private void readNetWork() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        hasNoNetWorkStatus = !connected;
        netWorkType = connected ? info.getType() : -1;
    }

    private void dispatchNetWorkChange(boolean hasNetWork, int type) {
        netWorkChange(hasNetWork, type);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseDialogFragment) {
                ((BaseDialogFragment) fragment).netWorkChange(hasNetWork, type);
            }
        }
    }

    /** Clean-up hook run at the start of onDestroy. */
    protected void onMyDestroy() {
    }

    @Override
    protected void onDestroy() {
        onMyDestroy();
        unregisterReceiver(netReceiver);
        ContextMessage.unregister(this);
        if (presenter != null) {
            presenter.detach();
        }
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
