/*
 * Gives typed, non-null access to the label and value text views of one row_vehicle_detail layout,
 * whose root must be a LinearLayout. A parented inflate lets the row take its layout params from
 * the parent passed in. bind throws NullPointerException naming whichever of the two ids is
 * missing first.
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

public final class RowVehicleDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView detailLabelText;

  @NonNull
  public final TextView detailValueText;

  private RowVehicleDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView detailLabelText, @NonNull TextView detailValueText) {
    this.rootView = rootView;
    this.detailLabelText = detailLabelText;
    this.detailValueText = detailValueText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowVehicleDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowVehicleDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the row root, not the parent, is returned and bound; when
    // attachToParent is true the parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.row_vehicle_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowVehicleDetailBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // The label is checked first, so a row missing both text views reports detailLabelText.
      id = R.id.detailLabelText;
      TextView detailLabelText = ViewBindings.findChildViewById(rootView, id);
      if (detailLabelText == null) {
        break missingId;
      }

      id = R.id.detailValueText;
      TextView detailValueText = ViewBindings.findChildViewById(rootView, id);
      if (detailValueText == null) {
        break missingId;
      }

      return new RowVehicleDetailBinding((LinearLayout) rootView, detailLabelText,
          detailValueText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
