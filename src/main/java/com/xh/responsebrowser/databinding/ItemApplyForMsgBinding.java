/*
 * Declares the abstract binding for the item_apply_for_msg layout, holding that layout's four
 * views and the bound ApplyForMsgBean.DataBean.PageBean, and leaves setInfo to a subclass. Every
 * static inflate and bind method ends in ViewDataBinding.inflateInternal or bind with
 * R.layout.item_apply_for_msg, and the overloads without a component use
 * DataBindingUtil.getDefaultComponent(). The view handed in must therefore come from that layout
 * for the final cast to succeed.
 */
package com.xh.responsebrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.xh.responsebrowser.R;
import com.xh.responsebrowser.applyfor.data.bean.ApplyForMsgBean;
import com.xh.responsebrowser.applyfor.widget.FirstLitterImageView;

public abstract class ItemApplyForMsgBinding extends ViewDataBinding {

    @NonNull
    public final FirstLitterImageView ivSiteIcon;
    @NonNull
    public final TextView tvSiteName;
    @NonNull
    public final TextView tvSiteUrl;
    @NonNull
    public final TextView tvTime;

    /**
     * Stored by ItemApplyForMsgBindingImpl.setInfo and returned as is by getInfo; it is null until
     * set.
     */
    @Bindable
    protected ApplyForMsgBean.DataBean.PageBean mInfo;

    /**
     * _localFieldCount is passed straight to ViewDataBinding as the number of observed fields; the
     * views are kept as public final fields.
     */
    protected ItemApplyForMsgBinding(Object _bindingComponent, View _root, int _localFieldCount, FirstLitterImageView ivSiteIcon, TextView tvSiteName, TextView tvSiteUrl, TextView tvTime) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivSiteIcon = ivSiteIcon;
        this.tvSiteName = tvSiteName;
        this.tvSiteUrl = tvSiteUrl;
        this.tvTime = tvTime;
    }

    public abstract void setInfo(@Nullable ApplyForMsgBean.DataBean.PageBean info);

    @Nullable
    public ApplyForMsgBean.DataBean.PageBean getInfo() {
        return mInfo;
    }

    @NonNull
    public static ItemApplyForMsgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemApplyForMsgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ItemApplyForMsgBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_apply_for_msg, root, attachToRoot, component);
    }

    @NonNull
    public static ItemApplyForMsgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemApplyForMsgBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the root view is not attached anywhere.
        return (ItemApplyForMsgBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_apply_for_msg, null, false, component);
    }

    public static ItemApplyForMsgBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemApplyForMsgBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds to a view that is already inflated; the view must be the root of
        // item_apply_for_msg.
        return (ItemApplyForMsgBinding)bind(component, view, R.layout.item_apply_for_msg);
    }
}
