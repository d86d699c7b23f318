/*
 * Declares the data-binding base for the change-plan subscription layout. It has public fields for
 * its buttons, guidelines, container and title, plus a bindable view-model slot whose setter a
 * concrete subclass supplies. The static inflate and bind overloads all end in ViewDataBinding
 * helpers called with the fragment_change_plan_subscription layout. They use the default binding
 * component when the caller gives none.
 */
package com.solnedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solnedex.android.R;
import com.solnedex.android.tv.ui.subscription.viewmodel.SubscriptionViewModel;

public abstract class FragmentChangePlanSubscriptionBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnChangePlan;

  @NonNull
  public final Guideline guidelineend;

  @NonNull
  public final Guideline guidelinestart;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final TextView textTitle;

  /**
   * Read by getViewModel and written only through the abstract setViewModel that subclasses
   * implement.
   */
  @Bindable
  protected SubscriptionViewModel mViewModel;

  /**
   * _localFieldCount is passed to ViewDataBinding as the number of observable fields the subclass
   * tracks.
   */
  protected FragmentChangePlanSubscriptionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnCancel, AppCompatButton btnChangePlan,
      Guideline guidelineend, Guideline guidelinestart, LinearLayout linearLayout5,
      TextView textTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnChangePlan = btnChangePlan;
    this.guidelineend = guidelineend;
    this.guidelinestart = guidelinestart;
    this.linearLayout5 = linearLayout5;
    this.textTitle = textTitle;
  }

  public abstract void setViewModel(@Nullable SubscriptionViewModel viewModel);

  @Nullable
  public SubscriptionViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default binding component from DataBindingUtil so callers need not supply one.
   */
  @NonNull
  public static FragmentChangePlanSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentChangePlanSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout into root, attaching when attachToRoot is true, and
    // returns the binding typed as this class.
    return ViewDataBinding.<FragmentChangePlanSubscriptionBinding>inflateInternal(inflater, R.layout.fragment_change_plan_subscription, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentChangePlanSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentChangePlanSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Always inflates detached, with no parent.
    return ViewDataBinding.<FragmentChangePlanSubscriptionBinding>inflateInternal(inflater, R.layout.fragment_change_plan_subscription, null, false, component);
  }

  @NonNull
  public static FragmentChangePlanSubscriptionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentChangePlanSubscriptionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the binding that ViewDataBinding.bind builds for this layout ID on the given view.
    return (FragmentChangePlanSubscriptionBinding)bind(component, view, R.layout.fragment_change_plan_subscription);
  }
}
