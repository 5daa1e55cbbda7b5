/*
 * Binds the live_data_activity layout to four typed, non-null view fields plus its RelativeLayout
 * root. Both inflate overloads funnel into bind, which looks up the empty-state text, progress
 * bar, recycler view and toolbar in that order. It throws a NullPointerException naming the first
 * id absent from the tree, and casts the root to RelativeLayout only after all four are found.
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

public final class LiveDataActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView liveDataEmptyText;

  @NonNull
  public final ProgressBar liveDataLoadingProgress;

  @NonNull
  public final RecyclerView liveDataRecyclerView;

  @NonNull
  public final Toolbar toolbar;

  private LiveDataActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView liveDataEmptyText, @NonNull ProgressBar liveDataLoadingProgress,
      @NonNull RecyclerView liveDataRecyclerView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.liveDataEmptyText = liveDataEmptyText;
    this.liveDataLoadingProgress = liveDataLoadingProgress;
    this.liveDataRecyclerView = liveDataRecyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveDataActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent and no attaching, so the root gets no layout params from a parent
    // and the caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveDataActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; when attachToParent is true the view is added by addView, which
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.live_data_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveDataActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.liveDataEmptyText;
      TextView liveDataEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (liveDataEmptyText == null) {
        break missingId;
      }

      id = R.id.liveDataLoadingProgress;
      // Each assignment is also a type check: a view with this id but of another class throws
      // ClassCastException here rather than returning null.
      ProgressBar liveDataLoadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (liveDataLoadingProgress == null) {
        break missingId;
      }

      id = R.id.liveDataRecyclerView;
      RecyclerView liveDataRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (liveDataRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new LiveDataActivityBinding((RelativeLayout) rootView, liveDataEmptyText,
          liveDataLoadingProgress, liveDataRecyclerView, toolbar);
    }
    // getResourceName gives the full package:type/entry form of the id, and throws
    // Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
