/*
 * Wraps an inflated item_dtc_code layout and exposes its ten required child views as final fields,
 * so callers reach them without repeated id lookups. Both inflate overloads pass the new view to
 * bind, and bind can also be called directly on a view that already exists. bind finds every child
 * before calling the private constructor, so a returned binding never holds a null field.
 */
package com.normelia.databinding;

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

import com.normelia.R;
import com.google.android.material.button.MaterialButton;

public final class ItemDtcCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnViewFreezeFrame;

  @NonNull
  public final ImageView chevronIcon;

  @NonNull
  public final TextView dtcCodeText;

  @NonNull
  public final LinearLayout dtcCommonCausesGroup;

  @NonNull
  public final TextView dtcCommonCausesText;

  @NonNull
  public final TextView dtcDescriptionText;

  @NonNull
  public final LinearLayout dtcDetailSection;

  @NonNull
  public final LinearLayout dtcSummaryRow;

  @NonNull
  public final TextView dtcWhatThisMeansText;

  @NonNull
  public final View severityDot;

  /**
   * Private so that bind is the only caller; it stores the views exactly as given and does not
   * check them.
   */
  private ItemDtcCodeBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnViewFreezeFrame, @NonNull ImageView chevronIcon,
      @NonNull TextView dtcCodeText, @NonNull LinearLayout dtcCommonCausesGroup,
      @NonNull TextView dtcCommonCausesText, @NonNull TextView dtcDescriptionText,
      @NonNull LinearLayout dtcDetailSection, @NonNull LinearLayout dtcSummaryRow,
      @NonNull TextView dtcWhatThisMeansText, @NonNull View severityDot) {
    this.rootView = rootView;
    this.btnViewFreezeFrame = btnViewFreezeFrame;
    this.chevronIcon = chevronIcon;
    this.dtcCodeText = dtcCodeText;
    this.dtcCommonCausesGroup = dtcCommonCausesGroup;
    this.dtcCommonCausesText = dtcCommonCausesText;
    this.dtcDescriptionText = dtcDescriptionText;
    this.dtcDetailSection = dtcDetailSection;
    this.dtcSummaryRow = dtcSummaryRow;
    this.dtcWhatThisMeansText = dtcWhatThisMeansText;
    this.severityDot = severityDot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDtcCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDtcCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // always false here and is done by hand below, so the returned view is the layout's own root
    // rather than the parent.
    View root = inflater.inflate(R.layout.item_dtc_code, parent, false);
    // When attachToParent is true the parent must be non-null, otherwise addView is called on null
    // and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDtcCodeBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    // Lookups run in field order, so if several children are missing only the first is reported.
    // For example, with both chevronIcon and dtcCodeText absent, the exception names chevronIcon.
    missingId: {
      id = R.id.btnViewFreezeFrame;
      MaterialButton btnViewFreezeFrame = ViewBindings.findChildViewById(rootView, id);
      if (btnViewFreezeFrame == null) {
        break missingId;
      }

      id = R.id.chevronIcon;
      ImageView chevronIcon = ViewBindings.findChildViewById(rootView, id);
      if (chevronIcon == null) {
        break missingId;
      }

      id = R.id.dtcCodeText;
      TextView dtcCodeText = ViewBindings.findChildViewById(rootView, id);
      if (dtcCodeText == null) {
        break missingId;
      }

      id = R.id.dtcCommonCausesGroup;
      LinearLayout dtcCommonCausesGroup = ViewBindings.findChildViewById(rootView, id);
      if (dtcCommonCausesGroup == null) {
        break missingId;
      }

      id = R.id.dtcCommonCausesText;
      TextView dtcCommonCausesText = ViewBindings.findChildViewById(rootView, id);
      if (dtcCommonCausesText == null) {
        break missingId;
      }

      id = R.id.dtcDescriptionText;
      TextView dtcDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (dtcDescriptionText == null) {
        break missingId;
      }

      id = R.id.dtcDetailSection;
      LinearLayout dtcDetailSection = ViewBindings.findChildViewById(rootView, id);
      if (dtcDetailSection == null) {
        break missingId;
      }

      id = R.id.dtcSummaryRow;
      LinearLayout dtcSummaryRow = ViewBindings.findChildViewById(rootView, id);
      if (dtcSummaryRow == null) {
        break missingId;
      }

      id = R.id.dtcWhatThisMeansText;
      TextView dtcWhatThisMeansText = ViewBindings.findChildViewById(rootView, id);
      if (dtcWhatThisMeansText == null) {
        break missingId;
      }

      id = R.id.severityDot;
      View severityDot = ViewBindings.findChildViewById(rootView, id);
      if (severityDot == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the cast throws ClassCastException if the view
      // passed in is not a LinearLayout.
      return new ItemDtcCodeBinding((LinearLayout) rootView, btnViewFreezeFrame, chevronIcon,
          dtcCodeText, dtcCommonCausesGroup, dtcCommonCausesText, dtcDescriptionText,
          dtcDetailSection, dtcSummaryRow, dtcWhatThisMeansText, severityDot);
    }
    // Runs only after a break, with id holding the missing child's id; getResourceName turns it
    // into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null makes a layout that lacks a required child fail at bind
    // time rather than on first use of the field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
