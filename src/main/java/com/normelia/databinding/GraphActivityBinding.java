/*
 * Binds a screen with a RelativeLayout root that holds a Toolbar, a button, a NestedScrollView, an
 * empty-state TextView and three parallel slots. Each slot is a MaterialCardView, a legend
 * TextView and a LineChartView sharing the suffix 0, 1 or 2. bind runs thirteen lookups in a fixed
 * order and passes the results to the private constructor only if all of them succeed. The first
 * null result stops the chain and is reported by resource name in a NullPointerException. Both
 * inflate overloads end in bind, so every path gives either a complete binding or that exception.
 */
package com.normelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normelia.R;
import com.normelia.ui.common.LineChartView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class GraphActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton changePidsButton;

  /**
   * The three slot cards are separate fields, not an array, so code that loops over slot indexes 0
   * to 2 has to map each index to these names itself.
   */
  @NonNull
  public final MaterialCardView chartSlotGroup0;

  @NonNull
  public final MaterialCardView chartSlotGroup1;

  @NonNull
  public final MaterialCardView chartSlotGroup2;

  @NonNull
  public final TextView graphEmptyText;

  @NonNull
  public final NestedScrollView graphScrollView;

  /**
   * The legend index follows the same suffix as the card and chart in its slot.
   */
  @NonNull
  public final TextView legendText0;

  @NonNull
  public final TextView legendText1;

  @NonNull
  public final TextView legendText2;

  /**
   * Typed as LineChartView, so the view under this ID must be of that class, or the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final LineChartView lineChart0;

  @NonNull
  public final LineChartView lineChart1;

  @NonNull
  public final LineChartView lineChart2;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Takes all thirteen children plus the root; only bind calls it, after every lookup has returned
   * a view.
   */
  private GraphActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton changePidsButton, @NonNull MaterialCardView chartSlotGroup0,
      @NonNull MaterialCardView chartSlotGroup1, @NonNull MaterialCardView chartSlotGroup2,
      @NonNull TextView graphEmptyText, @NonNull NestedScrollView graphScrollView,
      @NonNull TextView legendText0, @NonNull TextView legendText1, @NonNull TextView legendText2,
      @NonNull LineChartView lineChart0, @NonNull LineChartView lineChart1,
      @NonNull LineChartView lineChart2, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.changePidsButton = changePidsButton;
    this.chartSlotGroup0 = chartSlotGroup0;
    this.chartSlotGroup1 = chartSlotGroup1;
    this.chartSlotGroup2 = chartSlotGroup2;
    this.graphEmptyText = graphEmptyText;
    this.graphScrollView = graphScrollView;
    this.legendText0 = legendText0;
    this.legendText1 = legendText1;
    this.legendText2 = legendText2;
    this.lineChart0 = lineChart0;
    this.lineChart1 = lineChart1;
    this.lineChart2 = lineChart2;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GraphActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no container converts the root's layout_ attributes into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GraphActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that inflate returns the layout root rather than the parent; the root is
    // attached by hand only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.graph_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GraphActivityBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its ID, which is reported below.
    int id;
    // Thirteen lookups run in order. If lineChart1 alone is missing, the first ten succeed and the
    // eleventh breaks out with R.id.lineChart1 still in id, so that ID is the one reported.
    missingId: {
      id = R.id.changePidsButton;
      MaterialButton changePidsButton = ViewBindings.findChildViewById(rootView, id);
      if (changePidsButton == null) {
        break missingId;
      }

      id = R.id.chartSlotGroup0;
      MaterialCardView chartSlotGroup0 = ViewBindings.findChildViewById(rootView, id);
      if (chartSlotGroup0 == null) {
        break missingId;
      }

      id = R.id.chartSlotGroup1;
      MaterialCardView chartSlotGroup1 = ViewBindings.findChildViewById(rootView, id);
      if (chartSlotGroup1 == null) {
        break missingId;
      }

      id = R.id.chartSlotGroup2;
      MaterialCardView chartSlotGroup2 = ViewBindings.findChildViewById(rootView, id);
      if (chartSlotGroup2 == null) {
        break missingId;
      }

      id = R.id.graphEmptyText;
      TextView graphEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (graphEmptyText == null) {
        break missingId;
      }

      // Views inside this scroll view are still looked up from the root, because the search
      // reaches the whole subtree below the root's children.
      id = R.id.graphScrollView;
      NestedScrollView graphScrollView = ViewBindings.findChildViewById(rootView, id);
      if (graphScrollView == null) {
        break missingId;
      }

      id = R.id.legendText0;
      TextView legendText0 = ViewBindings.findChildViewById(rootView, id);
      if (legendText0 == null) {
        break missingId;
      }

      id = R.id.legendText1;
      TextView legendText1 = ViewBindings.findChildViewById(rootView, id);
      if (legendText1 == null) {
        break missingId;
      }

      id = R.id.legendText2;
      TextView legendText2 = ViewBindings.findChildViewById(rootView, id);
      if (legendText2 == null) {
        break missingId;
      }

      id = R.id.lineChart0;
      LineChartView lineChart0 = ViewBindings.findChildViewById(rootView, id);
      if (lineChart0 == null) {
        break missingId;
      }

      id = R.id.lineChart1;
      LineChartView lineChart1 = ViewBindings.findChildViewById(rootView, id);
      if (lineChart1 == null) {
        break missingId;
      }

      id = R.id.lineChart2;
      LineChartView lineChart2 = ViewBindings.findChildViewById(rootView, id);
      if (lineChart2 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens only after all lookups pass; a root of another type
      // throws ClassCastException here.
      return new GraphActivityBinding((RelativeLayout) rootView, changePidsButton, chartSlotGroup0,
          chartSlotGroup1, chartSlotGroup2, graphEmptyText, graphScrollView, legendText0,
          legendText1, legendText2, lineChart0, lineChart1, lineChart2, toolbar);
    }
    // Builds a message ending in the failing view's resource name, for example one ending in
    // id/legendText2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
