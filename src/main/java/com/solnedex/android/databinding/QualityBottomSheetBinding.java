/*
 * Holds the quality sheet's close image and its quality list under a LinearLayout root. inflate
 * creates the layout unattached, adds it to the parent only on request, then passes the root to
 * bind. bind finds each required child in order and builds the binding only when every one is
 * present.
 */
package com.solnedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnedex.android.R;

/**
 * Typed view references for quality_bottom_sheet, the quality picker sheet. After bind, every
 * field is non-null.
 */
public final class QualityBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCance;

  @NonNull
  public final RecyclerView videoQualityRecycler;

  private QualityBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCance,
      @NonNull RecyclerView videoQualityRecycler) {
    this.rootView = rootView;
    this.ivCance = ivCance;
    this.videoQualityRecycler = videoQualityRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QualityBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QualityBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params during inflation; attachToParent true therefore requires
    // a non-null parent for addView.
    View root = inflater.inflate(R.layout.quality_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QualityBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_cance;
      ImageView ivCance = ViewBindings.findChildViewById(rootView, id);
      if (ivCance == null) {
        break missingId;
      }

      id = R.id.video_quality_recycler;
      RecyclerView videoQualityRecycler = ViewBindings.findChildViewById(rootView, id);
      if (videoQualityRecycler == null) {
        break missingId;
      }

      return new QualityBottomSheetBinding((LinearLayout) rootView, ivCance, videoQualityRecycler);
    }
    // Reached only through a break: id names the first lookup that came back null (iv_cance is
    // checked before video_quality_recycler), and getResourceName expands it to the
    // package:id/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
