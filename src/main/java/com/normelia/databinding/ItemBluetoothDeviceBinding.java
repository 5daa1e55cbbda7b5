/*
 * Binds a row layout with a ConstraintLayout root into seven typed fields. Six are found by ID
 * below the root, and one, deviceRowRoot, is the root itself. inflate builds the row detached and
 * then calls bind. bind checks each ID in turn and builds the binding only once all six lookups
 * succeed, otherwise it throws a NullPointerException naming the first missing ID.
 */
package com.normelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normelia.R;

public final class ItemBluetoothDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView chipLikelyObd;

  @NonNull
  public final TextView chipPaired;

  @NonNull
  public final LinearLayout chipRow;

  @NonNull
  public final TextView deviceAddress;

  @NonNull
  public final TextView deviceName;

  /**
   * Holds the same object as rootView: the root is reachable both through this public field and
   * through getRoot.
   */
  @NonNull
  public final ConstraintLayout deviceRowRoot;

  /**
   * Declared as plain View, so any view class under likely_obd_accent_bar satisfies the lookup.
   */
  @NonNull
  public final View likelyObdAccentBar;

  /**
   * Private and called only from bind, where rootView and deviceRowRoot both receive the root.
   */
  private ItemBluetoothDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView chipLikelyObd, @NonNull TextView chipPaired,
      @NonNull LinearLayout chipRow, @NonNull TextView deviceAddress,
      @NonNull TextView deviceName, @NonNull ConstraintLayout deviceRowRoot,
      @NonNull View likelyObdAccentBar) {
    this.rootView = rootView;
    this.chipLikelyObd = chipLikelyObd;
    this.chipPaired = chipPaired;
    this.chipRow = chipRow;
    this.deviceAddress = deviceAddress;
    this.deviceName = deviceName;
    this.deviceRowRoot = deviceRowRoot;
    this.likelyObdAccentBar = likelyObdAccentBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBluetoothDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row's root LayoutParams are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBluetoothDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the row root, not the parent, is returned; attachToParent adds it by hand
    // and then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_bluetooth_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBluetoothDeviceBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its ID, which is reported below.
    int id;
    missingId: {
      // IDs are checked in this order: chip_likely_obd, chip_paired, chip_row, device_address,
      // device_name, likely_obd_accent_bar. If device_name and likely_obd_accent_bar are both
      // absent, device_name is reported.
      id = R.id.chip_likely_obd;
      TextView chipLikelyObd = ViewBindings.findChildViewById(rootView, id);
      if (chipLikelyObd == null) {
        break missingId;
      }

      id = R.id.chip_paired;
      TextView chipPaired = ViewBindings.findChildViewById(rootView, id);
      if (chipPaired == null) {
        break missingId;
      }

      id = R.id.chip_row;
      LinearLayout chipRow = ViewBindings.findChildViewById(rootView, id);
      if (chipRow == null) {
        break missingId;
      }

      id = R.id.device_address;
      TextView deviceAddress = ViewBindings.findChildViewById(rootView, id);
      if (deviceAddress == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      // Taken by cast instead of lookup because findChildViewById searches below the root's
      // children, so the root's own ID would not be found.
      ConstraintLayout deviceRowRoot = (ConstraintLayout) rootView;

      id = R.id.likely_obd_accent_bar;
      View likelyObdAccentBar = ViewBindings.findChildViewById(rootView, id);
      if (likelyObdAccentBar == null) {
        break missingId;
      }

      // rootView is passed twice, once as the private root and once as deviceRowRoot; a root that
      // is not a ConstraintLayout would already have thrown ClassCastException at the earlier
      // cast.
      return new ItemBluetoothDeviceBinding((ConstraintLayout) rootView, chipLikelyObd, chipPaired,
          chipRow, deviceAddress, deviceName, deviceRowRoot, likelyObdAccentBar);
    }
    // Reached only through a break, with id holding the ID of the view that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
