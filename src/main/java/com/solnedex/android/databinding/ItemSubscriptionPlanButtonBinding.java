/*
 * Shows a plan model's product id in the button's label. setModel or setVariable stores the model
 * and marks the binding dirty. The library later runs executeBindings, which clears the flag and
 * writes the label. The dirty flag is shared by invalidateAll, hasPendingBindings and
 * executeBindings, and it is only read or written under the binding's own lock.
 */
package com.solnedex.android.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solnedex.android.R;
import com.solnedex.android.tv.ui.subscription.model.SubscriptionPeriodButtonModel;

/**
 * Data binding for item_subscription_plan_button: the plan button shows its model's product.
 */
public class ItemSubscriptionPlanButtonBinding extends ViewDataBinding {
  /** BR.model, the id FragmentAccountDetailBindingImpl gives its model too. */
  public static final int BR_MODEL = 4;

  @NonNull
  public final ConstraintLayout SubButton;

  @NonNull
  public final TextView tvSubscriptionPeroid;

  @Nullable
  protected SubscriptionPeriodButtonModel mModel;

  private boolean dirty;

  public ItemSubscriptionPlanButtonBinding(@Nullable DataBindingComponent component, @NonNull View root) {
    // Zero observed fields: nothing inside the model is watched, so onFieldChange returns false
    // and a changed model shows only after another setModel or invalidateAll.
    super(component, root, 0);
    SubButton = (ConstraintLayout) root;
    tvSubscriptionPeroid = root.findViewById(R.id.tv_subscription_peroid);
    setRootTag(root);
    invalidateAll();
  }

  public void setModel(@Nullable SubscriptionPeriodButtonModel model) {
    mModel = model;
    invalidateAll();
  }

  @Nullable
  public SubscriptionPeriodButtonModel getModel() {
    return mModel;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (variableId != BR_MODEL) {
      return false;
    }
    // A variable of another type throws ClassCastException; null is accepted and blanks the label.
    setModel((SubscriptionPeriodButtonModel) variable);
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirty = true;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return dirty;
    }
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Clearing the flag before writing the text means an invalidateAll that arrives meanwhile
      // leaves it set and asks for another pass.
      dirty = false;
    }
    tvSubscriptionPeroid.setText(mModel == null ? null : mModel.getProductId());
  }
}
