/*
 * Binds an item_recall card: a MaterialCardView root with six TextViews, recallComponentText
 * through recallSummaryText. Callers inflate through either overload or call bind on an existing
 * card. Every path ends in bind, which checks all six ids in turn and throws a
 * NullPointerException naming the first missing one, so a returned binding has no null fields.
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

public final class ItemRecallBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView recallComponentText;

  @NonNull
  public final TextView recallConsequenceText;

  @NonNull
  public final TextView recallDateText;

  @NonNull
  public final TextView recallIdText;

  @NonNull
  public final TextView recallRemedyText;

  @NonNull
  public final TextView recallSummaryText;

  /**
   * Takes the six views in the same alphabetical order in which bind finds them; only bind calls
   * it.
   */
  private ItemRecallBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView recallComponentText, @NonNull TextView recallConsequenceText,
      @NonNull TextView recallDateText, @NonNull TextView recallIdText,
      @NonNull TextView recallRemedyText, @NonNull TextView recallSummaryText) {
    this.rootView = rootView;
    this.recallComponentText = recallComponentText;
    this.recallConsequenceText = recallConsequenceText;
    this.recallDateText = recallDateText;
    this.recallIdText = recallIdText;
    this.recallRemedyText = recallRemedyText;
    this.recallSummaryText = recallSummaryText;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent while attach stays false, so the card itself is returned.
    // When attachToParent is true, addView attaches it, and a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_recall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecallBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    // The six lookups run in alphabetical field order. With recallDateText and recallRemedyText
    // both missing, for example, the message names recallDateText because it is checked third and
    // the search stops there.
    missingId: {
      id = R.id.recallComponentText;
      TextView recallComponentText = ViewBindings.findChildViewById(rootView, id);
      if (recallComponentText == null) {
        break missingId;
      }

      id = R.id.recallConsequenceText;
      TextView recallConsequenceText = ViewBindings.findChildViewById(rootView, id);
      if (recallConsequenceText == null) {
        break missingId;
      }

      id = R.id.recallDateText;
      TextView recallDateText = ViewBindings.findChildViewById(rootView, id);
      if (recallDateText == null) {
        break missingId;
      }

      id = R.id.recallIdText;
      TextView recallIdText = ViewBindings.findChildViewById(rootView, id);
      if (recallIdText == null) {
        break missingId;
      }

      id = R.id.recallRemedyText;
      TextView recallRemedyText = ViewBindings.findChildViewById(rootView, id);
      if (recallRemedyText == null) {
        break missingId;
      }

      id = R.id.recallSummaryText;
      TextView recallSummaryText = ViewBindings.findChildViewById(rootView, id);
      if (recallSummaryText == null) {
        break missingId;
      }

      // The cast requires the root to be a MaterialCardView, otherwise it throws
      // ClassCastException.
      return new ItemRecallBinding((MaterialCardView) rootView, recallComponentText,
          recallConsequenceText, recallDateText, recallIdText, recallRemedyText, recallSummaryText);
    }
    // id holds the failed lookup, which getResourceName turns into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
