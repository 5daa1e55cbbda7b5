/*
 * Gives typed, non-null access to the five named views of the reports_activity layout, whose root
 * must be a LinearLayout. Both inflate overloads funnel into bind. bind checks each id in order
 * and either returns a fully filled instance or throws NullPointerException naming the first id it
 * could not find.
 */
package com.normelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normelia.R;
import com.google.android.material.button.MaterialButton;

public final class ReportsActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnGenerate;

  @NonNull
  public final MaterialButton btnShare;

  @NonNull
  public final ProgressBar generatingProgress;

  /**
   * Looked up by the reportsToolbar id, so a layout whose toolbar carries a different id fails
   * bind at that step.
   */
  @NonNull
  public final Toolbar reportsToolbar;

  @NonNull
  public final TextView statusText;

  private ReportsActivityBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnGenerate, @NonNull MaterialButton btnShare,
      @NonNull ProgressBar generatingProgress, @NonNull Toolbar reportsToolbar,
      @NonNull TextView statusText) {
    this.rootView = rootView;
    this.btnGenerate = btnGenerate;
    this.btnShare = btnShare;
    this.generatingProgress = generatingProgress;
    this.reportsToolbar = reportsToolbar;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the root is left standalone with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachToRoot so inflate returns the layout root. A given parent still
    // shapes the root's layout params, and the addView below does any attaching.
    View root = inflater.inflate(R.layout.reports_activity, parent, false);
    // attachToParent true with a null parent is not allowed, since addView is called on parent
    // unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportsActivityBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // With btnGenerate present but btnShare and statusText both absent, the block exits at
      // btnShare and the message names only that id.
      id = R.id.btnGenerate;
      MaterialButton btnGenerate = ViewBindings.findChildViewById(rootView, id);
      if (btnGenerate == null) {
        break missingId;
      }

      id = R.id.btnShare;
      MaterialButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.generatingProgress;
      ProgressBar generatingProgress = ViewBindings.findChildViewById(rootView, id);
      if (generatingProgress == null) {
        break missingId;
      }

      id = R.id.reportsToolbar;
      Toolbar reportsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (reportsToolbar == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      return new ReportsActivityBinding((LinearLayout) rootView, btnGenerate, btnShare,
          generatingProgress, reportsToolbar, statusText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
