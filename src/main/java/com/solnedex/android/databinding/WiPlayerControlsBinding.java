/*
 * Binds the three transport buttons of the player controls under a LinearLayout root. inflate
 * builds the layout and delegates to bind, and WiPlayerUiBinding.bind calls bind directly on the
 * controls it finds in the player UI. Either way, bind checks btForward, exo_play and iv_backward
 * in that order and throws on the first one absent.
 */
package com.solnedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnedex.android.R;

/**
 * Typed view references for wi_player_controls, the player's rewind, play/pause and forward
 * buttons. After bind, every field is non-null.
 */
public final class WiPlayerControlsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btForward;

  @NonNull
  public final ImageView exoPlay;

  @NonNull
  public final ImageView ivBackward;

  private WiPlayerControlsBinding(@NonNull LinearLayout rootView, @NonNull ImageView btForward,
      @NonNull ImageView exoPlay, @NonNull ImageView ivBackward) {
    this.rootView = rootView;
    this.btForward = btForward;
    this.exoPlay = exoPlay;
    this.ivBackward = ivBackward;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WiPlayerControlsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WiPlayerControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params during inflation; the root is added to it only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.wi_player_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WiPlayerControlsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btForward;
      ImageView btForward = ViewBindings.findChildViewById(rootView, id);
      if (btForward == null) {
        break missingId;
      }

      id = R.id.exo_play;
      ImageView exoPlay = ViewBindings.findChildViewById(rootView, id);
      if (exoPlay == null) {
        break missingId;
      }

      id = R.id.iv_backward;
      ImageView ivBackward = ViewBindings.findChildViewById(rootView, id);
      if (ivBackward == null) {
        break missingId;
      }

      // Reached only when all three buttons exist; the root cast can still throw
      // ClassCastException for a non-LinearLayout root.
      return new WiPlayerControlsBinding((LinearLayout) rootView, btForward, exoPlay, ivBackward);
    }
    // Only a break reaches here: with btForward present and exo_play absent, id is still
    // R.id.exo_play and the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
