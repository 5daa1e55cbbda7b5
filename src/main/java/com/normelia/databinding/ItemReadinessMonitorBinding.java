/*
 * Gives typed access to an item_readiness_monitor row: a LinearLayout root holding monitorNameText
 * and monitorStatusChip, both plain TextViews. The inflate overloads and bind share one path that
 * ends in bind, which either returns a binding with both fields set or throws, naming the missing
 * id.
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

public final class ItemReadinessMonitorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView monitorNameText;

  /**
   * This field is a TextView despite its name, and bind assigns it as one, so the layout entry
   * must be a TextView or a subclass.
   */
  @NonNull
  public final TextView monitorStatusChip;

  private ItemReadinessMonitorBinding(@NonNull LinearLayout rootView,
      @NonNull TextView monitorNameText, @NonNull TextView monitorStatusChip) {
    this.rootView = rootView;
    this.monitorNameText = monitorNameText;
    this.monitorStatusChip = monitorStatusChip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReadinessMonitorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReadinessMonitorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the row's own root. addView below attaches it when
    // requested, and a null parent there throws NullPointerException.
    View root = inflater.inflate(R.layout.item_readiness_monitor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReadinessMonitorBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    missingId: {
      id = R.id.monitorNameText;
      TextView monitorNameText = ViewBindings.findChildViewById(rootView, id);
      if (monitorNameText == null) {
        break missingId;
      }

      id = R.id.monitorStatusChip;
      TextView monitorStatusChip = ViewBindings.findChildViewById(rootView, id);
      if (monitorStatusChip == null) {
        break missingId;
      }

      return new ItemReadinessMonitorBinding((LinearLayout) rootView, monitorNameText,
          monitorStatusChip);
    }
    // Only reached after a break, so id is the lookup that failed; monitorNameText is checked
    // before monitorStatusChip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
