/*
 * Binds an item_garage_vehicle row: five children are looked up by id, and the ConstraintLayout
 * root is exposed twice, through getRoot and through the vehicleRowRoot field. The inflate
 * overloads pass their new view to bind, which builds the binding only once every lookup succeeds
 * and otherwise throws, naming the missing id.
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
import com.google.android.material.button.MaterialButton;

public final class ItemGarageVehicleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView activeBadge;

  @NonNull
  public final ImageButton deleteButton;

  @NonNull
  public final MaterialButton switchButton;

  @NonNull
  public final TextView vehicleDetailsText;

  @NonNull
  public final TextView vehicleNicknameText;

  /**
   * Always the same object as rootView, because bind fills it by casting the root instead of
   * looking up a child.
   */
  @NonNull
  public final ConstraintLayout vehicleRowRoot;

  private ItemGarageVehicleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView activeBadge, @NonNull ImageButton deleteButton,
      @NonNull MaterialButton switchButton, @NonNull TextView vehicleDetailsText,
      @NonNull TextView vehicleNicknameText, @NonNull ConstraintLayout vehicleRowRoot) {
    this.rootView = rootView;
    this.activeBadge = activeBadge;
    this.deleteButton = deleteButton;
    this.switchButton = switchButton;
    this.vehicleDetailsText = vehicleDetailsText;
    this.vehicleNicknameText = vehicleNicknameText;
    this.vehicleRowRoot = vehicleRowRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGarageVehicleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGarageVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false but a real parent gives the root layout params from that parent.
    // Attaching is left to the addView below, and requesting it with a null parent throws
    // NullPointerException there.
    View root = inflater.inflate(R.layout.item_garage_vehicle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGarageVehicleBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its id.
    int id;
    // When more than one child is missing, the first in the order activeBadge, deleteButton,
    // switchButton, vehicleDetailsText, vehicleNicknameText is the one reported.
    missingId: {
      id = R.id.activeBadge;
      TextView activeBadge = ViewBindings.findChildViewById(rootView, id);
      if (activeBadge == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      ImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.switchButton;
      MaterialButton switchButton = ViewBindings.findChildViewById(rootView, id);
      if (switchButton == null) {
        break missingId;
      }

      id = R.id.vehicleDetailsText;
      TextView vehicleDetailsText = ViewBindings.findChildViewById(rootView, id);
      if (vehicleDetailsText == null) {
        break missingId;
      }

      id = R.id.vehicleNicknameText;
      TextView vehicleNicknameText = ViewBindings.findChildViewById(rootView, id);
      if (vehicleNicknameText == null) {
        break missingId;
      }

      // No lookup is done here because the binding treats the root itself as vehicleRowRoot, so
      // this step can never take the missing-id path. The cast throws ClassCastException if the
      // root is another view type.
      ConstraintLayout vehicleRowRoot = (ConstraintLayout) rootView;

      return new ItemGarageVehicleBinding((ConstraintLayout) rootView, activeBadge, deleteButton,
          switchButton, vehicleDetailsText, vehicleNicknameText, vehicleRowRoot);
    }
    // Reached only through a break, so id still holds the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
