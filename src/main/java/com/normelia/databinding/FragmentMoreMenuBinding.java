/*
 * Gives typed access to a scrollable menu screen whose eight child rows each get their own nested
 * ItemMoreMenuRowBinding. Both inflate overloads lead into bind. bind finds each row by ID below
 * the root, wraps it with ItemMoreMenuRowBinding.bind, and only after all eight succeed builds an
 * instance through the private constructor. A missing row stops the lookups at once and becomes a
 * NullPointerException that names that row's resource. Every field is final and set once, so a
 * binding reflects the view tree as it was when bind ran.
 */
package com.normelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normelia.R;

public final class FragmentMoreMenuBinding implements ViewBinding {
  /**
   * The layout root, cast to NestedScrollView in bind and exposed only through getRoot, as the
   * ViewBinding interface requires.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Each row field holds a nested binding rather than a raw View; the nested binding's root is the
   * child found under the matching ID, for example row_garage for rowGarage.
   */
  @NonNull
  public final ItemMoreMenuRowBinding rowGarage;

  @NonNull
  public final ItemMoreMenuRowBinding rowGraph;

  @NonNull
  public final ItemMoreMenuRowBinding rowHistory;

  @NonNull
  public final ItemMoreMenuRowBinding rowLiveData;

  @NonNull
  public final ItemMoreMenuRowBinding rowRecalls;

  @NonNull
  public final ItemMoreMenuRowBinding rowReports;

  @NonNull
  public final ItemMoreMenuRowBinding rowSettings;

  @NonNull
  public final ItemMoreMenuRowBinding rowUpgrade;

  /**
   * Private, so the only way to get an instance is through bind, after every row has been found;
   * the arguments come in the same order as the lookups.
   */
  private FragmentMoreMenuBinding(@NonNull NestedScrollView rootView,
      @NonNull ItemMoreMenuRowBinding rowGarage, @NonNull ItemMoreMenuRowBinding rowGraph,
      @NonNull ItemMoreMenuRowBinding rowHistory, @NonNull ItemMoreMenuRowBinding rowLiveData,
      @NonNull ItemMoreMenuRowBinding rowRecalls, @NonNull ItemMoreMenuRowBinding rowReports,
      @NonNull ItemMoreMenuRowBinding rowSettings, @NonNull ItemMoreMenuRowBinding rowUpgrade) {
    this.rootView = rootView;
    this.rowGarage = rowGarage;
    this.rowGraph = rowGraph;
    this.rowHistory = rowHistory;
    this.rowLiveData = rowLiveData;
    this.rowRecalls = rowRecalls;
    this.rowReports = rowReports;
    this.rowSettings = rowSettings;
    this.rowUpgrade = rowUpgrade;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoreMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into LayoutParams from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoreMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always passed as false, because LayoutInflater would otherwise return the parent
    // instead of the layout root; the parent still lets the root take matching layout params, and
    // the attach is done by hand below.
    View root = inflater.inflate(R.layout.fragment_more_menu, parent, false);
    // If attachToParent is true, parent must be non-null, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoreMenuBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its ID, which is reported below.
    int id;
    // A labelled block used as a forward jump: each failed lookup breaks past the return to the
    // throw, with id still holding the ID it was looking for. Rows are checked in field order, so
    // if row_graph and row_upgrade are both absent, the message names row_graph, the first one
    // reached.
    missingId: {
      id = R.id.row_garage;
      View rowGarage = ViewBindings.findChildViewById(rootView, id);
      if (rowGarage == null) {
        break missingId;
      }
      // Each row is bound straight after its own lookup, and the row view found under the ID is
      // passed as the nested binding's root.
      ItemMoreMenuRowBinding binding_rowGarage = ItemMoreMenuRowBinding.bind(rowGarage);

      id = R.id.row_graph;
      View rowGraph = ViewBindings.findChildViewById(rootView, id);
      if (rowGraph == null) {
        break missingId;
      }
      ItemMoreMenuRowBinding binding_rowGraph = ItemMoreMenuRowBinding.bind(rowGraph);

      id = R.id.row_history;
      View rowHistory = ViewBindings.findChildViewById(rootView, id);
      if (rowHistory == null) {
        break missingId;
      }
      ItemMoreMenuRowBinding binding_rowHistory = ItemMoreMenuRowBinding.bind(rowHistory);

      id = R.id.row_live_data;
      View rowLiveData = ViewBindings.findChildViewById(rootView, id);
      if (rowLiveData == null) {
        break missingId;
      }
      ItemMoreMenuRowBinding binding_rowLiveData = ItemMoreMenuRowBinding.bind(rowLiveData);

      id = R.id.row_recalls;
      View rowRecalls = ViewBindings.findChildViewById(rootView, id);
      if (rowRecalls == null) {
        break missingId;
      }
      ItemMoreMenuRowBinding binding_rowRecalls = ItemMoreMenuRowBinding.bind(rowRecalls);

      id = R.id.row_reports;
      View rowReports = ViewBindings.findChildViewById(rootView, id);
      if (rowReports == null) {
        break missingId;
      }
      ItemMoreMenuRowBinding binding_rowReports = ItemMoreMenuRowBinding.bind(rowReports);

      id = R.id.row_settings;
      View rowSettings = ViewBindings.findChildViewById(rootView, id);
      if (rowSettings == null) {
        break missingId;
      }
      ItemMoreMenuRowBinding binding_rowSettings = ItemMoreMenuRowBinding.bind(rowSettings);

      id = R.id.row_upgrade;
      View rowUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (rowUpgrade == null) {
        break missingId;
      }
      ItemMoreMenuRowBinding binding_rowUpgrade = ItemMoreMenuRowBinding.bind(rowUpgrade);

      // The cast assumes the layout root is a NestedScrollView; any other root type throws
      // ClassCastException here, after all lookups have passed.
      return new FragmentMoreMenuBinding((NestedScrollView) rootView, binding_rowGarage,
          binding_rowGraph, binding_rowHistory, binding_rowLiveData, binding_rowRecalls,
          binding_rowReports, binding_rowSettings, binding_rowUpgrade);
    }
    // getResourceName turns the failing ID into a package:type/entry string ending in
    // id/row_settings or similar; this line is reached only through a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
