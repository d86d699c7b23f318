/*
 * Binds the seek bar row's two icons, its two time labels and the SeekBar under a LinearLayout
 * root. inflate creates and optionally attaches the layout, then bind resolves five required ids
 * in a fixed order. WiPlayerUiBinding.bind calls bind directly on the row it finds in the player
 * UI, so a failure here surfaces while that outer binding is being built.
 */
package com.solnedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnedex.android.R;

/**
 * Typed view references for wi_player_seekbar, the player's seek bar row: position, bar, duration,
 * volume and fullscreen. After bind, every field is non-null.
 */
public final class WiPlayerSeekbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icFullscreen;

  @NonNull
  public final ImageView icVolume;

  @NonNull
  public final TextView playDuration;

  @NonNull
  public final TextView playPosition;

  @NonNull
  public final SeekBar seekbar;

  private WiPlayerSeekbarBinding(@NonNull LinearLayout rootView, @NonNull ImageView icFullscreen,
      @NonNull ImageView icVolume, @NonNull TextView playDuration, @NonNull TextView playPosition,
      @NonNull SeekBar seekbar) {
    this.rootView = rootView;
    this.icFullscreen = icFullscreen;
    this.icVolume = icVolume;
    this.playDuration = playDuration;
    this.playPosition = playPosition;
    this.seekbar = seekbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WiPlayerSeekbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WiPlayerSeekbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent still supplies layout params; addView runs only when
    // attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.wi_player_seekbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WiPlayerSeekbarBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in the order ic_fullscreen, ic_volume, play_duration, play_position, seekbar, and
    // the first null breaks out with id still holding its id; with only seekbar absent, the first
    // four lookups succeed and the message names seekbar.
    missingId: {
      id = R.id.ic_fullscreen;
      ImageView icFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (icFullscreen == null) {
        break missingId;
      }

      id = R.id.ic_volume;
      ImageView icVolume = ViewBindings.findChildViewById(rootView, id);
      if (icVolume == null) {
        break missingId;
      }

      id = R.id.play_duration;
      TextView playDuration = ViewBindings.findChildViewById(rootView, id);
      if (playDuration == null) {
        break missingId;
      }

      id = R.id.play_position;
      TextView playPosition = ViewBindings.findChildViewById(rootView, id);
      if (playPosition == null) {
        break missingId;
      }

      id = R.id.seekbar;
      SeekBar seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      // Every child is found before the cast, so a root that is not a LinearLayout throws
      // ClassCastException even when all five views exist.
      return new WiPlayerSeekbarBinding((LinearLayout) rootView, icFullscreen, icVolume,
          playDuration, playPosition, seekbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
