/*
 * Binds one history row: a HistoryItem fills the icon, name, link, checkbox state and visit time,
 * while the openCheck flag picks whether the checkbox or the time is shown. Setters record what
 * changed as bits in mDirtyFlags (0x1 info, 0x2 openCheck, 0x4 full refresh) and request a rebind.
 * executeBindings later takes and clears those bits and updates only the views tied to them. The
 * checkbox is two-way: user toggles flow back into the current HistoryItem through
 * checkAttrChanged.
 */
package com.xh.responsebrowser.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.xh.responsebrowser.R;
import com.xh.responsebrowser.applyfor.widget.FirstLitterImageView;
import com.xh.responsebrowser.history.data.bean.HistoryItem;
import com.xh.responsebrowser.history.data.binding.HistoryBindingAdapter;

public class ItemHistoryBindingImpl extends ItemHistoryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 6 of the binding array is the time/check container found by id; the other slots
        // hold the views unpacked in the constructor.
        sViewsWithIds.put(R.id.rl_time_check, 6);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final CheckBox mboundView5;
    // variables
    private long mDirtyFlags = -1L;
    // Inverse Binding Event Handlers
    private InverseBindingListener checkAttrChanged = new InverseBindingListener() {
        // Runs when the checkbox state changes and copies it into the current item, so info.check
        // follows the user's toggle. With no item bound the value is dropped, and no dirty bit is
        // set, so this write-back does not cause a rebind by itself.
        @Override
        public void onChange() {
            // Inverse of info.check
            //         is info.setCheck(HistoryBindingAdapter.getCheck(mboundView5))
            boolean checkValue = HistoryBindingAdapter.getCheck(mboundView5);
            // info
            HistoryItem info = mInfo;

            if (info != null) {
                info.setCheck(checkValue);
            }
        }
    };

    public ItemHistoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 7-slot array (indices 0 to 6) from the root view, which the private
        // constructor then unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemHistoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1, 6 and 4 become the views held by ItemHistoryBinding (ivSiteUrl and tvTime among
        // them); slots 0, 2, 3 and 5 are kept here.
        super(bindingComponent, root, 0
            , (FirstLitterImageView) bindings[1]
            , (FrameLayout) bindings[6]
            , (TextView) bindings[4]
            );
        this.ivSiteUrl.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (CheckBox) bindings[5];
        this.mboundView5.setTag(null);
        this.tvTime.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings fills every view and attaches the
        // checkbox listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone reaches every branch of executeBindings, because both masks 0x5 and
                // 0x6 include it and the listener step tests it directly.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, even one from a setter whose rebind has not run yet, means the views
            // are stale.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 3 and 4 are the same ones passed to notifyPropertyChanged by setInfo and
        // setOpenCheck; any other id returns false to tell the caller this layout has no such
        // variable.
        if (3 == variableId) {
            setInfo((HistoryItem) variable);
        }
        else if (4 == variableId) {
            setOpenCheck((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setInfo(@Nullable HistoryItem Info) {
        this.mInfo = Info;
        synchronized(this) {
            // Bit 0x1 makes the next pass refresh icon, name, link, checkbox state and time, but
            // not visibility.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setOpenCheck(@Nullable Boolean OpenCheck) {
        this.mOpenCheck = OpenCheck;
        synchronized(this) {
            // Bit 0x2 refreshes only visibility: toggling openCheck alone leaves 0x2, and 0x2 &
            // 0x5 is 0, so the item views are not touched.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, so a change made inside a HistoryItem reaches the views only when a pass
        // runs with bit 0x1 or 0x4.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and resetting under the lock means a setter called during binding sets fresh
        // bits for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // info
        HistoryItem info = mInfo;
        // openCheck
        Boolean openCheck = mOpenCheck;
        // info.siteName
        String infoSiteName = null;
        // info.siteImg
        String infoSiteImg = null;
        // openCheck
        boolean openCheck_1 = false;
        // info.siteLink
        String infoSiteLink = null;
        // info.visitSiteTime
        Long infoVisitSiteTime = null;
        // info.check
        boolean infoCheck = false;
        // !openCheck
        boolean notOpenCheck = false;
        // HistoryBindingAdapter.timeText(tvTime, info.visitSiteTime)
        long historyBindingAdapterTimeTextTvTimeInfoVisitSiteTime = 0;

        // Mask 0x5 means info changed or a full refresh. With info null the strings stay null and
        // infoCheck false, and safeUnbox turns a null visitSiteTime into 0 before timeText.
        if ((dirtyFlags & 0x5L) != 0) {
            if (info != null) {
                // read info.siteName
                infoSiteName = info.getSiteName();
                // read info.siteImg
                infoSiteImg = info.getSiteImg();
                // read info.visitSiteTime
                infoVisitSiteTime = info.getVisitSiteTime();
                // read info.siteLink
                infoSiteLink = info.getSiteLink();
                // read info.check
                infoCheck = info.getCheck();
            }
            // read HistoryBindingAdapter.timeText(tvTime, info.visitSiteTime)
            historyBindingAdapterTimeTextTvTimeInfoVisitSiteTime = ViewDataBinding.safeUnbox(infoVisitSiteTime);
        }
        // A null openCheck unboxes to false, which hides the checkbox and shows the time.
        if ((dirtyFlags & 0x6L) != 0) {
            // read openCheck
            openCheck_1 = ViewDataBinding.safeUnbox(openCheck);
            // read !openCheck
            notOpenCheck = !openCheck_1;
        }

        if ((dirtyFlags & 0x5L) != 0) {

                // read HistoryBindingAdapter.loadUrl(ivSiteUrl, info.siteImg, info.siteName)
                HistoryBindingAdapter.loadUrl(this.ivSiteUrl, infoSiteImg, infoSiteName);
                // read info.siteName
                TextViewBindingAdapter.setText(this.mboundView2, infoSiteName);
                // read info.siteLink
                TextViewBindingAdapter.setText(this.mboundView3, infoSiteLink);
                // read HistoryBindingAdapter.setCheck(cbCheck, info.check)
                HistoryBindingAdapter.setCheck(this.mboundView5, infoCheck);
                // read HistoryBindingAdapter.timeText(tvTime, info.visitSiteTime)
                HistoryBindingAdapter.timeText(this.tvTime, historyBindingAdapterTimeTextTvTimeInfoVisitSiteTime);
        }
        // The write-back listener is attached only on a full refresh, so once after construction
        // unless invalidateAll runs again.
        if ((dirtyFlags & 0x4L) != 0) {
            HistoryBindingAdapter.setCompoundCheckListener(this.mboundView5, checkAttrChanged);
        }
        // Checkbox and time always get opposite flags from the same openCheck value.
        if ((dirtyFlags & 0x6L) != 0) {

                // read HistoryBindingAdapter.visible(cbCheck, openCheck)
                HistoryBindingAdapter.visible(this.mboundView5, openCheck_1);
                // read HistoryBindingAdapter.visible(tvTime, !openCheck)
                HistoryBindingAdapter.visible(this.tvTime, notOpenCheck);
        }
    }
}
