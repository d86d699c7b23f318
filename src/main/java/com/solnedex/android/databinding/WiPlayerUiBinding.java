/*
 * Binds the player UI: plain views for the control area, the back and settings icons, the cast
 * button, the title and the controller row. Three nested bindings cover the included loading
 * indicator, transport controls and seek bar. inflate builds the layout and delegates to bind,
 * which resolves nine ids of this layout in order and builds each nested binding as soon as its
 * view is found. Any absent id, here or inside a nested layout, ends bind with a
 * NullPointerException, so a returned binding is complete down to the nested fields.
 */
package com.solnedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnedex.android.R;

/**
 * Typed view references for wi_player_ui, the player's own controls over the video. After bind,
 * every field is non-null.
 */
public final class WiPlayerUiBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout controlView;

  @NonNull
  public final ImageView icBack;

  @NonNull
  public final ImageView imageviewSetting;

  @NonNull
  public final LayoutProgressIndicatorBinding loadingview;

  @NonNull
  public final MediaRouteButton playerCastButton;

  @NonNull
  public final TextView playerContentTitle;

  @NonNull
  public final LinearLayout playerController;

  @NonNull
  public final WiPlayerControlsBinding wiPlayer;

  @NonNull
  public final WiPlayerSeekbarBinding wiSeekbar;

  private WiPlayerUiBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout controlView,
      @NonNull ImageView icBack, @NonNull ImageView imageviewSetting, @NonNull
      LayoutProgressIndicatorBinding loadingview, @NonNull MediaRouteButton playerCastButton,
      @NonNull TextView playerContentTitle, @NonNull LinearLayout playerController, @NonNull
      WiPlayerControlsBinding wiPlayer, @NonNull WiPlayerSeekbarBinding wiSeekbar) {
    this.rootView = rootView;
    this.controlView = controlView;
    this.icBack = icBack;
    this.imageviewSetting = imageviewSetting;
    this.loadingview = loadingview;
    this.playerCastButton = playerCastButton;
    this.playerContentTitle = playerContentTitle;
    this.playerController = playerController;
    this.wiPlayer = wiPlayer;
    this.wiSeekbar = wiSeekbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WiPlayerUiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WiPlayerUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only; the root is added to it by hand when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.wi_player_ui, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WiPlayerUiBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.controlView;
      RelativeLayout controlView = ViewBindings.findChildViewById(rootView, id);
      if (controlView == null) {
        break missingId;
      }

      id = R.id.ic_back;
      ImageView icBack = ViewBindings.findChildViewById(rootView, id);
      if (icBack == null) {
        break missingId;
      }

      id = R.id.imageview_setting;
      ImageView imageviewSetting = ViewBindings.findChildViewById(rootView, id);
      if (imageviewSetting == null) {
        break missingId;
      }

      id = R.id.loadingview;
      View loadingview = ViewBindings.findChildViewById(rootView, id);
      if (loadingview == null) {
        break missingId;
      }
      // Binding the indicator here runs its own checks, so an absent image or progressBar throws
      // with that inner id before player_cast_button is looked up.
      LayoutProgressIndicatorBinding binding_loadingview = LayoutProgressIndicatorBinding.bind(loadingview);

      id = R.id.player_cast_button;
      MediaRouteButton playerCastButton = ViewBindings.findChildViewById(rootView, id);
      if (playerCastButton == null) {
        break missingId;
      }

      id = R.id.playerContentTitle;
      TextView playerContentTitle = ViewBindings.findChildViewById(rootView, id);
      if (playerContentTitle == null) {
        break missingId;
      }

      id = R.id.player_controller;
      LinearLayout playerController = ViewBindings.findChildViewById(rootView, id);
      if (playerController == null) {
        break missingId;
      }

      id = R.id.wi_player;
      View wiPlayer = ViewBindings.findChildViewById(rootView, id);
      if (wiPlayer == null) {
        break missingId;
      }
      // WiPlayerControlsBinding.bind throws its own error naming the button it lacks; the id held
      // here, R.id.wi_player, does not reach that message.
      WiPlayerControlsBinding binding_wiPlayer = WiPlayerControlsBinding.bind(wiPlayer);

      id = R.id.wi_seekbar;
      View wiSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (wiSeekbar == null) {
        break missingId;
      }
      // Last nested bind: with wi_seekbar present but its inner seekbar absent, the message names
      // seekbar, not wi_seekbar.
      WiPlayerSeekbarBinding binding_wiSeekbar = WiPlayerSeekbarBinding.bind(wiSeekbar);

      return new WiPlayerUiBinding((RelativeLayout) rootView, controlView, icBack, imageviewSetting,
          binding_loadingview, playerCastButton, playerContentTitle, playerController,
          binding_wiPlayer, binding_wiSeekbar);
    }
    // id holds the lookup of this layout that returned null, for example R.id.player_controller
    // when the first six views are found and that row is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
