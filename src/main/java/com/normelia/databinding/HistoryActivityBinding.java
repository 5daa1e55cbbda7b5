/*
 * Gives typed access to a screen with a RelativeLayout root that contains a Toolbar, a
 * RecyclerView, an empty-state TextView, a LinearLayout bar, a MaterialButton and a ProgressBar.
 * inflate creates the tree without attaching it and passes it to bind. bind looks up the six IDs
 * in sequence and either returns a full binding or throws a NullPointerException naming the first
 * missing one. The fields are final, so they keep pointing at the views found at bind time.
 */
package com.normelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normelia.R;
import com.google.android.material.button.MaterialButton;

public final class HistoryActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomActionBar;

  @NonNull
  public final TextView emptyStateText;

  @NonNull
  public final RecyclerView historyRecyclerView;

  @NonNull
  public final Toolbar historyToolbar;

  /**
   * saveScanButton and savingProgress are independent fields; the binding keeps no state tying the
   * button to the progress bar.
   */
  @NonNull
  public final MaterialButton saveScanButton;

  @NonNull
  public final ProgressBar savingProgress;

  /**
   * Private, so every instance comes from bind with all six views present.
   */
  private HistoryActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomActionBar, @NonNull TextView emptyStateText,
      @NonNull RecyclerView historyRecyclerView, @NonNull Toolbar historyToolbar,
      @NonNull MaterialButton saveScanButton, @NonNull ProgressBar savingProgress) {
    this.rootView = rootView;
    this.bottomActionBar = bottomActionBar;
    this.emptyStateText = emptyStateText;
    this.historyRecyclerView = historyRecyclerView;
    this.historyToolbar = historyToolbar;
    this.saveScanButton = saveScanButton;
    this.savingProgress = savingProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no LayoutParams derived from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the layout root is what comes back; when attachToParent is true it is
    // added below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.history_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryActivityBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its ID, which is reported below.
    int id;
    // Order of checks: bottomActionBar, emptyStateText, historyRecyclerView, historyToolbar,
    // saveScanButton, savingProgress. If saveScanButton and savingProgress are both missing, the
    // fifth lookup breaks first, so saveScanButton is named.
    missingId: {
      id = R.id.bottomActionBar;
      LinearLayout bottomActionBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionBar == null) {
        break missingId;
      }

      id = R.id.emptyStateText;
      TextView emptyStateText = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateText == null) {
        break missingId;
      }

      id = R.id.historyRecyclerView;
      RecyclerView historyRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (historyRecyclerView == null) {
        break missingId;
      }

      id = R.id.historyToolbar;
      Toolbar historyToolbar = ViewBindings.findChildViewById(rootView, id);
      if (historyToolbar == null) {
        break missingId;
      }

      id = R.id.saveScanButton;
      MaterialButton saveScanButton = ViewBindings.findChildViewById(rootView, id);
      if (saveScanButton == null) {
        break missingId;
      }

      id = R.id.savingProgress;
      ProgressBar savingProgress = ViewBindings.findChildViewById(rootView, id);
      if (savingProgress == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here; a different root type throws
      // ClassCastException after all the lookups have succeeded.
      return new HistoryActivityBinding((RelativeLayout) rootView, bottomActionBar, emptyStateText,
          historyRecyclerView, historyToolbar, saveScanButton, savingProgress);
    }
    // Reached only through a break, so id holds the ID whose lookup returned null, and
    // getResourceName gives it a readable name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
