/*
 * Binds the dashboard_activity layout's title, status views, empty-state views and nine gauge
 * slots to typed fields. Instances come from inflate, which inflates the layout and passes its
 * root to bind, or from bind called on a root that already exists. bind checks each required id in
 * turn and throws a NullPointerException naming the first one that is absent, so a returned
 * binding never holds a null view. The gauge slots are separate fields numbered 0 to 8 rather than
 * an array, so code that walks them must list each one.
 */
package com.normelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normelia.R;
import com.normelia.ui.common.GaugeView;
import com.google.android.material.button.MaterialButton;

/**
 * ViewBinding for dashboard_activity.xml.
 */
public final class DashboardActivityBinding implements ViewBinding {

    /**
     * The inflated root, cast to ConstraintLayout in bind and returned by getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView dashboardTitleLabel;

    @NonNull
    public final TextView emptyStateBody;

    @NonNull
    public final MaterialButton emptyStateButton;

    /**
     * Bound as a ConstraintLayout Group; its id must exist in the layout like any other, so
     * removing the group from the XML makes bind fail.
     */
    @NonNull
    public final Group emptyStateGroup;

    @NonNull
    public final ImageView emptyStateIcon;

    @NonNull
    public final TextView emptyStateTitle;

    @NonNull
    public final TextView fuelEconomyText;

    @NonNull
    public final GridLayout gaugeGrid;

    @NonNull
    public final ScrollView gaugeScroll;

    /**
     * Nine slots, gaugeSlot0 to gaugeSlot8, each its own field with no list of them kept; adding a
     * tenth slot means a field, a constructor parameter, a lookup in bind and an argument in the
     * final constructor call.
     */
    @NonNull
    public final GaugeView gaugeSlot0;

    @NonNull
    public final GaugeView gaugeSlot1;

    @NonNull
    public final GaugeView gaugeSlot2;

    @NonNull
    public final GaugeView gaugeSlot3;

    @NonNull
    public final GaugeView gaugeSlot4;

    @NonNull
    public final GaugeView gaugeSlot5;

    @NonNull
    public final GaugeView gaugeSlot6;

    @NonNull
    public final GaugeView gaugeSlot7;

    @NonNull
    public final GaugeView gaugeSlot8;

    /**
     * Typed as a plain View, so only View methods are available on it without a cast.
     */
    @NonNull
    public final View statusIndicatorDot;

    @NonNull
    public final TextView statusLabel;

    @NonNull
    public final TextView tapToSwapHint;

