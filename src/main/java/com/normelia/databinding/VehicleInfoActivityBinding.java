/*
 * Wraps the vehicle info screen layout in one object that holds typed references to its views,
 * including nine detail rows. Each row is kept as a nested RowVehicleDetailBinding rather than as
 * a bare view. The inflate overloads build the layout and pass its root to bind. bind checks all
 * eighteen direct lookups and returns an instance only when every one is found; otherwise it
 * throws, naming the first missing id. Unlike a binding with optional views, no field here can be
 * null, so callers may use any field directly. getRoot returns the outer NestedScrollView for use
 * as the content view.
 */
package com.normelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normelia.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;

@SuppressWarnings("checkstyle:AvoidStarImport:java.lang.*")
public final class VehicleInfoActivityBinding implements ViewBinding {
  /**
   * The outer scroll container; bind casts the root it is given to this type, so the layout's top
   * element must be a NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton readVinButton;

  /**
   * Holds a binding, not a view: this row's root and inner views are reached through the
   * RowVehicleDetailBinding fields, and the same goes for the eight rows below.
   */
  @NonNull
  public final RowVehicleDetailBinding rowBody;

  @NonNull
  public final RowVehicleDetailBinding rowDriveType;

  @NonNull
  public final RowVehicleDetailBinding rowEngine;

  @NonNull
  public final RowVehicleDetailBinding rowMake;

  @NonNull
  public final RowVehicleDetailBinding rowModel;

  @NonNull
  public final RowVehicleDetailBinding rowPlantCompany;

  @NonNull
  public final RowVehicleDetailBinding rowPlantCountry;

  @NonNull
  public final RowVehicleDetailBinding rowTransmission;

  @NonNull
  public final RowVehicleDetailBinding rowYear;

  @NonNull
  public final ChipGroup supportedPidsChipGroup;

  @NonNull
  public final TextView supportedPidsEmptyText;

  @NonNull
  public final TextView supportedPidsHeaderText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout vehicleDetailsGroup;

  @NonNull
  public final TextView vinErrorText;

  @NonNull
  public final ProgressBar vinReadingProgress;

  @NonNull
  public final TextView vinValueText;

