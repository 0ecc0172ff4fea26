/*
 * Concrete binding for activity_history. The constructor maps 10 views by index, hands them to the
 * parent, creates three click callbacks with distinct source ids and forces a full first bind.
 * executeBindings attaches all three listeners only when the full-rebind bit is set, and each tap
 * is routed by source id in _internalCallbackOnClick to leftClick, rightClick or delete on the
 * proxy current at tap time.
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

public class ActivityHistoryBindingImpl extends ActivityHistoryBinding implements OnClickListener.Listener {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	static {
		sIncludes = null;
		// Indices 0 to 3 (root, left, right and delete text views) have no ids here; those are the
		// views whose tags the constructor clears.
		sViewsWithIds = new SparseIntArray();
			sViewsWithIds.put(R.id.cl_title, 4);
			sViewsWithIds.put(R.id.tv_title, 5);
			sViewsWithIds.put(R.id.rv_history, 6);
			sViewsWithIds.put(R.id.iv_none, 7);
			sViewsWithIds.put(R.id.v_bg_delete, 8);
			sViewsWithIds.put(R.id.group_delete, 9);
	}
	// views
	@NonNull
	private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
	// listeners
	private final android.view.View.OnClickListener mCallback5;
	/**
	 * mCallback3 carries source id 1 (left), mCallback4 id 2 (right) and mCallback5 id 3 (delete),
	 * matching the switch cases below.
	 */
	private final android.view.View.OnClickListener mCallback3;
	private final android.view.View.OnClickListener mCallback4;
	// dirty flag
	private long mDirtyFlags = 0xffffffffffffffffL;

	public ActivityHistoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		// 10 is the mapped array size, indices 0 through 9.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
	}
	private ActivityHistoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
			, (androidx.constraintlayout.widget.Group) bindings[9]
			, (android.widget.TextView) bindings[7]
			, (androidx.recyclerview.widget.RecyclerView) bindings[6]
			, (android.widget.TextView) bindings[3]
			, (android.widget.TextView) bindings[1]
			, (android.widget.TextView) bindings[2]
			, (android.widget.TextView) bindings[5]
			, (android.view.View) bindings[8]
			);
		this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
		this.mboundView0.setTag(null);
		this.tvDelete.setTag(null);
		this.tvLeft.setTag(null);
		this.tvRight.setTag(null);
		setRootTag(root);
		// listeners
		mCallback5 = new OnClickListener(this, 3);
		mCallback3 = new OnClickListener(this, 1);
		mCallback4 = new OnClickListener(this, 2);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// 0x2 is the only bit executeBindings tests, so this is what triggers listener
				// attachment on the first pass.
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
		// 1: click
		if (1 == variableId) {
			setClick((com.xh.responsebrowser.history.HistoryActivity.ClickProxy) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	public void setClick(@Nullable com.xh.responsebrowser.history.HistoryActivity.ClickProxy Click) {
		this.mClick = Click;
		synchronized(this) {
			// Bit 0x1 matches no test in executeBindings, so the rebind it requests attaches
			// nothing; the new proxy is simply read on the next tap.
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(1);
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
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		com.xh.responsebrowser.history.HistoryActivity.ClickProxy Click = mClick;
		// Listeners are attached once; because each one reads mClick at tap time, they never need
		// reattaching when the proxy changes.
		if ((dirtyFlags & 0x2L) != 0) {
			this.tvDelete.setOnClickListener(mCallback5);
			this.tvLeft.setOnClickListener(mCallback3);
			this.tvRight.setOnClickListener(mCallback4);
		}
	}

	// Listener Stubs
	@Override
	public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
		// localize variables for thread safety
		// click != null
		boolean clickJavaLangObjectNull = false;
		// click
		com.xh.responsebrowser.history.HistoryActivity.ClickProxy click = mClick;



		// The proxy is copied into a local first so a concurrent setClick cannot null it between
		// the check and the call.
		clickJavaLangObjectNull = (click) != (null);
		// Example: a tap on the right text arrives with sourceId 2 and calls rightClick; an id
		// outside 1 to 3 matches no case and is ignored.
		switch(sourceId) {
			case 1: {
				if (clickJavaLangObjectNull) {





					click.leftClick();
				}
				break;
			}
			case 2: {
				if (clickJavaLangObjectNull) {





					click.rightClick();
				}
				break;
			}
			case 3: {
				if (clickJavaLangObjectNull) {





					click.delete();
				}
				break;
			}
		}
	}
}
