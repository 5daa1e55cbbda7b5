/*
 * Wraps an item_pid_history_row LinearLayout with its two text views, pidLabelText and
 * pidValueText. inflate creates the view and passes it to bind; bind can also be used on an
 * existing view and throws a NullPointerException naming the first of the two ids it cannot find.
 */
package com.normelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normelia.R;

public final class ItemPidHistoryRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView pidLabelText;

  @NonNull
  public final TextView pidValueText;

  private ItemPidHistoryRowBinding(@NonNull LinearLayout rootView, @NonNull TextView pidLabelText,
      @NonNull TextView pidValueText) {
    this.rootView = rootView;
    this.pidLabelText = pidLabelText;
    this.pidValueText = pidValueText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPidHistoryRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPidHistoryRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_pid_history_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPidHistoryRowBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    // If both views are absent, pidLabelText is checked first and is the one named.
    missingId: {
      id = R.id.pidLabelText;
      TextView pidLabelText = ViewBindings.findChildViewById(rootView, id);
      if (pidLabelText == null) {
        break missingId;
      }

      id = R.id.pidValueText;
      TextView pidValueText = ViewBindings.findChildViewById(rootView, id);
      if (pidValueText == null) {
        break missingId;
      }

      // Both children exist at this point; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ItemPidHistoryRowBinding((LinearLayout) rootView, pidLabelText, pidValueText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
