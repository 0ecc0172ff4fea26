package com.xh.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.xh.common.util.ToastUtils;
import com.xh.xhcore.common.base.XhBasePresenter;

/**
 * Fragment base: attaches the presenter to this view; inflates {@link #layoutId()} into {@link #mRootView},
 * then runs {@link #getBundleData()} and {@link #initView()}.
 */
public abstract class BaseFragment<V, P extends XhBasePresenter<V>> extends Fragment {
    protected View mRootView;
    private P presenter;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = initPresenter();
        if (presenter != null) {
            presenter.attach((V) this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = layoutId() != 0 ? inflater.inflate(layoutId(), container, false)
                : super.onCreateView(inflater, container, savedInstanceState);
        getBundleData();
        initView();
        return mRootView;
    }

    /** Layout of the fragment; 0 for none. */
    protected abstract int layoutId();

    protected abstract P initPresenter();

    protected abstract void initView();

    /** Reads the fragment arguments. */
    protected abstract void getBundleData();

    /** Shows a failed request to the user. */
    public abstract void requestFailed(String... content);

    public P getPresenter() {
        return presenter;
    }

    public void showToast(String content) {
        ToastUtils.showShort(content);
    }

    public void hideSoftKeyboard2() {
        View view = getActivity() != null && getActivity().getCurrentFocus() != null
                ? getActivity().getCurrentFocus() : mRootView;
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }
}
