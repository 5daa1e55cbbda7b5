/*
 * Gives typed, non-null access to the ten named views of the readiness_activity layout. Both
 * inflate overloads end in bind, and bind can also be called on a root inflated elsewhere. bind
 * looks up each required id in a fixed order. It either returns an instance with every field set
 * or throws NullPointerException naming the first id it could not find, so no half-filled binding
 * is ever returned.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normelia.R;
import com.google.android.material.button.MaterialButton;

public final class ReadinessActivityBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which returns it typed as NestedScrollView instead
   * of plain View.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout contentGroup;

  @NonNull
  public final TextView dtcCountText;

  @NonNull
  public final LinearLayout errorGroup;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final TextView milStatusText;

  @NonNull
  public final RecyclerView monitorsRecyclerView;

  @NonNull
  public final MaterialButton retryButton;

  @NonNull
  public final TextView summaryBannerText;

  @NonNull
  public final Toolbar toolbar;

  private ReadinessActivityBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout contentGroup, @NonNull TextView dtcCountText,
      @NonNull LinearLayout errorGroup, @NonNull TextView errorText,
      @NonNull ProgressBar loadingProgress, @NonNull TextView milStatusText,
      @NonNull RecyclerView monitorsRecyclerView, @NonNull MaterialButton retryButton,
      @NonNull TextView summaryBannerText, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.contentGroup = contentGroup;
    this.dtcCountText = dtcCountText;
    this.errorGroup = errorGroup;
    this.errorText = errorText;
    this.loadingProgress = loadingProgress;
    this.milStatusText = milStatusText;
    this.monitorsRecyclerView = monitorsRecyclerView;
    this.retryButton = retryButton;
    this.summaryBannerText = summaryBannerText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ReadinessActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the root is left standalone for the caller to place, for
    // example with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReadinessActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching. A non-null parent still supplies the
    // root's layout params, and the addView below does the attaching, so bind gets the layout root
    // and not the parent that inflate would otherwise return.
    View root = inflater.inflate(R.layout.readiness_activity, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReadinessActivityBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it holds the failing one; with
      // dtcCountText and errorText both absent, the message names dtcCountText, the earlier check.
      id = R.id.contentGroup;
      LinearLayout contentGroup = ViewBindings.findChildViewById(rootView, id);
      if (contentGroup == null) {
        break missingId;
      }

      id = R.id.dtcCountText;
      TextView dtcCountText = ViewBindings.findChildViewById(rootView, id);
      if (dtcCountText == null) {
        break missingId;
      }

      id = R.id.errorGroup;
      LinearLayout errorGroup = ViewBindings.findChildViewById(rootView, id);
      if (errorGroup == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.loadingProgress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.milStatusText;
      TextView milStatusText = ViewBindings.findChildViewById(rootView, id);
      if (milStatusText == null) {
        break missingId;
      }

      id = R.id.monitorsRecyclerView;
      RecyclerView monitorsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (monitorsRecyclerView == null) {
        break missingId;
      }

      id = R.id.retryButton;
      MaterialButton retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.summaryBannerText;
      TextView summaryBannerText = ViewBindings.findChildViewById(rootView, id);
      if (summaryBannerText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the given view to be a NestedScrollView; another root type fails here
      // with ClassCastException, not the missing-view error.
      return new ReadinessActivityBinding((NestedScrollView) rootView, contentGroup, dtcCountText,
          errorGroup, errorText, loadingProgress, milStatusText, monitorsRecyclerView, retryButton,
          summaryBannerText, toolbar);
    }
    // getResourceName turns the integer id into its package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
