/*
 * Holds typed references to a screen with a LinearLayout root that contains a Toolbar, a
 * RecyclerView, a ProgressBar and two TextViews. inflate creates the tree detached from any parent
 * and passes it to bind. bind looks up the five children by ID in a fixed order and throws a
 * NullPointerException naming the first one not found. Only a complete set reaches the private
 * constructor.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normelia.R;

public final class FreezeFrameActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView freezeFrameEmptyText;

  @NonNull
  public final TextView freezeFrameForCodeText;

  @NonNull
  public final ProgressBar freezeFrameLoadingProgress;

  @NonNull
  public final RecyclerView freezeFrameRecyclerView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Every field is non-null because bind calls this constructor only after all five lookups return
   * a view.
   */
  private FreezeFrameActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView freezeFrameEmptyText, @NonNull TextView freezeFrameForCodeText,
      @NonNull ProgressBar freezeFrameLoadingProgress,
      @NonNull RecyclerView freezeFrameRecyclerView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.freezeFrameEmptyText = freezeFrameEmptyText;
    this.freezeFrameForCodeText = freezeFrameForCodeText;
    this.freezeFrameLoadingProgress = freezeFrameLoadingProgress;
    this.freezeFrameRecyclerView = freezeFrameRecyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FreezeFrameActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container supplies layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FreezeFrameActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so that the layout root, not the parent, is returned;
    // parent only shapes the root's layout params until the manual addView below. Passing true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.freeze_frame_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FreezeFrameActivityBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its ID, which is reported below.
    int id;
    // The checks run in field order. If freezeFrameEmptyText and toolbar were both missing, id
    // would still hold freezeFrameEmptyText's ID at the break, so that is the one reported.
    missingId: {
      id = R.id.freezeFrameEmptyText;
      TextView freezeFrameEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (freezeFrameEmptyText == null) {
        break missingId;
      }

      id = R.id.freezeFrameForCodeText;
      TextView freezeFrameForCodeText = ViewBindings.findChildViewById(rootView, id);
      if (freezeFrameForCodeText == null) {
        break missingId;
      }

      id = R.id.freezeFrameLoadingProgress;
      ProgressBar freezeFrameLoadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (freezeFrameLoadingProgress == null) {
        break missingId;
      }

      id = R.id.freezeFrameRecyclerView;
      RecyclerView freezeFrameRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (freezeFrameRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast is not checked until here; a root that is not a LinearLayout throws
      // ClassCastException instead of the missing-view error.
      return new FreezeFrameActivityBinding((LinearLayout) rootView, freezeFrameEmptyText,
          freezeFrameForCodeText, freezeFrameLoadingProgress, freezeFrameRecyclerView, toolbar);
    }
    // Reached only through a break, so id always names the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
