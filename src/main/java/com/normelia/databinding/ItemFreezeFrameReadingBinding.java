/*
 * Holds the two text views of an item_freeze_frame_reading row, a label and a value, under a
 * LinearLayout root. Both inflate overloads end in bind, which returns a binding only when both
 * children are found and otherwise throws with the missing id's name.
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

public final class ItemFreezeFrameReadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView freezeFrameLabelText;

  @NonNull
  public final TextView freezeFrameValueText;

  private ItemFreezeFrameReadingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView freezeFrameLabelText, @NonNull TextView freezeFrameValueText) {
    this.rootView = rootView;
    this.freezeFrameLabelText = freezeFrameLabelText;
    this.freezeFrameValueText = freezeFrameValueText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFreezeFrameReadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFreezeFrameReadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; the parent only supplies layout params, and
    // addView below does the attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_freeze_frame_reading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFreezeFrameReadingBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    // The label is checked first, so when both views are missing the message names
    // freezeFrameLabelText.
    missingId: {
      id = R.id.freezeFrameLabelText;
      TextView freezeFrameLabelText = ViewBindings.findChildViewById(rootView, id);
      if (freezeFrameLabelText == null) {
        break missingId;
      }

      id = R.id.freezeFrameValueText;
      TextView freezeFrameValueText = ViewBindings.findChildViewById(rootView, id);
      if (freezeFrameValueText == null) {
        break missingId;
      }

      return new ItemFreezeFrameReadingBinding((LinearLayout) rootView, freezeFrameLabelText,
          freezeFrameValueText);
    }
    // The id left from the failed lookup is turned into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
