/*
 * Wraps the trouble codes screen layout in one object with typed references to its views, so code
 * that drives the screen does not look views up by id again. Both inflate overloads build the
 * layout and pass its root to bind. bind looks up the children in a fixed order and either returns
 * a new instance or throws, naming the first required id it could not find. getRoot hands back the
 * outer RelativeLayout to use as the screen's content view. Every field is final and is set only
 * by the private constructor, so a binding never changes after bind returns.
 */
package com.normelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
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
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;

@SuppressWarnings("checkstyle:AvoidStarImport:java.lang.*")
public final class TroubleCodesActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton clearCodesButton;

  @NonNull
  public final RecyclerView dtcRecyclerView;

  @NonNull
  public final TextView emptyStateText;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Nullable because bind sets these without a null check and never rejects a missing TabItem;
   * read any of the three only after testing it for null.
   */
  @Nullable
  public final TabItem tabPending;

  @Nullable
  public final TabItem tabPermanent;

  @Nullable
  public final TabItem tabStored;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, which has already checked that every required
   * view is present.
   */
  private TroubleCodesActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton clearCodesButton, @NonNull RecyclerView dtcRecyclerView,
      @NonNull TextView emptyStateText, @NonNull ProgressBar loadingProgress,
      @NonNull TabLayout tabLayout, @Nullable TabItem tabPending, @Nullable TabItem tabPermanent,
      @Nullable TabItem tabStored, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.clearCodesButton = clearCodesButton;
    this.dtcRecyclerView = dtcRecyclerView;
    this.emptyStateText = emptyStateText;
    this.loadingProgress = loadingProgress;
    this.tabLayout = tabLayout;
    this.tabPending = tabPending;
    this.tabPermanent = tabPermanent;
    this.tabStored = tabStored;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same view that bind received, so the root and every field belong to one view
    // tree.
    return rootView;
  }

  @NonNull
  public static TroubleCodesActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attach inflates a detached tree, and LayoutInflater then leaves the
    // root's layout params unresolved; use the three-argument form when the params must fit a
    // known parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TroubleCodesActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here, because LayoutInflater.inflate returns the parent when it
    // attaches; this way bind always receives the layout's own root, and the view is added to the
    // parent below.
    View root = inflater.inflate(R.layout.trouble_codes_activity, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this line throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TroubleCodesActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A required view that is missing breaks out of this block with id still holding its resource
    // id, and control falls to the throw after the block; on success the return inside the block
    // means that code never runs.
    missingId: {
      id = R.id.clearCodesButton;
      MaterialButton clearCodesButton = ViewBindings.findChildViewById(rootView, id);
      if (clearCodesButton == null) {
        break missingId;
      }

      id = R.id.dtcRecyclerView;
      RecyclerView dtcRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (dtcRecyclerView == null) {
        break missingId;
      }

      id = R.id.emptyStateText;
      TextView emptyStateText = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateText == null) {
        break missingId;
      }

      id = R.id.loadingProgress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // TabLayout turns its TabItem children into tabs and keeps no view of them, so these three
      // are never found; they stay null.
      id = R.id.tabPending;
      TabItem tabPending = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tabPermanent;
      TabItem tabPermanent = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tabStored;
      TabItem tabStored = ViewBindings.findChildViewById(rootView, id);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root passed to bind must be a RelativeLayout; a view of any other type makes this cast
      // throw ClassCastException.
      return new TroubleCodesActivityBinding((RelativeLayout) rootView, clearCodesButton,
          dtcRecyclerView, emptyStateText, loadingProgress, tabLayout, tabPending, tabPermanent,
          tabStored, toolbar);
    }
    // getResourceName turns the numeric id back into its resource name, of the form
    // package:id/toolbar when the toolbar is missing, so the message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
