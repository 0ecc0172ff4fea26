/*
 * Binds the apply-for form layout to an ApplyForViewModel and a ClickProxy, keeping two EditTexts
 * and a Button in step with the model both ways. Setters and observers on the model's siteName,
 * siteLink, siteNameValid and siteLinkValid fields only set bits in mDirtyFlags and ask for a
 * rebind. executeBindings later takes and clears those bits under the object's lock and updates
 * only the views whose masks match. Typing flows back into the model's MutableLiveData through the
 * two InverseBindingListeners, and clicks on the button and the inner LinearLayout reach the
 * current ClickProxy through _internalCallbackOnClick.
 */
package com.xh.responsebrowser.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xh.responsebrowser.R;

public class FragmentApplyForBindingImpl extends FragmentApplyForBinding implements com.xh.responsebrowser.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views with ids but no binding expression are mapped to array slots 5 to 9; slots 0 to 4
        // hold the tagged views that the expressions touch.
        sViewsWithIds.put(R.id.cl_content, 5);
        sViewsWithIds.put(R.id.tv_site_name, 6);
        sViewsWithIds.put(R.id.tv_hint_site_not_input, 7);
        sViewsWithIds.put(R.id.tv_site_link, 8);
        sViewsWithIds.put(R.id.tv_hint_site_invalid, 9);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener etSiteLinkandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs on every text change in etSiteLink once executeBindings has installed it as the
        // watcher; it copies the current text into vm.siteLink and does nothing while mVm or its
        // siteLink is null.
        @Override
        public void onChange() {
            // Inverse of vm.siteLink.value
            //         is vm.siteLink.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etSiteLink);
            // localize variables for thread safety
            // vm
            com.xh.responsebrowser.applyfor.state.ApplyForViewModel vm = mVm;
            // vm.siteLink != null
            boolean vmSiteLinkJavaLangObjectNull = false;
            // vm.siteLink
            androidx.lifecycle.MutableLiveData<java.lang.String> vmSiteLink = null;
            // vm != null
            boolean vmJavaLangObjectNull = false;



            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {


                vmSiteLink = vm.siteLink;

                vmSiteLinkJavaLangObjectNull = (vmSiteLink) != (null);
                if (vmSiteLinkJavaLangObjectNull) {




                    // Writing the LiveData comes back through onChangeVmSiteLink as dirty bit 0x4,
                    // so executeBindings calls setText on etSiteLink again; the adapter's setText
                    // leaves the field alone when the text already matches, so typing does not
                    // loop or reset the cursor.
                    vmSiteLink.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same round trip as the siteLink listener, but for etSiteName and vm.siteName; its write
     * comes back as dirty bit 0x1.
     */
    private androidx.databinding.InverseBindingListener etSiteNameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of vm.siteName.value
            //         is vm.siteName.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etSiteName);
            // localize variables for thread safety
            // vm
            com.xh.responsebrowser.applyfor.state.ApplyForViewModel vm = mVm;
            // vm.siteName != null
            boolean vmSiteNameJavaLangObjectNull = false;
            // vm.siteName
            androidx.lifecycle.MutableLiveData<java.lang.String> vmSiteName = null;
            // vm != null
            boolean vmJavaLangObjectNull = false;



            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {


                vmSiteName = vm.siteName;

                vmSiteNameJavaLangObjectNull = (vmSiteName) != (null);
                if (vmSiteNameJavaLangObjectNull) {




                    vmSiteName.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    // Property holders
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks root and fills a 10-slot array with the views, which the private
     * constructor then casts into fields.
     */
    public FragmentApplyForBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentApplyForBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable model fields this binding can watch, matching local
        // ids 0 to 3 in onFieldChange and in the registration calls of executeBindings.
        super(bindingComponent, root, 4
            , (android.widget.Button) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            );
        this.bt.setTag(null);
        this.etSiteLink.setTag(null);
        this.etSiteName.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.xh.responsebrowser.generated.callback.OnClickListener(this, 2);
        // The ids 1 and 2 come back as sourceId in _internalCallbackOnClick; executeBindings
        // attaches mCallback2 to bt and mCallback1 to mboundView1.
        mCallback1 = new com.xh.responsebrowser.generated.callback.OnClickListener(this, 1);
        // Marks everything dirty so that the first executeBindings wires the listeners and fills
        // every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is the full-rebind bit; it is assigned rather than or-ed, and every mask in
                // executeBindings includes it, so all branches run. The other bits are 0x1
                // siteName, 0x2 siteNameValid, 0x4 siteLink, 0x8 siteLinkValid, 0x10 vm and 0x40
                // click.
                mDirtyFlags = 0x80L;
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
        // An unknown id returns false, which tells the caller the variable does not belong to this
        // layout; a value of the wrong type fails the cast.
        if (5 == variableId) {
            setVm((com.xh.responsebrowser.applyfor.state.ApplyForViewModel) variable);
        }
        else if (2 == variableId) {
            setEvent((com.xh.responsebrowser.applyfor.ApplyForFragment.EventHandler) variable);
        }
        else if (1 == variableId) {
            setClick((com.xh.responsebrowser.applyfor.ApplyForFragment.ClickProxy) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.xh.responsebrowser.applyfor.state.ApplyForViewModel Vm) {
        // Changing the model sets bit 0x10, which is part of every data mask, so all four model
        // fields are read and registered again on the next pass.
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setEvent(@Nullable com.xh.responsebrowser.applyfor.ApplyForFragment.EventHandler Event) {
        // The handler is only stored: no dirty bit is set, no rebind is requested, and
        // executeBindings never reads mEvent.
        this.mEvent = Event;
    }
    @Override
    public void setClick(@Nullable com.xh.responsebrowser.applyfor.ApplyForFragment.ClickProxy Click) {
        // Bit 0x40 is in none of the masks in executeBindings, so a new ClickProxy changes no
        // view; clicks still reach it because _internalCallbackOnClick reads mClick at the moment
        // of the click.
        this.mClick = Click;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration or updateLiveDataRegistration: 0
        // siteName, 1 siteNameValid, 2 siteLink, 3 siteLinkValid. Each handler sets its matching
        // dirty bit and returns true, which makes the base class schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeVmSiteName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmSiteNameValid((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeVmSiteLink((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeVmSiteLinkValid((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmSiteName(androidx.lifecycle.MutableLiveData<java.lang.String> VmSiteName, int fieldId) {
        // Only fieldId 0 marks the field dirty; any other id returns false and causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmSiteNameValid(androidx.databinding.ObservableBoolean VmSiteNameValid, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmSiteLink(androidx.lifecycle.MutableLiveData<java.lang.String> VmSiteLink, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmSiteLinkValid(androidx.databinding.ObservableBoolean VmSiteLinkValid, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and cleared together under the lock, so a change that arrives
            // during this pass sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmSiteNameValue = null;
        boolean vmSiteNameValueBoolean = false;
        java.lang.String vmSiteLinkValue = null;
        boolean vmSiteLinkValidGet = false;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmSiteName = null;
        androidx.databinding.ObservableBoolean vmSiteNameValid = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> vmSiteLink = null;
        com.xh.responsebrowser.applyfor.ApplyForFragment.ClickProxy click = mClick;
        com.xh.responsebrowser.applyfor.state.ApplyForViewModel vm = mVm;
        androidx.databinding.ObservableBoolean vmSiteLinkValid = null;

        // 0x9f covers the four field bits, vm and the full-rebind bit, so a bare 0x40 from
        // setClick skips every model read.
        if ((dirtyFlags & 0x9fL) != 0) {


            // Example: a siteName change gives 0x1, which hits 0x91 but neither 0x9a nor 0x94, so
            // only etSiteName is read and set again.
            if ((dirtyFlags & 0x91L) != 0) {

                    if (vm != null) {
                        // read vm.siteName
                        vmSiteName = vm.siteName;
                    }
                    // Observes the current siteName LiveData in slot 0; passing null, as happens
                    // when vm is null, drops the observation in that slot, and the text is then
                    // set to null.
                    updateLiveDataRegistration(0, vmSiteName);


                    if (vmSiteName != null) {
                        // read vm.siteName.value
                        vmSiteNameValue = vmSiteName.getValue();
                    }
            }
            // Both validity flags are read together because the button depends on both, so a
            // change in either one (0x2 or 0x8) re-runs this block.
            if ((dirtyFlags & 0x9aL) != 0) {

                    if (vm != null) {
                        // read vm.siteNameValid
                        vmSiteNameValid = vm.siteNameValid;
                        // read vm.siteLinkValid
                        vmSiteLinkValid = vm.siteLinkValid;
                    }
                    updateRegistration(1, vmSiteNameValid);
                    updateRegistration(3, vmSiteLinkValid);


                    if (vmSiteNameValid != null) {
                        // read vm.siteNameValid.get()
                        vmSiteNameValueBoolean = vmSiteNameValid.get();
                    }
                    if (vmSiteLinkValid != null) {
                        // read vm.siteLinkValid.get()
                        vmSiteLinkValidGet = vmSiteLinkValid.get();
                    }
            }
            if ((dirtyFlags & 0x94L) != 0) {

                    if (vm != null) {
                        // read vm.siteLink
                        vmSiteLink = vm.siteLink;
                    }
                    updateLiveDataRegistration(2, vmSiteLink);


                    if (vmSiteLink != null) {
                        // read vm.siteLink.value
                        vmSiteLinkValue = vmSiteLink.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x80L) != 0) {

            // Listeners and text watchers are installed only on a full rebind because they do not
            // depend on model values; the watchers call the inverse listeners above on each edit.
            this.bt.setOnClickListener(mCallback2);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etSiteLink, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etSiteLinkandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etSiteName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etSiteNameandroidTextAttrChanged);
            this.mboundView1.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x9aL) != 0) {

            // When vm is null, both flags stay false before they are passed on.
            com.xh.responsebrowser.applyfor.data.binding.ApplyForBinding.applyForEnabel(this.bt, vmSiteNameValueBoolean, vmSiteLinkValidGet);
        }
        if ((dirtyFlags & 0x94L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etSiteLink, vmSiteLinkValue);
        }
        if ((dirtyFlags & 0x91L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etSiteName, vmSiteNameValue);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safity
        // click
        com.xh.responsebrowser.applyfor.ApplyForFragment.ClickProxy click = mClick;
        // click != null
        boolean clickJavaLangObjectNull = false;



        // sourceId is the id given to each OnClickListener in the constructor, 2 for bt and 1 for
        // mboundView1; with a null ClickProxy the click does nothing.
        switch(sourceId) {
            case 2: {
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {




                    click.applyFor();
                }
                break;
            }
            case 1: {
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {




                    click.hideInput();
                }
                break;
            }
        }
    }
}
