/*
 * Wraps the onboarding_activity layout, a ConstraintLayout root with nineteen looked-up
 * descendants: four MaterialButtons, two button rows, three indicator dots, a group, title and
 * body for each of three pages, and an indicator row. Callers create it with one of the inflate
 * overloads, or with bind on a tree that is already inflated. Every path ends in bind, which
 * resolves those children in a fixed order and stops at the first missing id with a
 * NullPointerException that names it. Once built, all fields are final and non-null.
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
import com.google.android.material.button.MaterialButton;

public final class OnboardingActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnConnectAdapter;

  @NonNull
  public final MaterialButton btnNext;

  @NonNull
  public final MaterialButton btnSkip;

  @NonNull
  public final MaterialButton btnTryDemo;

  @NonNull
  public final LinearLayout buttonRow12;

  @NonNull
  public final LinearLayout buttonRow3;

  /**
   * Typed as plain View, so only View methods are available on it without a cast, and bind accepts
   * any view class under this id.
   */
  @NonNull
  public final View dot1;

  @NonNull
  public final View dot2;

  @NonNull
  public final View dot3;

  /**
   * The root cast again, not a child: it is the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout onboardingRoot;

  @NonNull
  public final TextView page1Body;

  @NonNull
  public final ConstraintLayout page1Group;

  @NonNull
  public final TextView page1Title;

  @NonNull
  public final TextView page2Body;

  @NonNull
  public final ConstraintLayout page2Group;

  @NonNull
  public final TextView page2Title;

  @NonNull
  public final TextView page3Body;

  @NonNull
  public final ConstraintLayout page3Group;

  @NonNull
  public final TextView page3Title;

  @NonNull
  public final LinearLayout pageIndicatorRow;

  /**
   * Private, so bind is the only caller. The argument order must match the call in bind, where
   * many neighbouring parameters share a type and a swap would still compile.
   */
  private OnboardingActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnConnectAdapter, @NonNull MaterialButton btnNext,
      @NonNull MaterialButton btnSkip, @NonNull MaterialButton btnTryDemo,
      @NonNull LinearLayout buttonRow12, @NonNull LinearLayout buttonRow3, @NonNull View dot1,
      @NonNull View dot2, @NonNull View dot3, @NonNull ConstraintLayout onboardingRoot,
      @NonNull TextView page1Body, @NonNull ConstraintLayout page1Group,
      @NonNull TextView page1Title, @NonNull TextView page2Body,
      @NonNull ConstraintLayout page2Group, @NonNull TextView page2Title,
      @NonNull TextView page3Body, @NonNull ConstraintLayout page3Group,
      @NonNull TextView page3Title, @NonNull LinearLayout pageIndicatorRow) {
    this.rootView = rootView;
    this.btnConnectAdapter = btnConnectAdapter;
    this.btnNext = btnNext;
    this.btnSkip = btnSkip;
    this.btnTryDemo = btnTryDemo;
    this.buttonRow12 = buttonRow12;
    this.buttonRow3 = buttonRow3;
    this.dot1 = dot1;
    this.dot2 = dot2;
    this.dot3 = dot3;
    this.onboardingRoot = onboardingRoot;
    this.page1Body = page1Body;
    this.page1Group = page1Group;
    this.page1Title = page1Title;
    this.page2Body = page2Body;
    this.page2Group = page2Group;
    this.page2Title = page2Title;
    this.page3Body = page3Body;
    this.page3Group = page3Group;
    this.page3Title = page3Title;
    this.pageIndicatorRow = pageIndicatorRow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the view is neither attached nor given layout params from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is fixed so the inflater never attaches; parent only supplies layout params, and
    // attaching is done below. attachToParent set to true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.onboarding_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingActivityBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block used as a single exit for every missing view: each lookup first stores its id
    // in id, so a break lands at the exception holding the id that failed. For example, if the
    // four buttons and two rows are found but dot_1 is not, id holds R.id.dot_1 and the message
    // names that entry.
    missingId: {
      id = R.id.btn_connect_adapter;
      MaterialButton btnConnectAdapter = ViewBindings.findChildViewById(rootView, id);
      if (btnConnectAdapter == null) {
        break missingId;
      }

      id = R.id.btn_next;
      MaterialButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_skip;
      MaterialButton btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.btn_try_demo;
      MaterialButton btnTryDemo = ViewBindings.findChildViewById(rootView, id);
      if (btnTryDemo == null) {
        break missingId;
      }

      id = R.id.button_row_1_2;
      // The generic lookup is checked at assignment, so a view with this id that is not a
      // LinearLayout throws ClassCastException rather than breaking out.
      LinearLayout buttonRow12 = ViewBindings.findChildViewById(rootView, id);
      if (buttonRow12 == null) {
        break missingId;
      }

      id = R.id.button_row_3;
      LinearLayout buttonRow3 = ViewBindings.findChildViewById(rootView, id);
      if (buttonRow3 == null) {
        break missingId;
      }

      id = R.id.dot_1;
      View dot1 = ViewBindings.findChildViewById(rootView, id);
      if (dot1 == null) {
        break missingId;
      }

      id = R.id.dot_2;
      View dot2 = ViewBindings.findChildViewById(rootView, id);
      if (dot2 == null) {
        break missingId;
      }

      id = R.id.dot_3;
      View dot3 = ViewBindings.findChildViewById(rootView, id);
      if (dot3 == null) {
        break missingId;
      }

      // This cast sits between the dot and page lookups, so a root that is not a ConstraintLayout
      // throws ClassCastException before any missing page view would be reported.
      ConstraintLayout onboardingRoot = (ConstraintLayout) rootView;

      id = R.id.page_1_body;
      TextView page1Body = ViewBindings.findChildViewById(rootView, id);
      if (page1Body == null) {
        break missingId;
      }

      id = R.id.page_1_group;
      ConstraintLayout page1Group = ViewBindings.findChildViewById(rootView, id);
      if (page1Group == null) {
        break missingId;
      }

      id = R.id.page_1_title;
      TextView page1Title = ViewBindings.findChildViewById(rootView, id);
      if (page1Title == null) {
        break missingId;
      }

      id = R.id.page_2_body;
      TextView page2Body = ViewBindings.findChildViewById(rootView, id);
      if (page2Body == null) {
        break missingId;
      }

      id = R.id.page_2_group;
      ConstraintLayout page2Group = ViewBindings.findChildViewById(rootView, id);
      if (page2Group == null) {
        break missingId;
      }

      id = R.id.page_2_title;
      TextView page2Title = ViewBindings.findChildViewById(rootView, id);
      if (page2Title == null) {
        break missingId;
      }

      id = R.id.page_3_body;
      TextView page3Body = ViewBindings.findChildViewById(rootView, id);
      if (page3Body == null) {
        break missingId;
      }

      id = R.id.page_3_group;
      ConstraintLayout page3Group = ViewBindings.findChildViewById(rootView, id);
      if (page3Group == null) {
        break missingId;
      }

      id = R.id.page_3_title;
      TextView page3Title = ViewBindings.findChildViewById(rootView, id);
      if (page3Title == null) {
        break missingId;
      }

      id = R.id.page_indicator_row;
      LinearLayout pageIndicatorRow = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicatorRow == null) {
        break missingId;
      }

      // Passes the root twice, as rootView and as onboardingRoot, so the two fields refer to the
      // same view.
      return new OnboardingActivityBinding((ConstraintLayout) rootView, btnConnectAdapter, btnNext,
          btnSkip, btnTryDemo, buttonRow12, buttonRow3, dot1, dot2, dot3, onboardingRoot, page1Body,
          page1Group, page1Title, page2Body, page2Group, page2Title, page3Body, page3Group,
          page3Title, pageIndicatorRow);
    }
    // getResourceName turns the int id into its package:type/entry name for the message, and it
    // runs only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
