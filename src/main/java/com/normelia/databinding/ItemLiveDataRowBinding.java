/*
 * Exposes the three text views of an item_live_data_row, liveDataNameText, liveDataPidText and
 * liveDataValueText, over a LinearLayout root. Each inflate call hands its view to bind, which
 * constructs the binding only when all three lookups return non-null, so every public field is set
 * once and is never null.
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

public final class ItemLiveDataRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView liveDataNameText;

  @NonNull
  public final TextView liveDataPidText;

  @NonNull
  public final TextView liveDataValueText;

  /**
   * Only bind calls this, and only after checking each view.
   */
  private ItemLiveDataRowBinding(@NonNull LinearLayout rootView, @NonNull TextView liveDataNameText,
      @NonNull TextView liveDataPidText, @NonNull TextView liveDataValueText) {
    this.rootView = rootView;
    this.liveDataNameText = liveDataNameText;
    this.liveDataPidText = liveDataPidText;
    this.liveDataValueText = liveDataValueText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveDataRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveDataRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends its layout params; the view is attached later by addView only when asked,
    // which requires the parent to be non-null.
    View root = inflater.inflate(R.layout.item_live_data_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveDataRowBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    // Lookups go liveDataNameText, liveDataPidText, liveDataValueText; the first null ends the
    // block early and leaves its id for the message.
    missingId: {
      id = R.id.liveDataNameText;
      TextView liveDataNameText = ViewBindings.findChildViewById(rootView, id);
      if (liveDataNameText == null) {
        break missingId;
      }

      id = R.id.liveDataPidText;
      TextView liveDataPidText = ViewBindings.findChildViewById(rootView, id);
      if (liveDataPidText == null) {
        break missingId;
      }

      id = R.id.liveDataValueText;
      TextView liveDataValueText = ViewBindings.findChildViewById(rootView, id);
      if (liveDataValueText == null) {
        break missingId;
      }

      // Assumes the root is a LinearLayout; any other root type fails this cast with
      // ClassCastException.
      return new ItemLiveDataRowBinding((LinearLayout) rootView, liveDataNameText, liveDataPidText,
          liveDataValueText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
