/*
 * Concrete binding for activity_apply_for_message. The constructor maps the layout's 13 views into
 * an index-ordered array, passes them to the parent, builds one click callback and marks
 * everything dirty. Each setter records its change as a bit in mDirtyFlags and requests a rebind;
 * executeBindings later takes and clears those bits and re-attaches only the listeners whose
 * inputs changed. Taps on the left title icon travel through _internalCallbackOnClick to whichever
 * click proxy is current at that moment.
 */
package com.xh.responsebrowser.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.xh.responsebrowser.R;
import com.xh.responsebrowser.generated.callback.OnClickListener;

public class ActivityApplyForMessageBindingImpl extends ActivityApplyForMessageBinding implements OnClickListener.Listener {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	static {
		sIncludes = null;
		// Only views with ids appear here; indices 0, 1 and 2 (root, radio group and left icon)
		// are absent and are the views whose tags the constructor clears after mapping.
		sViewsWithIds = new SparseIntArray();
			sViewsWithIds.put(R.id.cl_title, 3);
			sViewsWithIds.put(R.id.tv_title, 4);
			sViewsWithIds.put(R.id.tv_right, 5);
			sViewsWithIds.put(R.id.rb_review, 6);
			sViewsWithIds.put(R.id.rb_pass, 7);
			sViewsWithIds.put(R.id.rb_refuse, 8);
			sViewsWithIds.put(R.id.barrier, 9);
			sViewsWithIds.put(R.id.swipe_refresh_layout, 10);
			sViewsWithIds.put(R.id.rv_apply_for, 11);
			sViewsWithIds.put(R.id.tv_none, 12);
	}
	// views
	@NonNull
	private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
	// listeners
	private final android.view.View.OnClickListener mCallback6;
	// dirty flag
	private long mDirtyFlags = 0xffffffffffffffffL;

	public ActivityApplyForMessageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		// 13 is the size of the mapped array, covering indices 0 through 12 used below.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
	}
	private ActivityApplyForMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (androidx.constraintlayout.widget.Barrier) bindings[9]
			, (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
			, (com.xh.responsebrowser.applyfor.widget.RedDotRadioButton) bindings[7]
			, (com.xh.responsebrowser.applyfor.widget.RedDotRadioButton) bindings[8]
			, (android.widget.RadioButton) bindings[6]
			, (android.widget.RadioGroup) bindings[2]
			, (androidx.recyclerview.widget.RecyclerView) bindings[11]
			, (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[10]
			, (android.widget.ImageView) bindings[1]
			, (android.widget.TextView) bindings[12]
			, (android.widget.TextView) bindings[5]
			, (android.widget.TextView) bindings[4]
			);
		this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
		this.mboundView0.setTag(null);
		this.rgApplyForMessage.setTag(null);
		this.tvLeft.setTag(null);
		setRootTag(root);
		// listeners
		mCallback6 = new OnClickListener(this, 1);
		// Sets the full-rebind bit so the first executeBindings attaches both the radio-group and
		// icon listeners.
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// Assigns rather than ORs, since 0x4 alone passes both tests in executeBindings
				// (0x4 & 0x6 and 0x4 & 0x4 are both nonzero).
				mDirtyFlags = 0x4L;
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
		// 1: click, 2: event
		if (1 == variableId) {
			setClick((com.xh.responsebrowser.applyfor.ApplyForMessageActivity.ClickProxy) variable);
		}
		else if (2 == variableId) {
			setEvent((com.xh.responsebrowser.applyfor.ApplyForMessageActivity.EventHandler) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setClick(@Nullable com.xh.responsebrowser.applyfor.ApplyForMessageActivity.ClickProxy Click) {
		this.mClick = Click;
		synchronized(this) {
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(1);
		super.requestRebind();
	}
	@Override
	public void setEvent(@Nullable com.xh.responsebrowser.applyfor.ApplyForMessageActivity.EventHandler Event) {
		this.mEvent = Event;
		synchronized(this) {
			mDirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(2);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		// Copying and clearing under the lock means a setter running concurrently lands its bit in
		// the next pass instead of being lost.
		synchronized(this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		com.xh.responsebrowser.applyfor.ApplyForMessageActivity.ClickProxy Click = mClick;
		com.xh.responsebrowser.applyfor.ApplyForMessageActivity.EventHandler Event = mEvent;
		// After setEvent alone the flags are 0x2: 0x2 & 0x6 is nonzero, so the handler is
		// reattached, while 0x2 & 0x4 is zero, so the icon listener is left as is. setClick alone
		// sets 0x1, which matches neither test because the proxy is read only at tap time.
		if ((dirtyFlags & 0x6L) != 0) {
			this.rgApplyForMessage.setOnCheckedChangeListener(Event);
		}
		if ((dirtyFlags & 0x4L) != 0) {
			this.tvLeft.setOnClickListener(mCallback6);
		}
	}

	// Listener Stubs
	@Override
	public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
		// localize variables for thread safety
		// click != null
		boolean clickJavaLangObjectNull = false;
		// click
		com.xh.responsebrowser.applyfor.ApplyForMessageActivity.ClickProxy click = mClick;



		// No sourceId check is needed because this layout creates a single callback; a null proxy
		// makes the tap a no-op.
		clickJavaLangObjectNull = (click) != (null);
		if (clickJavaLangObjectNull) {





			click.leftClick();
		}
	}
}
