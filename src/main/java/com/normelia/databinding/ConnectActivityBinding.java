/*
 * Binds the views of the connect_activity layout to typed fields, so callers reach each banner,
 * button, list and status text without their own findViewById calls. Callers use one of the two
 * inflate methods, which inflate the layout and pass the root to bind, or call bind directly on a
 * root that is already inflated. bind looks up each required id under the root in a fixed order
 * and builds the binding only when every one is found. The first absent id stops the search and is
 * named in a NullPointerException. The binding only holds references, so the views stay in
 * whatever hierarchy the root belongs to.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normelia.R;
import com.google.android.material.button.MaterialButton;

/**
 * ViewBinding for connect_activity.xml.
 */
public final class ConnectActivityBinding implements ViewBinding {

    /**
     * The view passed to bind and returned by getRoot; connectRoot refers to the same object.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Every public field is final and set once in the constructor, and bind never passes null for
     * any of them, so callers can read them without null checks.
     */
    @NonNull
    public final LinearLayout bannerAdapterQuality;

    @NonNull
    public final LinearLayout bannerBtDisabled;

    @NonNull
    public final LinearLayout bannerPermissions;

    @NonNull
    public final MaterialButton btnDisconnect;

    @NonNull
    public final MaterialButton btnEnableBluetooth;

    @NonNull
    public final MaterialButton btnGrantPermissions;

    @NonNull
    public final MaterialButton btnRetry;

    @NonNull
    public final MaterialButton btnScan;

    @NonNull
    public final MaterialButton btnUseBle;

    @NonNull
    public final TextView connectHeaderTitle;

    /**
     * Not looked up as a child: bind casts the root itself to fill this, so this field and
     * getRoot() return the same ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout connectRoot;

    @NonNull
    public final NestedScrollView connectScroll;

    @NonNull
    public final TextView diagnosticsIdentity;

    @NonNull
    public final TextView diagnosticsProtocol;

    @NonNull
    public final LinearLayout diagnosticsSection;

    @NonNull
    public final TextView diagnosticsVoltage;

    @NonNull
    public final TextView emptyStateText;

    @NonNull
    public final LinearLayout errorSection;

    @NonNull
    public final TextView errorText;

    @NonNull
    public final TextView labelAvailableDevices;

    @NonNull
    public final TextView labelPairedDevices;

    /**
     * Both RecyclerViews are stored as found, with no adapter or layout manager attached here, so
     * that setup falls to the caller.
     */
    @NonNull
    public final RecyclerView recyclerPairedDevices;

    @NonNull
    public final RecyclerView recyclerScannedDevices;

    @NonNull
    public final TextView statusDeviceName;

    @NonNull
    public final ProgressBar statusProgress;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView textAdapterQualityWarning;

