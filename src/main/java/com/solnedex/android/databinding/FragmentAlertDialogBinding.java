/*
 * Looks up the alert dialog layout's two text views and its OK button and holds them with the
 * layout's root. inflate creates the layout and delegates to bind, which throws a
 * NullPointerException naming the first required view it cannot find.
 */
package com.solnedex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnedex.android.R;

public final class FragmentAlertDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView alertMessageTextView;

  @NonNull
  public final TextView alertMessageTitle;

  @NonNull
  public final AppCompatButton okButton;

  private FragmentAlertDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView alertMessageTextView, @NonNull TextView alertMessageTitle,
      @NonNull AppCompatButton okButton) {
    this.rootView = rootView;
    this.alertMessageTextView = alertMessageTextView;
    this.alertMessageTitle = alertMessageTitle;
    this.okButton = okButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view afterwards, so bind always receives the
    // layout's own root; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlertDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before checking, so breaking out leaves id naming the
    // missing view. Views are checked in declaration order, and the first absent one is the one
    // reported.
    missingId: {
      id = R.id.alertMessageTextView;
      TextView alertMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (alertMessageTextView == null) {
        break missingId;
      }

      id = R.id.alertMessageTitle;
      TextView alertMessageTitle = ViewBindings.findChildViewById(rootView, id);
      if (alertMessageTitle == null) {
        break missingId;
      }

      id = R.id.okButton;
      AppCompatButton okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      // The cast requires the passed root view to be a ConstraintLayout.
      return new FragmentAlertDialogBinding((ConstraintLayout) rootView, alertMessageTextView,
          alertMessageTitle, okButton);
    }
    // getResourceName turns the numeric ID into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
