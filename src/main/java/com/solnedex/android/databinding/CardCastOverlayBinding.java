/*
 * Wraps the cast overlay's FrameLayout root as a view binding with no child views of its own.
 * inflate builds the layout and hands its root to bind, and WiPlayerFragmentBinding.bind calls
 * bind directly on the overlay it finds.
 */
package com.solnedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solnedex.android.R;

/**
 * Typed view references for card_cast_overlay, the overlay shown over the player while casting.
 * After bind, every field is non-null.
 */
public final class CardCastOverlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private CardCastOverlayBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardCastOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardCastOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached still lets the parent supply layout params; the view is added by hand
    // only on request, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.card_cast_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardCastOverlayBinding bind(@NonNull View rootView) {
    // Only the cast can fail here: a root that is not a FrameLayout throws ClassCastException.
    return new CardCastOverlayBinding((FrameLayout) rootView);
  }
}