    /**
     * Private, so instances come only from bind, which has already checked that each argument is
     * non-null; the constructor only stores them and does no lookups.
     */
    private ConnectActivityBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull LinearLayout bannerAdapterQuality,
            @NonNull LinearLayout bannerBtDisabled,
            @NonNull LinearLayout bannerPermissions,
            @NonNull MaterialButton btnDisconnect,
            @NonNull MaterialButton btnEnableBluetooth,
            @NonNull MaterialButton btnGrantPermissions,
            @NonNull MaterialButton btnRetry,
            @NonNull MaterialButton btnScan,
            @NonNull MaterialButton btnUseBle,
            @NonNull TextView connectHeaderTitle,
            @NonNull ConstraintLayout connectRoot,
            @NonNull NestedScrollView connectScroll,
            @NonNull TextView diagnosticsIdentity,
            @NonNull TextView diagnosticsProtocol,
            @NonNull LinearLayout diagnosticsSection,
            @NonNull TextView diagnosticsVoltage,
            @NonNull TextView emptyStateText,
            @NonNull LinearLayout errorSection,
            @NonNull TextView errorText,
            @NonNull TextView labelAvailableDevices,
            @NonNull TextView labelPairedDevices,
            @NonNull RecyclerView recyclerPairedDevices,
            @NonNull RecyclerView recyclerScannedDevices,
            @NonNull TextView statusDeviceName,
            @NonNull ProgressBar statusProgress,
            @NonNull TextView statusText,
            @NonNull TextView textAdapterQualityWarning) {
        // Plain field copies in parameter order; adding a view means adding a field, a parameter
        // here, a lookup in bind and an argument in its final constructor call.
        this.rootView = rootView;
        this.bannerAdapterQuality = bannerAdapterQuality;
        this.bannerBtDisabled = bannerBtDisabled;
        this.bannerPermissions = bannerPermissions;
        this.btnDisconnect = btnDisconnect;
        this.btnEnableBluetooth = btnEnableBluetooth;
        this.btnGrantPermissions = btnGrantPermissions;
        this.btnRetry = btnRetry;
        this.btnScan = btnScan;
        this.btnUseBle = btnUseBle;
        this.connectHeaderTitle = connectHeaderTitle;
        this.connectRoot = connectRoot;
        this.connectScroll = connectScroll;
        this.diagnosticsIdentity = diagnosticsIdentity;
        this.diagnosticsProtocol = diagnosticsProtocol;
        this.diagnosticsSection = diagnosticsSection;
        this.diagnosticsVoltage = diagnosticsVoltage;
        this.emptyStateText = emptyStateText;
        this.errorSection = errorSection;
        this.errorText = errorText;
        this.labelAvailableDevices = labelAvailableDevices;
        this.labelPairedDevices = labelPairedDevices;
        this.recyclerPairedDevices = recyclerPairedDevices;
        this.recyclerScannedDevices = recyclerScannedDevices;
        this.statusDeviceName = statusDeviceName;
        this.statusProgress = statusProgress;
        this.statusText = statusText;
        this.textAdapterQualityWarning = textAdapterQualityWarning;
    }

    /**
     * Satisfies ViewBinding with a ConstraintLayout return type, which holds because bind casts
     * the root to that type before building the binding.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Form for a standalone root such as an activity content view: the parent is null, so the
     * root's layout_ attributes are not resolved against any container and nothing is attached.
     */
    @NonNull
    public static ConnectActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false, since attaching calls parent.addView
     * directly.
     */
    @NonNull
    public static ConnectActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, so the returned view is the layout's own root
        // rather than the parent, which bind needs; a given parent only supplies layout params for
        // that root.
        View root = inflater.inflate(R.layout.connect_activity, parent, false);
        if (attachToParent) {
            // Attached by hand after inflation so that bind still receives the layout root and not
            // the parent.
            parent.addView(root);
        }
        // If the layout lacks a required id, bind throws here, even though the root may already
        // have been added to parent above.
        return bind(root);
    }

    /**
     * Works on any view whose subtree holds the expected ids, such as a root inflated elsewhere.
     * Ids are looked up in the order written, so if both btn_retry and status_text were absent,
     * the search would stop at btn_retry and only that name would appear in the message.
     */
    @NonNull
    public static ConnectActivityBinding bind(@NonNull View rootView) {
        // Holds the id currently being looked up; it is declared outside the labeled block so the
        // throw after the block can name the id that failed.
        int id;
        // Labeled block: any break leaves it early and falls through to the throw, while the
        // success path returns from inside it.
        missingId: {
            // The view type is inferred from the local variable, so a view that has this id but a
            // different class fails with ClassCastException at the assignment rather than with the
            // missing-id error.
            id = R.id.banner_adapter_quality;
            LinearLayout bannerAdapterQuality = ViewBindings.findChildViewById(rootView, id);
            if (bannerAdapterQuality == null) {
                break missingId;
            }

            id = R.id.banner_bt_disabled;
            LinearLayout bannerBtDisabled = ViewBindings.findChildViewById(rootView, id);
            if (bannerBtDisabled == null) {
                break missingId;
            }

            id = R.id.banner_permissions;
            LinearLayout bannerPermissions = ViewBindings.findChildViewById(rootView, id);
            if (bannerPermissions == null) {
                break missingId;
            }

            id = R.id.btn_disconnect;
            MaterialButton btnDisconnect = ViewBindings.findChildViewById(rootView, id);
            if (btnDisconnect == null) {
                break missingId;
            }

            id = R.id.btn_enable_bluetooth;
            MaterialButton btnEnableBluetooth = ViewBindings.findChildViewById(rootView, id);
            if (btnEnableBluetooth == null) {
                break missingId;
            }

            id = R.id.btn_grant_permissions;
            MaterialButton btnGrantPermissions = ViewBindings.findChildViewById(rootView, id);
            if (btnGrantPermissions == null) {
                break missingId;
            }

            id = R.id.btn_retry;
            MaterialButton btnRetry = ViewBindings.findChildViewById(rootView, id);
            if (btnRetry == null) {
                break missingId;
            }

            id = R.id.btn_scan;
            MaterialButton btnScan = ViewBindings.findChildViewById(rootView, id);
            if (btnScan == null) {
                break missingId;
            }

            id = R.id.btn_use_ble;
            MaterialButton btnUseBle = ViewBindings.findChildViewById(rootView, id);
            if (btnUseBle == null) {
                break missingId;
            }

            id = R.id.connect_header_title;
            TextView connectHeaderTitle = ViewBindings.findChildViewById(rootView, id);
            if (connectHeaderTitle == null) {
                break missingId;
            }

            // No lookup for the root's own id; the root itself is cast instead. If rootView is not
            // a ConstraintLayout, this throws ClassCastException here, after the ten lookups above
            // have passed.
            ConstraintLayout connectRoot = (ConstraintLayout) rootView;

            id = R.id.connect_scroll;
            NestedScrollView connectScroll = ViewBindings.findChildViewById(rootView, id);
            if (connectScroll == null) {
                break missingId;
            }

            id = R.id.diagnostics_identity;
            TextView diagnosticsIdentity = ViewBindings.findChildViewById(rootView, id);
            if (diagnosticsIdentity == null) {
                break missingId;
            }

            id = R.id.diagnostics_protocol;
            TextView diagnosticsProtocol = ViewBindings.findChildViewById(rootView, id);
            if (diagnosticsProtocol == null) {
                break missingId;
            }

            id = R.id.diagnostics_section;
            LinearLayout diagnosticsSection = ViewBindings.findChildViewById(rootView, id);
            if (diagnosticsSection == null) {
                break missingId;
            }

            id = R.id.diagnostics_voltage;
            TextView diagnosticsVoltage = ViewBindings.findChildViewById(rootView, id);
            if (diagnosticsVoltage == null) {
                break missingId;
            }

            id = R.id.empty_state_text;
            TextView emptyStateText = ViewBindings.findChildViewById(rootView, id);
            if (emptyStateText == null) {
                break missingId;
            }

            id = R.id.error_section;
            LinearLayout errorSection = ViewBindings.findChildViewById(rootView, id);
            if (errorSection == null) {
                break missingId;
            }

            id = R.id.error_text;
            TextView errorText = ViewBindings.findChildViewById(rootView, id);
            if (errorText == null) {
                break missingId;
            }

            id = R.id.label_available_devices;
            TextView labelAvailableDevices = ViewBindings.findChildViewById(rootView, id);
            if (labelAvailableDevices == null) {
                break missingId;
            }

            id = R.id.label_paired_devices;
            TextView labelPairedDevices = ViewBindings.findChildViewById(rootView, id);
            if (labelPairedDevices == null) {
                break missingId;
            }

            id = R.id.recycler_paired_devices;
            RecyclerView recyclerPairedDevices = ViewBindings.findChildViewById(rootView, id);
            if (recyclerPairedDevices == null) {
                break missingId;
            }

            id = R.id.recycler_scanned_devices;
            RecyclerView recyclerScannedDevices = ViewBindings.findChildViewById(rootView, id);
            if (recyclerScannedDevices == null) {
                break missingId;
            }

            id = R.id.status_device_name;
            TextView statusDeviceName = ViewBindings.findChildViewById(rootView, id);
            if (statusDeviceName == null) {
                break missingId;
            }

            id = R.id.status_progress;
            ProgressBar statusProgress = ViewBindings.findChildViewById(rootView, id);
            if (statusProgress == null) {
                break missingId;
            }

            id = R.id.status_text;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = R.id.text_adapter_quality_warning;
            TextView textAdapterQualityWarning = ViewBindings.findChildViewById(rootView, id);
            if (textAdapterQualityWarning == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. The root is cast again for the rootView
            // parameter, so rootView and connectRoot are the same object.
            return new ConnectActivityBinding((ConstraintLayout) rootView, bannerAdapterQuality,
                    bannerBtDisabled, bannerPermissions, btnDisconnect, btnEnableBluetooth,
                    btnGrantPermissions, btnRetry, btnScan, btnUseBle, connectHeaderTitle, connectRoot,
                    connectScroll, diagnosticsIdentity, diagnosticsProtocol, diagnosticsSection,
                    diagnosticsVoltage, emptyStateText, errorSection, errorText, labelAvailableDevices,
                    labelPairedDevices, recyclerPairedDevices, recyclerScannedDevices,
                    statusDeviceName, statusProgress, statusText, textAdapterQualityWarning);
        }
        // Reached only through break missingId. getResourceName gives the package:type/entry form,
        // so a missing scan button reads "Missing required view with ID:
        // com.normelia:id/btn_scan".
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
