/*
 * Maps a layout with a RelativeLayout root onto final typed fields: a Toolbar, a RecyclerView, a
 * TextView, a LinearLayout and a MaterialButton. inflate builds the tree detached and calls bind.
 * bind resolves the five IDs one after another and builds the binding only when all are present;
 * otherwise it throws a NullPointerException naming the first absent ID.
 */
package com.normelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

public final class GarageActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * addVehicleButton and bottomActionBar are each looked up from the root on their own, so the
   * binding does not record whether one sits inside the other.
   */
  @NonNull
  public final MaterialButton addVehicleButton;

  @NonNull
  public final LinearLayout bottomActionBar;

  @NonNull
  public final TextView emptyStateText;

  @NonNull
  public final RecyclerView garageRecyclerView;

  @NonNull
  public final Toolbar garageToolbar;

  /**
   * Private, so instances come only from bind once every lookup has succeeded.
   */
  private GarageActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton addVehicleButton, @NonNull LinearLayout bottomActionBar,
      @NonNull TextView emptyStateText, @NonNull RecyclerView garageRecyclerView,
      @NonNull Toolbar garageToolbar) {
    this.rootView = rootView;
    this.addVehicleButton = addVehicleButton;
    this.bottomActionBar = bottomActionBar;
    this.emptyStateText = emptyStateText;
    this.garageRecyclerView = garageRecyclerView;
    this.garageToolbar = garageToolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GarageActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout params are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GarageActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the layout root; attachToParent then adds it by
    // hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.garage_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GarageActivityBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its ID, which is reported below.
    int id;
    // IDs are checked in this order: addVehicleButton, bottomActionBar, emptyStateText,
    // garageRecyclerView, garageToolbar. If only garageRecyclerView is missing, three lookups pass
    // and the fourth breaks out with its ID.
    missingId: {
      id = R.id.addVehicleButton;
      MaterialButton addVehicleButton = ViewBindings.findChildViewById(rootView, id);
      if (addVehicleButton == null) {
        break missingId;
      }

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

      id = R.id.garageRecyclerView;
      RecyclerView garageRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (garageRecyclerView == null) {
        break missingId;
      }

      id = R.id.garageToolbar;
      Toolbar garageToolbar = ViewBindings.findChildViewById(rootView, id);
      if (garageToolbar == null) {
        break missingId;
      }

      // The cast to RelativeLayout is unchecked until here; a root of another type throws
      // ClassCastException.
      return new GarageActivityBinding((RelativeLayout) rootView, addVehicleButton,
          bottomActionBar, emptyStateText, garageRecyclerView, garageToolbar);
    }
    // Reached only by a break, so id holds the ID of the view that came back null, and
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