    /**
     * Private; only bind calls it, after every lookup has returned non-null.
     */
    private DashboardActivityBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView dashboardTitleLabel,
            @NonNull TextView emptyStateBody,
            @NonNull MaterialButton emptyStateButton,
            @NonNull Group emptyStateGroup,
            @NonNull ImageView emptyStateIcon,
            @NonNull TextView emptyStateTitle,
            @NonNull TextView fuelEconomyText,
            @NonNull GridLayout gaugeGrid,
            @NonNull ScrollView gaugeScroll,
            @NonNull GaugeView gaugeSlot0,
            @NonNull GaugeView gaugeSlot1,
            @NonNull GaugeView gaugeSlot2,
            @NonNull GaugeView gaugeSlot3,
            @NonNull GaugeView gaugeSlot4,
            @NonNull GaugeView gaugeSlot5,
            @NonNull GaugeView gaugeSlot6,
            @NonNull GaugeView gaugeSlot7,
            @NonNull GaugeView gaugeSlot8,
            @NonNull View statusIndicatorDot,
            @NonNull TextView statusLabel,
            @NonNull TextView tapToSwapHint) {
        // Stores the arguments unchanged; the binding does no other work on the views.
        this.rootView = rootView;
        this.dashboardTitleLabel = dashboardTitleLabel;
        this.emptyStateBody = emptyStateBody;
        this.emptyStateButton = emptyStateButton;
        this.emptyStateGroup = emptyStateGroup;
        this.emptyStateIcon = emptyStateIcon;
        this.emptyStateTitle = emptyStateTitle;
        this.fuelEconomyText = fuelEconomyText;
        this.gaugeGrid = gaugeGrid;
        this.gaugeScroll = gaugeScroll;
        this.gaugeSlot0 = gaugeSlot0;
        this.gaugeSlot1 = gaugeSlot1;
        this.gaugeSlot2 = gaugeSlot2;
        this.gaugeSlot3 = gaugeSlot3;
        this.gaugeSlot4 = gaugeSlot4;
        this.gaugeSlot5 = gaugeSlot5;
        this.gaugeSlot6 = gaugeSlot6;
        this.gaugeSlot7 = gaugeSlot7;
        this.gaugeSlot8 = gaugeSlot8;
        this.statusIndicatorDot = statusIndicatorDot;
        this.statusLabel = statusLabel;
        this.tapToSwapHint = tapToSwapHint;
    }

    /**
     * Covariant override of ViewBinding.getRoot, returning the root that bind cast to
     * ConstraintLayout.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Null parent and no attachment, which suits a root that will be set as an activity's content
     * view.
     */
    @NonNull
    public static DashboardActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Requires a non-null parent when attachToParent is true, because parent.addView is then
     * called directly.
     */
    @NonNull
    public static DashboardActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout's root, which bind needs; a
        // given parent only provides layout params.
        View root = inflater.inflate(R.layout.dashboard_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // A missing id throws from bind after the root may already have been added to parent.
        return bind(root);
    }

    /**
     * No field here is filled from the root itself, so the ConstraintLayout cast happens only in
     * the final constructor call, and a root of the wrong type fails with ClassCastException after
     * all twenty-one lookups pass.
     */
    @NonNull
    public static DashboardActivityBinding bind(@NonNull View rootView) {
        // Tracks the id under lookup so the throw after the labeled block can name it.
        int id;
        missingId: {
            id = R.id.dashboard_title_label;
            TextView dashboardTitleLabel = ViewBindings.findChildViewById(rootView, id);
            if (dashboardTitleLabel == null) {
                break missingId;
            }

            id = R.id.empty_state_body;
            TextView emptyStateBody = ViewBindings.findChildViewById(rootView, id);
            if (emptyStateBody == null) {
                break missingId;
            }

            id = R.id.empty_state_button;
            MaterialButton emptyStateButton = ViewBindings.findChildViewById(rootView, id);
            if (emptyStateButton == null) {
                break missingId;
            }

            id = R.id.empty_state_group;
            Group emptyStateGroup = ViewBindings.findChildViewById(rootView, id);
            if (emptyStateGroup == null) {
                break missingId;
            }

            id = R.id.empty_state_icon;
            ImageView emptyStateIcon = ViewBindings.findChildViewById(rootView, id);
            if (emptyStateIcon == null) {
                break missingId;
            }

            id = R.id.empty_state_title;
            TextView emptyStateTitle = ViewBindings.findChildViewById(rootView, id);
            if (emptyStateTitle == null) {
                break missingId;
            }

            id = R.id.fuel_economy_text;
            TextView fuelEconomyText = ViewBindings.findChildViewById(rootView, id);
            if (fuelEconomyText == null) {
                break missingId;
            }

            id = R.id.gauge_grid;
            GridLayout gaugeGrid = ViewBindings.findChildViewById(rootView, id);
            if (gaugeGrid == null) {
                break missingId;
            }

            id = R.id.gauge_scroll;
            ScrollView gaugeScroll = ViewBindings.findChildViewById(rootView, id);
            if (gaugeScroll == null) {
                break missingId;
            }

            // Slots are checked in numeric order, so if several are missing, the lowest-numbered
            // one is named in the exception.
            id = R.id.gauge_slot_0;
            GaugeView gaugeSlot0 = ViewBindings.findChildViewById(rootView, id);
            if (gaugeSlot0 == null) {
                break missingId;
            }

            id = R.id.gauge_slot_1;
            GaugeView gaugeSlot1 = ViewBindings.findChildViewById(rootView, id);
            if (gaugeSlot1 == null) {
                break missingId;
            }

            id = R.id.gauge_slot_2;
            GaugeView gaugeSlot2 = ViewBindings.findChildViewById(rootView, id);
            if (gaugeSlot2 == null) {
                break missingId;
            }

            id = R.id.gauge_slot_3;
            GaugeView gaugeSlot3 = ViewBindings.findChildViewById(rootView, id);
            if (gaugeSlot3 == null) {
                break missingId;
            }

            id = R.id.gauge_slot_4;
            GaugeView gaugeSlot4 = ViewBindings.findChildViewById(rootView, id);
            if (gaugeSlot4 == null) {
                break missingId;
            }

            id = R.id.gauge_slot_5;
            GaugeView gaugeSlot5 = ViewBindings.findChildViewById(rootView, id);
            if (gaugeSlot5 == null) {
                break missingId;
            }

            id = R.id.gauge_slot_6;
            GaugeView gaugeSlot6 = ViewBindings.findChildViewById(rootView, id);
            if (gaugeSlot6 == null) {
                break missingId;
            }

            id = R.id.gauge_slot_7;
            GaugeView gaugeSlot7 = ViewBindings.findChildViewById(rootView, id);
            if (gaugeSlot7 == null) {
                break missingId;
            }

            id = R.id.gauge_slot_8;
            GaugeView gaugeSlot8 = ViewBindings.findChildViewById(rootView, id);
            if (gaugeSlot8 == null) {
                break missingId;
            }

            id = R.id.status_indicator_dot;
            View statusIndicatorDot = ViewBindings.findChildViewById(rootView, id);
            if (statusIndicatorDot == null) {
                break missingId;
            }

            id = R.id.status_label;
            TextView statusLabel = ViewBindings.findChildViewById(rootView, id);
            if (statusLabel == null) {
                break missingId;
            }

            id = R.id.tap_to_swap_hint;
            TextView tapToSwapHint = ViewBindings.findChildViewById(rootView, id);
            if (tapToSwapHint == null) {
                break missingId;
            }

            // Reached only when all lookups succeeded. The argument order must match the
            // constructor parameters exactly: many share the type GaugeView or TextView, so
            // swapping two would still compile.
            return new DashboardActivityBinding((ConstraintLayout) rootView, dashboardTitleLabel,
                    emptyStateBody, emptyStateButton, emptyStateGroup, emptyStateIcon, emptyStateTitle,
                    fuelEconomyText, gaugeGrid, gaugeScroll, gaugeSlot0, gaugeSlot1, gaugeSlot2,
                    gaugeSlot3, gaugeSlot4, gaugeSlot5, gaugeSlot6, gaugeSlot7, gaugeSlot8,
                    statusIndicatorDot, statusLabel, tapToSwapHint);
        }
        // Reached only through break missingId. The message ends with the full resource name, for
        // example com.normelia:id/gauge_slot_4.
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
