/*
 * Gives typed, non-null access to the eight named views of the scan_detail_activity layout,
 * including the app's own LineChartView, whose root must be a ConstraintLayout. Either inflate
 * overload ends in bind, which can also take a root inflated elsewhere. bind checks each id in a
 * fixed order and either returns a fully filled instance or throws NullPointerException naming the
 * first id it could not find.
 */
package com.normelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normelia.R;
import com.normelia.ui.common.LineChartView;

public final class ScanDetailActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView graphSectionLabel;

  /**
   * Typed as the app's LineChartView, so the view under this id must be that class. The result of
   * findChildViewById is cast on assignment, and a different class would fail with
   * ClassCastException.
   */
  @NonNull
  public final LineChartView lineChartView;

  @NonNull
  public final RecyclerView pidListRecyclerView;

  @NonNull
  public final TextView scanDetailDtcText;

  @NonNull
  public final TextView scanDetailLabelText;

  @NonNull
  public final TextView scanDetailMilText;

  @NonNull
  public final TextView scanDetailTimestampText;

  @NonNull
  public final Toolbar scanDetailToolbar;

  /**
   * Private so that only bind, after all lookups succeed, can create an instance.
   */
  private ScanDetailActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView graphSectionLabel, @NonNull LineChartView lineChartView,
      @NonNull RecyclerView pidListRecyclerView, @NonNull TextView scanDetailDtcText,
      @NonNull TextView scanDetailLabelText, @NonNull TextView scanDetailMilText,
      @NonNull TextView scanDetailTimestampText, @NonNull Toolbar scanDetailToolbar) {
    this.rootView = rootView;
    this.graphSectionLabel = graphSectionLabel;
    this.lineChartView = lineChartView;
    this.pidListRecyclerView = pidListRecyclerView;
    this.scanDetailDtcText = scanDetailDtcText;
    this.scanDetailLabelText = scanDetailLabelText;
    this.scanDetailMilText = scanDetailMilText;
    this.scanDetailTimestampText = scanDetailTimestampText;
    this.scanDetailToolbar = scanDetailToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScanDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root carries no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the ConstraintLayout root rather than the parent.
    // The parent, when given, still supplies layout params, and the addView below attaches it.
    View root = inflater.inflate(R.layout.scan_detail_activity, parent, false);
    // A true attachToParent requires a non-null parent because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanDetailActivityBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // Checks run in field order, so a layout missing lineChartView and scanDetailToolbar reports
      // lineChartView; the toolbar lookup is never reached.
      id = R.id.graphSectionLabel;
      TextView graphSectionLabel = ViewBindings.findChildViewById(rootView, id);
      if (graphSectionLabel == null) {
        break missingId;
      }

      id = R.id.lineChartView;
      LineChartView lineChartView = ViewBindings.findChildViewById(rootView, id);
      if (lineChartView == null) {
        break missingId;
      }

      id = R.id.pidListRecyclerView;
      RecyclerView pidListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (pidListRecyclerView == null) {
        break missingId;
      }

      id = R.id.scanDetailDtcText;
      TextView scanDetailDtcText = ViewBindings.findChildViewById(rootView, id);
      if (scanDetailDtcText == null) {
        break missingId;
      }

      id = R.id.scanDetailLabelText;
      TextView scanDetailLabelText = ViewBindings.findChildViewById(rootView, id);
      if (scanDetailLabelText == null) {
        break missingId;
      }

      id = R.id.scanDetailMilText;
      TextView scanDetailMilText = ViewBindings.findChildViewById(rootView, id);
      if (scanDetailMilText == null) {
        break missingId;
      }

      id = R.id.scanDetailTimestampText;
      TextView scanDetailTimestampText = ViewBindings.findChildViewById(rootView, id);
      if (scanDetailTimestampText == null) {
        break missingId;
      }

      id = R.id.scanDetailToolbar;
      Toolbar scanDetailToolbar = ViewBindings.findChildViewById(rootView, id);
      if (scanDetailToolbar == null) {
        break missingId;
      }

      // The cast needs rootView to be a ConstraintLayout; any other root type throws
      // ClassCastException here even when every child id was found.
      return new ScanDetailActivityBinding((ConstraintLayout) rootView, graphSectionLabel,
          lineChartView, pidListRecyclerView, scanDetailDtcText, scanDetailLabelText,
          scanDetailMilText, scanDetailTimestampText, scanDetailToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
