/*
 * Finds the seven child views of the cancel-subscription layout, a guideline, three images and
 * three text views, and keeps them together with the root. Both inflate methods create the layout
 * and pass its root to bind. bind either returns a binding with every field filled or throws a
 * NullPointerException naming the first view ID it cannot find, so a returned binding never holds
 * a null view.
 */
package com.solnedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnedex.android.R;

public final class FragmentCancelSubscriptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView iVSubscriptionQrCode;

  @NonNull
  public final ImageView imgDivider;

  @NonNull
  public final ImageView logoWillow;

  @NonNull
  public final TextView textviewFirst;

  @NonNull
  public final TextView txtLoginTitle;

  @NonNull
  public final TextView txtLoginWithTVDesc;

  private FragmentCancelSubscriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull ImageView iVSubscriptionQrCode,
      @NonNull ImageView imgDivider, @NonNull ImageView logoWillow, @NonNull TextView textviewFirst,
      @NonNull TextView txtLoginTitle, @NonNull TextView txtLoginWithTVDesc) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.iVSubscriptionQrCode = iVSubscriptionQrCode;
    this.imgDivider = imgDivider;
    this.logoWillow = logoWillow;
    this.textviewFirst = textviewFirst;
    this.txtLoginTitle = txtLoginTitle;
    this.txtLoginWithTVDesc = txtLoginWithTVDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCancelSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, returning a detached view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCancelSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand, so bind sees the layout root itself
    // rather than the parent; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_cancel_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCancelSubscriptionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first miss. For example, if imgDivider is absent,
    // guideline and iVSubscriptionQrCode are found, id holds R.id.imgDivider at the break, and the
    // later views are never searched.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.iVSubscriptionQrCode;
      ImageView iVSubscriptionQrCode = ViewBindings.findChildViewById(rootView, id);
      if (iVSubscriptionQrCode == null) {
        break missingId;
      }

      id = R.id.imgDivider;
      ImageView imgDivider = ViewBindings.findChildViewById(rootView, id);
      if (imgDivider == null) {
        break missingId;
      }

      id = R.id.logoWillow;
      ImageView logoWillow = ViewBindings.findChildViewById(rootView, id);
      if (logoWillow == null) {
        break missingId;
      }

      id = R.id.textview_first;
      TextView textviewFirst = ViewBindings.findChildViewById(rootView, id);
      if (textviewFirst == null) {
        break missingId;
      }

      id = R.id.txtLoginTitle;
      TextView txtLoginTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtLoginTitle == null) {
        break missingId;
      }

      id = R.id.txtLoginWithTVDesc;
      TextView txtLoginWithTVDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtLoginWithTVDesc == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast requires the root view to be a
      // ConstraintLayout.
      return new FragmentCancelSubscriptionBinding((ConstraintLayout) rootView, guideline,
          iVSubscriptionQrCode, imgDivider, logoWillow, textviewFirst, txtLoginTitle,
          txtLoginWithTVDesc);
    }
    // The numeric ID is turned into its resource name so the exception message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