  /**
   * Only bind calls this, and only after every argument has been found non-null, which is what
   * lets all fields carry NonNull.
   */
  private VehicleInfoActivityBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton readVinButton, @NonNull RowVehicleDetailBinding rowBody,
      @NonNull RowVehicleDetailBinding rowDriveType, @NonNull RowVehicleDetailBinding rowEngine,
      @NonNull RowVehicleDetailBinding rowMake, @NonNull RowVehicleDetailBinding rowModel,
      @NonNull RowVehicleDetailBinding rowPlantCompany,
      @NonNull RowVehicleDetailBinding rowPlantCountry,
      @NonNull RowVehicleDetailBinding rowTransmission, @NonNull RowVehicleDetailBinding rowYear,
      @NonNull ChipGroup supportedPidsChipGroup, @NonNull TextView supportedPidsEmptyText,
      @NonNull TextView supportedPidsHeaderText, @NonNull Toolbar toolbar,
      @NonNull LinearLayout vehicleDetailsGroup, @NonNull TextView vinErrorText,
      @NonNull ProgressBar vinReadingProgress, @NonNull TextView vinValueText) {
    this.rootView = rootView;
    this.readVinButton = readVinButton;
    this.rowBody = rowBody;
    this.rowDriveType = rowDriveType;
    this.rowEngine = rowEngine;
    this.rowMake = rowMake;
    this.rowModel = rowModel;
    this.rowPlantCompany = rowPlantCompany;
    this.rowPlantCountry = rowPlantCountry;
    this.rowTransmission = rowTransmission;
    this.rowYear = rowYear;
    this.supportedPidsChipGroup = supportedPidsChipGroup;
    this.supportedPidsEmptyText = supportedPidsEmptyText;
    this.supportedPidsHeaderText = supportedPidsHeaderText;
    this.toolbar = toolbar;
    this.vehicleDetailsGroup = vehicleDetailsGroup;
    this.vinErrorText = vinErrorText;
    this.vinReadingProgress = vinReadingProgress;
    this.vinValueText = vinValueText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Always returns the view that bind received, so this root and every field and row binding
    // belong to one tree.
    return rootView;
  }

  @NonNull
  public static VehicleInfoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach; LayoutInflater then leaves the root's layout params
    // unresolved until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VehicleInfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false at this point, because LayoutInflater.inflate returns the parent
    // when it attaches; adding the view below keeps bind working on the scroll view itself.
    View root = inflater.inflate(R.layout.vehicle_info_activity, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or addView is called on null and
      // throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehicleInfoActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any missing required view breaks out of this block with id holding its resource id, and
    // control falls to the throw below; the only way to skip that throw is the return at the end
    // of the block.
    missingId: {
      // Lookups run in alphabetical order of id, so when several views are missing the exception
      // names the first in that order, for example rowEngine rather than rowYear.
      id = R.id.readVinButton;
      MaterialButton readVinButton = ViewBindings.findChildViewById(rootView, id);
      if (readVinButton == null) {
        break missingId;
      }

      id = R.id.rowBody;
      // The row is found as a plain View because only its binding is stored; the row's own
      // children are resolved from this view in the next step.
      View rowBody = ViewBindings.findChildViewById(rootView, id);
      if (rowBody == null) {
        break missingId;
      }
      // All nine rows use the same binding type, so their inner views share ids; binding against
      // each row view rather than rootView keeps each row's lookups inside that row.
      RowVehicleDetailBinding binding_rowBody = RowVehicleDetailBinding.bind(rowBody);

      id = R.id.rowDriveType;
      View rowDriveType = ViewBindings.findChildViewById(rootView, id);
      if (rowDriveType == null) {
        break missingId;
      }
      RowVehicleDetailBinding binding_rowDriveType = RowVehicleDetailBinding.bind(rowDriveType);

      id = R.id.rowEngine;
      View rowEngine = ViewBindings.findChildViewById(rootView, id);
      if (rowEngine == null) {
        break missingId;
      }
      RowVehicleDetailBinding binding_rowEngine = RowVehicleDetailBinding.bind(rowEngine);

      id = R.id.rowMake;
      View rowMake = ViewBindings.findChildViewById(rootView, id);
      if (rowMake == null) {
        break missingId;
      }
      RowVehicleDetailBinding binding_rowMake = RowVehicleDetailBinding.bind(rowMake);

      id = R.id.rowModel;
      View rowModel = ViewBindings.findChildViewById(rootView, id);
      if (rowModel == null) {
        break missingId;
      }
      RowVehicleDetailBinding binding_rowModel = RowVehicleDetailBinding.bind(rowModel);

      id = R.id.rowPlantCompany;
      View rowPlantCompany = ViewBindings.findChildViewById(rootView, id);
      if (rowPlantCompany == null) {
        break missingId;
      }
      RowVehicleDetailBinding binding_rowPlantCompany = RowVehicleDetailBinding.bind(rowPlantCompany);

      id = R.id.rowPlantCountry;
      View rowPlantCountry = ViewBindings.findChildViewById(rootView, id);
      if (rowPlantCountry == null) {
        break missingId;
      }
      RowVehicleDetailBinding binding_rowPlantCountry = RowVehicleDetailBinding.bind(rowPlantCountry);

      id = R.id.rowTransmission;
      View rowTransmission = ViewBindings.findChildViewById(rootView, id);
      if (rowTransmission == null) {
        break missingId;
      }
      RowVehicleDetailBinding binding_rowTransmission = RowVehicleDetailBinding.bind(rowTransmission);

      id = R.id.rowYear;
      View rowYear = ViewBindings.findChildViewById(rootView, id);
      if (rowYear == null) {
        break missingId;
      }
      RowVehicleDetailBinding binding_rowYear = RowVehicleDetailBinding.bind(rowYear);

      id = R.id.supportedPidsChipGroup;
      ChipGroup supportedPidsChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (supportedPidsChipGroup == null) {
        break missingId;
      }

      id = R.id.supportedPidsEmptyText;
      TextView supportedPidsEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (supportedPidsEmptyText == null) {
        break missingId;
      }

      id = R.id.supportedPidsHeaderText;
      TextView supportedPidsHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (supportedPidsHeaderText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.vehicleDetailsGroup;
      LinearLayout vehicleDetailsGroup = ViewBindings.findChildViewById(rootView, id);
      if (vehicleDetailsGroup == null) {
        break missingId;
      }

      id = R.id.vinErrorText;
      TextView vinErrorText = ViewBindings.findChildViewById(rootView, id);
      if (vinErrorText == null) {
        break missingId;
      }

      id = R.id.vinReadingProgress;
      ProgressBar vinReadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (vinReadingProgress == null) {
        break missingId;
      }

      id = R.id.vinValueText;
      TextView vinValueText = ViewBindings.findChildViewById(rootView, id);
      if (vinValueText == null) {
        break missingId;
      }

      // A root that is not a NestedScrollView fails this cast with ClassCastException, even after
      // every child has been found.
      return new VehicleInfoActivityBinding((NestedScrollView) rootView, readVinButton,
          binding_rowBody, binding_rowDriveType, binding_rowEngine, binding_rowMake, binding_rowModel,
          binding_rowPlantCompany, binding_rowPlantCountry, binding_rowTransmission, binding_rowYear,
          supportedPidsChipGroup, supportedPidsEmptyText, supportedPidsHeaderText, toolbar,
          vehicleDetailsGroup, vinErrorText, vinReadingProgress, vinValueText);
    }
    // Converts the stored numeric id to a name of the form package:id/vinValueText, so the
    // exception message says which required view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
