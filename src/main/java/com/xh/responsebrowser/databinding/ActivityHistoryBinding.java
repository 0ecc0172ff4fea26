/*
 * Abstract data-binding class for the history layout, holding final references to its title bar,
 * list, empty-state text and delete controls plus a single bindable click proxy. The generated
 * subclass supplies setClick and the listener wiring, while the static inflate and bind factories
 * here create instances tied to R.layout.activity_history. Overloads without a component argument
 * fall back to DataBindingUtil's default component before reaching ViewDataBinding.inflateInternal
 * or bind.
 */
package com.xh.responsebrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.responsebrowser.R;
import com.xh.responsebrowser.history.HistoryActivity;

public abstract class ActivityHistoryBinding extends ViewDataBinding {

	@NonNull
	public final ConstraintLayout clTitle;

	@NonNull
	public final Group groupDelete;

	@NonNull
	public final TextView ivNone;

	@NonNull
	public final RecyclerView rvHistory;

	@NonNull
	public final TextView tvDelete;

	@NonNull
	public final TextView tvLeft;

	@NonNull
	public final TextView tvRight;

	@NonNull
	public final TextView tvTitle;

	@NonNull
	public final View vBgDelete;

	/**
	 * Looked up when the left, right or delete text is tapped, so replacing it changes which proxy
	 * handles later taps without re-binding listeners.
	 */
	@Bindable
	protected HistoryActivity.ClickProxy mClick;

	/**
	 * Every view reference is assigned once here from the subclass's mapped array and never
	 * changes afterwards.
	 */
	protected ActivityHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
			ConstraintLayout clTitle, Group groupDelete, TextView ivNone,
			RecyclerView rvHistory, TextView tvDelete, TextView tvLeft, TextView tvRight,
			TextView tvTitle, View vBgDelete) {
		super(_bindingComponent, _root, _localFieldCount);
		this.clTitle = clTitle;
		this.groupDelete = groupDelete;
		this.ivNone = ivNone;
		this.rvHistory = rvHistory;
		this.tvDelete = tvDelete;
		this.tvLeft = tvLeft;
		this.tvRight = tvRight;
		this.tvTitle = tvTitle;
		this.vBgDelete = vBgDelete;
	}

	/**
	 * Implementations store the proxy, set its dirty bit and request a rebind; they attach no
	 * views directly.
	 */
	public abstract void setClick(@Nullable HistoryActivity.ClickProxy click);

	@Nullable
	public HistoryActivity.ClickProxy getClick() {
		return mClick;
	}

	/**
	 * With attachToRoot false, root only provides layout parameters and the caller must add the
	 * returned root view.
	 */
	@NonNull
	public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	/**
	 * This method receives DataBindingComponent instance as type Object instead of
	 * type DataBindingComponent.
	 * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_history, root, attachToRoot, component)
	 */
	@Deprecated
	@NonNull
	public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
		return ViewDataBinding.<ActivityHistoryBinding>inflateInternal(inflater, R.layout.activity_history, root, attachToRoot, component);
	}

	/**
	 * Inflates without a parent, leaving the caller to place the root view in a hierarchy.
	 */
	@NonNull
	public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	/**
	 * This method receives DataBindingComponent instance as type Object instead of
	 * type DataBindingComponent.
	 * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_history, null, false, component)
	 */
	@Deprecated
	@NonNull
	public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable Object component) {
		return ViewDataBinding.<ActivityHistoryBinding>inflateInternal(inflater, R.layout.activity_history, null, false, component);
	}

	/**
	 * The view must come from the history layout, as the lookup uses R.layout.activity_history and
	 * casts the result to this type.
	 */
	public static ActivityHistoryBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	/**
	 * This method receives DataBindingComponent instance as type Object instead of
	 * type DataBindingComponent.
	 * @Deprecated Use DataBindingUtil.bind(view, component)
	 */
	@Deprecated
	public static ActivityHistoryBinding bind(@NonNull View view, @Nullable Object component) {
		return (ActivityHistoryBinding)bind(component, view, R.layout.activity_history);
	}
}
