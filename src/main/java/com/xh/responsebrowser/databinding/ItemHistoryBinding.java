/*
 * Declares the abstract binding for the item_history layout. It keeps that layout's icon view,
 * FrameLayout and time TextView, plus two bindable variables, a HistoryItem and a boxed Boolean,
 * whose setters a subclass supplies. The inflate and bind overloads all resolve to
 * R.layout.item_history, and those without a component use DataBindingUtil.getDefaultComponent().
 */
package com.xh.responsebrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.xh.responsebrowser.R;
import com.xh.responsebrowser.applyfor.widget.FirstLitterImageView;
import com.xh.responsebrowser.history.data.bean.HistoryItem;

public abstract class ItemHistoryBinding extends ViewDataBinding {

    @NonNull
    public final FirstLitterImageView ivSiteUrl;
    @NonNull
    public final FrameLayout rlTimeCheck;
    @NonNull
    public final TextView tvTime;

    @Bindable
    protected HistoryItem mInfo;
    /**
     * A boxed Boolean, so it can be null as well as true or false; getOpenCheck returns it
     * unchanged.
     */
    @Bindable
    protected Boolean mOpenCheck;

    /**
     * The views arrive already found by the subclass, and _localFieldCount goes straight to
     * ViewDataBinding.
     */
    protected ItemHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount, FirstLitterImageView ivSiteUrl, FrameLayout rlTimeCheck, TextView tvTime) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivSiteUrl = ivSiteUrl;
        this.rlTimeCheck = rlTimeCheck;
        this.tvTime = tvTime;
    }

    public abstract void setInfo(@Nullable HistoryItem info);

    @Nullable
    public HistoryItem getInfo() {
        return mInfo;
    }

    public abstract void setOpenCheck(@Nullable Boolean openCheck);

    @Nullable
    public Boolean getOpenCheck() {
        return mOpenCheck;
    }

    @NonNull
    public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ItemHistoryBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_history, root, attachToRoot, component);
    }

    @NonNull
    public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflated without a parent, so the root is not attached and no parent's layout params are
        // applied.
        return (ItemHistoryBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_history, null, false, component);
    }

    public static ItemHistoryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemHistoryBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an item_history layout, or the cast fails.
        return (ItemHistoryBinding)bind(component, view, R.layout.item_history);
    }
}
