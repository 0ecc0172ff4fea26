/*
 * Fills one item_apply_for_msg row from a PageBean: setInfo stores the bean and sets dirty bit
 * 0x1, and executeBindings later pushes its createTime, websiteName and websiteUrl into the icon
 * and the three TextViews. No observable fields are watched, so a bean changed in place is shown
 * again only after setInfo or invalidateAll.
 */
package com.xh.responsebrowser.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemApplyForMsgBindingImpl extends ItemApplyForMsgBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id map, mapBindings fills the 5 slots only from tagged views: the root at 0,
        // then the icon and the three TextViews.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // Property holders
    private long mDirtyFlags = -1L;

    public ItemApplyForMsgBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemApplyForMsgBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are no observed fields, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (com.xh.responsebrowser.applyfor.widget.FirstLitterImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.ivSiteIcon.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvSiteName.setTag(null);
        this.tvSiteUrl.setTag(null);
        this.tvTime.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit; together with 0x1 from setInfo it makes up the 0x3
                // mask in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 3 is known here; any other id returns false.
        if (3 == variableId) {
            setInfo((com.xh.responsebrowser.applyfor.data.bean.ApplyForMsgBean.DataBean.PageBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setInfo(@Nullable com.xh.responsebrowser.applyfor.data.bean.ApplyForMsgBean.DataBean.PageBean Info) {
        this.mInfo = Info;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the flags under the lock lets a setInfo that arrives during
            // this pass schedule a fresh pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String infoWebsiteName = null;
        com.xh.responsebrowser.applyfor.data.bean.ApplyForMsgBean.DataBean.PageBean info = mInfo;
        java.lang.String infoCreateTime = null;
        java.lang.String infoWebsiteUrl = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null bean leaves all three strings null, so each view is set with null rather
                // than keeping text from an earlier bean.
                if (info != null) {
                    // read info.createTime
                    infoCreateTime = info.getCreateTime();
                    // read info.websiteName
                    infoWebsiteName = info.getWebsiteName();
                    // read info.websiteUrl
                    infoWebsiteUrl = info.getWebsiteUrl();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // The icon is driven by websiteName alone; websiteUrl goes only to tvSiteUrl.
            com.xh.responsebrowser.history.data.binding.HistoryBindingAdapter.loadUrl(this.ivSiteIcon, (java.lang.String) null, infoWebsiteName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSiteName, infoWebsiteName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSiteUrl, infoWebsiteUrl);
            // createTime goes through ApplyForBinding.applyForTimeText instead of a plain setText.
            com.xh.responsebrowser.applyfor.data.binding.ApplyForBinding.applyForTimeText(this.tvTime, infoCreateTime);
        }
    }
}
