/*
 * Holds typed references to the views of the item_scan_history layout: a delete button, two text
 * views, a plain View indicator and a timestamp text under a ConstraintLayout root. Both inflate
 * overloads end in bind, which is also the only caller of the private constructor. bind looks up
 * each child by id in a fixed order and throws a NullPointerException naming the first id it
 * cannot find, so every public field of a built instance is non-null.
 */
package com.normelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normelia.R;

public final class ItemScanHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton deleteButton;

  @NonNull
  public final TextView dtcSummaryText;

  @NonNull
  public final View milIndicator;

  @NonNull
  public final TextView scanLabelText;

  /**
   * Same object as rootView: bind casts the root itself rather than looking up a child, so this
   * field and getRoot return one view.
   */
  @NonNull
  public final ConstraintLayout scanRowRoot;

  @NonNull
  public final TextView scanTimestampText;

  private ItemScanHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton deleteButton, @NonNull TextView dtcSummaryText,
      @NonNull View milIndicator, @NonNull TextView scanLabelText,
      @NonNull ConstraintLayout scanRowRoot, @NonNull TextView scanTimestampText) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.dtcSummaryText = dtcSummaryText;
    this.milIndicator = milIndicator;
    this.scanLabelText = scanLabelText;
    this.scanRowRoot = scanRowRoot;
    this.scanTimestampText = scanTimestampText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScanHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScanHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params suited to it. Attaching is always
    // false here and is done by addView below, so attachToParent set to true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_scan_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScanHistoryBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id tried, so after a break it names the missing view for the
    // message below.
    missingId: {
      id = R.id.deleteButton;
      ImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.dtcSummaryText;
      TextView dtcSummaryText = ViewBindings.findChildViewById(rootView, id);
      if (dtcSummaryText == null) {
        break missingId;
      }

      id = R.id.milIndicator;
      View milIndicator = ViewBindings.findChildViewById(rootView, id);
      if (milIndicator == null) {
        break missingId;
      }

      id = R.id.scanLabelText;
      TextView scanLabelText = ViewBindings.findChildViewById(rootView, id);
      if (scanLabelText == null) {
        break missingId;
      }

      // The cast comes before the scanTimestampText lookup, so a root that is not a
      // ConstraintLayout throws ClassCastException even when that child is missing too.
      ConstraintLayout scanRowRoot = (ConstraintLayout) rootView;

      id = R.id.scanTimestampText;
      TextView scanTimestampText = ViewBindings.findChildViewById(rootView, id);
      if (scanTimestampText == null) {
        break missingId;
      }

      return new ItemScanHistoryBinding((ConstraintLayout) rootView, deleteButton,
          dtcSummaryText, milIndicator, scanLabelText, scanRowRoot, scanTimestampText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
