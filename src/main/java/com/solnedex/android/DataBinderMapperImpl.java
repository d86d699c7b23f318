/*
 * Maps the plan-button layout to its binding for the data binding library. getDataBinder builds an
 * ItemSubscriptionPlanButtonBinding only when the layout id and the root's tag both match.
 * getLayoutId turns that tag back into the layout id, and convertBrIdToString names the one
 * variable; any other input gives null or 0.
 */
package com.solnedex.android;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solnedex.android.databinding.ItemSubscriptionPlanButtonBinding;

/**
 * The app's data binding layouts (tag of the layout root) and their bindings.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final String PLAN_BUTTON = "layout/item_subscription_plan_button_0";

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId == R.layout.item_subscription_plan_button && PLAN_BUTTON.equals(view.getTag())) {
      return new ItemSubscriptionPlanButtonBinding(component, view);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return PLAN_BUTTON.equals(tag) ? R.layout.item_subscription_plan_button : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return localId == ItemSubscriptionPlanButtonBinding.BR_MODEL ? "model" : null;
  }
}
