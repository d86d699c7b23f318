/*
 * Binds the player fragment's FrameLayout root and its player container. The cast overlay is held
 * as a nested CardCastOverlayBinding rather than a plain view. inflate builds the layout and
 * delegates to bind, which finds each id in order and throws on the first one absent.
 */
package com.solnedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnedex.android.R;

/**
 * Typed view references for wi_player_fragment, the player fragment: the cast overlay over the
 * player's place. After bind, every field is non-null.
 */
public final class WiPlayerFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardCastOverlayBinding castOverlay;

  @NonNull
  public final FrameLayout playerRootLayout;

  private WiPlayerFragmentBinding(@NonNull FrameLayout rootView, @NonNull CardCastOverlayBinding
      castOverlay, @NonNull FrameLayout playerRootLayout) {
    this.rootView = rootView;
    this.castOverlay = castOverlay;
    this.playerRootLayout = playerRootLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WiPlayerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WiPlayerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only; it receives the root by addView when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.wi_player_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WiPlayerFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cast_overlay;
      // The overlay is fetched as a plain View and wrapped right away. CardCastOverlayBinding.bind
      // casts it to FrameLayout, so an overlay of another type fails with ClassCastException
      // before playerRootLayout is checked.
      View castOverlay = ViewBindings.findChildViewById(rootView, id);
      if (castOverlay == null) {
        break missingId;
      }
      CardCastOverlayBinding binding_castOverlay = CardCastOverlayBinding.bind(castOverlay);

      id = R.id.playerRootLayout;
      FrameLayout playerRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerRootLayout == null) {
        break missingId;
      }

      return new WiPlayerFragmentBinding((FrameLayout) rootView, binding_castOverlay,
          playerRootLayout);
    }
    // id names whichever of cast_overlay or playerRootLayout came back null, expanded to its
    // package:id/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
