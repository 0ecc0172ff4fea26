/*
 * Abstract data-binding class for the apply-for-message layout: it keeps final references to the
 * layout's views, each assigned once in the constructor, plus two bindable variables, a click
 * proxy and an event handler, whose setters are left to the generated subclass. Static inflate and
 * bind factories produce instances, and the overloads without a component pass DataBindingUtil's
 * default component. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.activity_apply_for_message, so the returned binding always matches that layout.
 */
package com.xh.responsebrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.xh.responsebrowser.R;
import com.xh.responsebrowser.applyfor.ApplyForMessageActivity;
import com.xh.responsebrowser.applyfor.widget.RedDotRadioButton;

public abstract class ActivityApplyForMessageBinding extends ViewDataBinding {

	@NonNull
	public final Barrier barrier;

	@NonNull
	public final ConstraintLayout clTitle;

	@NonNull
	public final RedDotRadioButton rbPass;

	@NonNull
	public final RedDotRadioButton rbRefuse;

	@NonNull
	public final RadioButton rbReview;

	@NonNull
	public final RadioGroup rgApplyForMessage;

	@NonNull
	public final RecyclerView rvApplyFor;

	@NonNull
	public final SwipeRefreshLayout swipeRefreshLayout;

	@NonNull
	public final ImageView tvLeft;

	@NonNull
	public final TextView tvNone;

	@NonNull
	public final TextView tvRight;

	@NonNull
	public final TextView tvTitle;

	/**
	 * Read by the subclass at tap time when the left title icon is clicked; while it is null such
	 * taps do nothing.
	 */
	@Bindable
	protected ApplyForMessageActivity.ClickProxy mClick;

	/**
	 * The subclass installs this object directly as the radio group's OnCheckedChangeListener, so
	 * the handler type must implement that listener interface.
	 */
	@Bindable
	protected ApplyForMessageActivity.EventHandler mEvent;

	/**
	 * _localFieldCount is how many observable fields the binding watches; the generated subclass
	 * passes 0, and the views arrive from its array of mapped views.
	 */
	protected ActivityApplyForMessageBinding(Object _bindingComponent, View _root,
			int _localFieldCount, Barrier barrier, ConstraintLayout clTitle,
			RedDotRadioButton rbPass, RedDotRadioButton rbRefuse, RadioButton rbReview,
			RadioGroup rgApplyForMessage, RecyclerView rvApplyFor,
			SwipeRefreshLayout swipeRefreshLayout, ImageView tvLeft, TextView tvNone,
			TextView tvRight, TextView tvTitle) {
		super(_bindingComponent, _root, _localFieldCount);
		this.barrier = barrier;
		this.clTitle = clTitle;
		this.rbPass = rbPass;
		this.rbRefuse = rbRefuse;
		this.rbReview = rbReview;
		this.rgApplyForMessage = rgApplyForMessage;
		this.rvApplyFor = rvApplyFor;
		this.swipeRefreshLayout = swipeRefreshLayout;
		this.tvLeft = tvLeft;
		this.tvNone = tvNone;
		this.tvRight = tvRight;
		this.tvTitle = tvTitle;
	}

	/**
	 * Implementations store the value, set its dirty bit and request a rebind, so the change
	 * reaches the views on the next binding pass rather than at once.
	 */
	public abstract void setClick(@Nullable ApplyForMessageActivity.ClickProxy click);

	@Nullable
	public ApplyForMessageActivity.ClickProxy getClick() {
		return mClick;
	}

	public abstract void setEvent(@Nullable ApplyForMessageActivity.EventHandler event);

	@Nullable
	public ApplyForMessageActivity.EventHandler getEvent() {
		return mEvent;
	}

	/**
	 * With attachToRoot true the inflated layout is added under root; with false, root only
	 * supplies layout parameters and the caller must add the view itself.
	 */
	@NonNull
	public static ActivityApplyForMessageBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	/**
	 * This method receives DataBindingComponent instance as type Object instead of
	 * type DataBindingComponent.
	 * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_apply_for_message, root, attachToRoot, component)
	 */
	@Deprecated
	@NonNull
	public static ActivityApplyForMessageBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
		return ViewDataBinding.<ActivityApplyForMessageBinding>inflateInternal(inflater, R.layout.activity_apply_for_message, root, attachToRoot, component);
	}

	/**
	 * Inflates with no parent and without attaching, so the caller owns adding the returned root
	 * view to a hierarchy.
	 */
	@NonNull
	public static ActivityApplyForMessageBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	/**
	 * This method receives DataBindingComponent instance as type Object instead of
	 * type DataBindingComponent.
	 * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_apply_for_message, null, false, component)
	 */
	@Deprecated
	@NonNull
	public static ActivityApplyForMessageBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable Object component) {
		return ViewDataBinding.<ActivityApplyForMessageBinding>inflateInternal(inflater, R.layout.activity_apply_for_message, null, false, component);
	}

	/**
	 * The view must be the root of a view inflated from this layout, since the lookup is keyed on
	 * R.layout.activity_apply_for_message and the result is cast to this type.
	 */
	public static ActivityApplyForMessageBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	/**
	 * This method receives DataBindingComponent instance as type Object instead of
	 * type DataBindingComponent.
	 * @Deprecated Use DataBindingUtil.bind(view, component)
	 */
	@Deprecated
	public static ActivityApplyForMessageBinding bind(@NonNull View view,
			@Nullable Object component) {
		return (ActivityApplyForMessageBinding)bind(component, view, R.layout.activity_apply_for_message);
	}
}
