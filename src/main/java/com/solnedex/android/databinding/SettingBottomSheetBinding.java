/*
 * Collects the settings sheet's close icon, the subtitle and playback labels and the three value
 * text views under a LinearLayout root. inflate creates the layout, optionally adds it to a
 * parent, and hands the root to bind. bind resolves six required ids one after another inside a
 * labelled block and builds the binding only after all six succeed.
 */
package com.solnedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnedex.android.R;

/**
 * Typed view references for setting_bottom_sheet, the player settings sheet: quality, speed and
 * subtitle values. After bind, every field is non-null.
 */
public final class SettingBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCance;

  @NonNull
  public final TextView textviewSubtitles;

  @NonNull
  public final TextView tvPlaybackValue;

  @NonNull
  public final TextView tvQualityValue;

  @NonNull
  public final TextView tvSubtitleValue;

  @NonNull
  public final TextView txtPlayback;

  private SettingBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCance,
      @NonNull TextView textviewSubtitles, @NonNull TextView tvPlaybackValue, @NonNull TextView
      tvQualityValue, @NonNull TextView tvSubtitleValue, @NonNull TextView txtPlayback) {
    this.rootView = rootView;
    this.ivCance = ivCance;
    this.textviewSubtitles = textviewSubtitles;
    this.tvPlaybackValue = tvPlaybackValue;
    this.tvQualityValue = tvQualityValue;
    this.tvSubtitleValue = tvSubtitleValue;
    this.txtPlayback = txtPlayback;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent still provides layout params; adding it happens by hand,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.setting_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before its lookup, and a null result breaks out with id still set. If
    // ivCance and textviewSubtitles are found but tv_playback_value is not, the last three ids are
    // never checked and the message carries the resource name of tv_playback_value.
    missingId: {
      id = R.id.iv_cance;
      ImageView ivCance = ViewBindings.findChildViewById(rootView, id);
      if (ivCance == null) {
        break missingId;
      }

      id = R.id.textview_subtitles;
      TextView textviewSubtitles = ViewBindings.findChildViewById(rootView, id);
      if (textviewSubtitles == null) {
        break missingId;
      }

      id = R.id.tv_playback_value;
      TextView tvPlaybackValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaybackValue == null) {
        break missingId;
      }

      id = R.id.tv_quality_value;
      TextView tvQualityValue = ViewBindings.findChildViewById(rootView, id);
      if (tvQualityValue == null) {
        break missingId;
      }

      id = R.id.tv_subtitle_value;
      TextView tvSubtitleValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitleValue == null) {
        break missingId;
      }

      id = R.id.txt_playback;
      TextView txtPlayback = ViewBindings.findChildViewById(rootView, id);
      if (txtPlayback == null) {
        break missingId;
      }

      // The root itself is cast, not looked up: a root that is not a LinearLayout throws
      // ClassCastException instead of the missing-id error.
      return new SettingBottomSheetBinding((LinearLayout) rootView, ivCance, textviewSubtitles,
          tvPlaybackValue, tvQualityValue, tvSubtitleValue, txtPlayback);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
