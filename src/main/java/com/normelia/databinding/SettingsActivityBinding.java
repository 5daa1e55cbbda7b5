/*
 * Gives typed, non-null access to the settings_activity layout's fragment container and toolbar,
 * and exposes the root again as settingsRoot. bind looks up the two child ids in order and throws
 * NullPointerException naming the first one missing. The root itself is taken by cast, not looked
 * up.
 */
package com.normelia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normelia.R;

public final class SettingsActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout settingsFragmentContainer;

  /**
   * Holds the same object as rootView, since bind passes the cast root for both.
   */
  @NonNull
  public final ConstraintLayout settingsRoot;

  @NonNull
  public final Toolbar settingsToolbar;

  private SettingsActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout settingsFragmentContainer, @NonNull ConstraintLayout settingsRoot,
      @NonNull Toolbar settingsToolbar) {
    this.rootView = rootView;
    this.settingsFragmentContainer = settingsFragmentContainer;
    this.settingsRoot = settingsRoot;
    this.settingsToolbar = settingsToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the ConstraintLayout root is returned for binding; a non-null
    // parent is required when attachToParent is true, for the addView below.
    View root = inflater.inflate(R.layout.settings_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsActivityBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.settings_fragment_container;
      FrameLayout settingsFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingsFragmentContainer == null) {
        break missingId;
      }

      // Taken straight from the root rather than searched for, so this field can never be the
      // reported missing view; the root must be a ConstraintLayout or this cast throws
      // ClassCastException.
      ConstraintLayout settingsRoot = (ConstraintLayout) rootView;

      id = R.id.settings_toolbar;
      Toolbar settingsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (settingsToolbar == null) {
        break missingId;
      }

      return new SettingsActivityBinding((ConstraintLayout) rootView, settingsFragmentContainer,
          settingsRoot, settingsToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
