/*
 * Binds an item_more_menu_row card whose root is a MaterialCardView and whose four text children
 * are rowChevron, rowProBadge, rowSubtitle and rowTitle. Both inflate overloads route the inflated
 * card through bind, and a binding exists only when all four children were found.
 */
package com.normelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normelia.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemMoreMenuRowBinding implements ViewBinding {
  /**
   * Typed as MaterialCardView, so getRoot gives callers the card's own methods without a cast.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView rowChevron;

  @NonNull
  public final TextView rowProBadge;

  @NonNull
  public final TextView rowSubtitle;

  @NonNull
  public final TextView rowTitle;

  private ItemMoreMenuRowBinding(@NonNull MaterialCardView rootView, @NonNull TextView rowChevron,
      @NonNull TextView rowProBadge, @NonNull TextView rowSubtitle, @NonNull TextView rowTitle) {
    this.rootView = rootView;
    this.rowChevron = rowChevron;
    this.rowProBadge = rowProBadge;
    this.rowSubtitle = rowSubtitle;
    this.rowTitle = rowTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoreMenuRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoreMenuRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false here so the inflater returns the card itself. With attachToParent
    // true the card is added afterwards, and a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.item_more_menu_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoreMenuRowBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    // The ids looked up use underscores (row_chevron, row_title) while the fields use camel case;
    // after a break, the message reports the underscore id name.
    missingId: {
      id = R.id.row_chevron;
      TextView rowChevron = ViewBindings.findChildViewById(rootView, id);
      if (rowChevron == null) {
        break missingId;
      }

      id = R.id.row_pro_badge;
      TextView rowProBadge = ViewBindings.findChildViewById(rootView, id);
      if (rowProBadge == null) {
        break missingId;
      }

      id = R.id.row_subtitle;
      TextView rowSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (rowSubtitle == null) {
        break missingId;
      }

      id = R.id.row_title;
      TextView rowTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the bound view is a MaterialCardView.
      return new ItemMoreMenuRowBinding((MaterialCardView) rootView, rowChevron, rowProBadge,
          rowSubtitle, rowTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
