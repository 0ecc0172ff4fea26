/*
 * Abstract data-binding class for the site-application fragment layout, holding final references
 * to its name and link inputs, hint texts, labels and submit button. Three bindable variables, a
 * view model, a click proxy and an event handler, are declared here with getters, while their
 * abstract setters are implemented by the generated subclass that pushes changes into the views.
 * Static inflate and bind factories create instances for R.layout.fragment_apply_for, falling back
 * to DataBindingUtil's default component when none is given.
 */
package com.xh.responsebrowser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.xh.responsebrowser.R;
import com.xh.responsebrowser.applyfor.ApplyForFragment;
import com.xh.responsebrowser.applyfor.state.ApplyForViewModel;

public abstract class FragmentApplyForBinding extends ViewDataBinding {

	@NonNull
	public final Button bt;

	@NonNull
	public final ConstraintLayout clContent;

	@NonNull
	public final EditText etSiteLink;

	@NonNull
	public final EditText etSiteName;

	@NonNull
	public final TextView tvHintSiteInvalid;

	@NonNull
	public final TextView tvHintSiteNotInput;

	@NonNull
	public final TextView tvSiteLink;

	@NonNull
	public final TextView tvSiteName;

	/**
	 * View model read by the subclass when binding; as a bindable property, a new value only
	 * reaches the views after its setter requests a rebind.
	 */
	@Bindable
	protected ApplyForViewModel mVm;

	/**
	 * Click proxy supplied by the fragment; getClick returns null until it is set.
	 */
	@Bindable
	protected ApplyForFragment.ClickProxy mClick;

	/**
	 * Event handler supplied by the fragment; like the other variables it stays null until its
	 * setter runs.
	 */
	@Bindable
	protected ApplyForFragment.EventHandler mEvent;

	/**
	 * The subclass passes its count of observable fields and the views from its mapped array; each
	 * reference is assigned once and stays final.
	 */
	protected FragmentApplyForBinding(Object _bindingComponent, View _root, int _localFieldCount,
			Button bt, ConstraintLayout clContent, EditText etSiteLink, EditText etSiteName,
			TextView tvHintSiteInvalid, TextView tvHintSiteNotInput, TextView tvSiteLink,
			TextView tvSiteName) {
		super(_bindingComponent, _root, _localFieldCount);
		this.bt = bt;
		this.clContent = clContent;
		this.etSiteLink = etSiteLink;
		this.etSiteName = etSiteName;
		this.tvHintSiteInvalid = tvHintSiteInvalid;
		this.tvHintSiteNotInput = tvHintSiteNotInput;
		this.tvSiteLink = tvSiteLink;
		this.tvSiteName = tvSiteName;
	}

	/**
	 * Implementations must mark the change dirty and request a rebind, as with the click and event
	 * setters.
	 */
	public abstract void setVm(@Nullable ApplyForViewModel vm);

	@Nullable
	public ApplyForViewModel getVm() {
		return mVm;
	}

	public abstract void setClick(@Nullable ApplyForFragment.ClickProxy click);

	@Nullable
	public ApplyForFragment.ClickProxy getClick() {
		return mClick;
	}

	public abstract void setEvent(@Nullable ApplyForFragment.EventHandler event);

	@Nullable
	public ApplyForFragment.EventHandler getEvent() {
		return mEvent;
	}

	/**
	 * With attachToRoot false, root only supplies layout parameters and the caller adds the
	 * returned view.
	 */
	@NonNull
	public static FragmentApplyForBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	/**
	 * This method receives DataBindingComponent instance as type Object instead of
	 * type DataBindingComponent.
	 * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_apply_for, root, attachToRoot, component)
	 */
	@Deprecated
	@NonNull
	public static FragmentApplyForBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
		return ViewDataBinding.<FragmentApplyForBinding>inflateInternal(inflater, R.layout.fragment_apply_for, root, attachToRoot, component);
	}

	/**
	 * Inflates with no parent and no attachment, leaving placement to the caller.
	 */
	@NonNull
	public static FragmentApplyForBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	/**
	 * This method receives DataBindingComponent instance as type Object instead of
	 * type DataBindingComponent.
	 * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_apply_for, null, false, component)
	 */
	@Deprecated
	@NonNull
	public static FragmentApplyForBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable Object component) {
		return ViewDataBinding.<FragmentApplyForBinding>inflateInternal(inflater, R.layout.fragment_apply_for, null, false, component);
	}

	/**
	 * The view must belong to fragment_apply_for, because the lookup uses that layout id and casts
	 * the result to this type.
	 */
	public static FragmentApplyForBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	/**
	 * This method receives DataBindingComponent instance as type Object instead of
	 * type DataBindingComponent.
	 * @Deprecated Use DataBindingUtil.bind(view, component)
	 */
	@Deprecated
	public static FragmentApplyForBinding bind(@NonNull View view, @Nullable Object component) {
		return (FragmentApplyForBinding)bind(component, view, R.layout.fragment_apply_for);
	}
}
