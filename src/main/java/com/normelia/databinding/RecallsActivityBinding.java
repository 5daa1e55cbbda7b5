/*
 * Gives typed, non-null access to the fourteen named views of the recalls_activity layout,
 * including three text inputs each bound as a pair with a TextInputLayout field. Callers inflate
 * through either inflate overload, which ends in bind, or call bind on a root they already have.
 * bind checks each required id in a fixed order and either returns a fully filled instance or
 * throws NullPointerException naming the first id that was not found. The root must be a
 * LinearLayout.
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * All fields are final and assigned once in the private constructor, so a binding's view
 * references stay fixed for its lifetime.
 */
public final class RecallsActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnSearch;

  @NonNull
  public final MaterialButton btnUseVin;

  @NonNull
  public final TextView emptyStateText;

  @NonNull
  public final LinearLayout loadingContainer;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final TextView loadingText;

  /**
   * makeInput and makeInputLayout come from two separate ids and are checked independently, so
   * either one missing fails bind on its own; the same holds for the model and year pairs.
   */
  @NonNull
  public final TextInputEditText makeInput;

  @NonNull
  public final TextInputLayout makeInputLayout;

  @NonNull
  public final TextInputEditText modelInput;

  @NonNull
  public final TextInputLayout modelInputLayout;

  @NonNull
  public final RecyclerView recallsRecyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextInputEditText yearInput;

  @NonNull
  public final TextInputLayout yearInputLayout;

  private RecallsActivityBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnSearch,
      @NonNull MaterialButton btnUseVin, @NonNull TextView emptyStateText,
      @NonNull LinearLayout loadingContainer, @NonNull ProgressBar loadingProgress,
      @NonNull TextView loadingText, @NonNull TextInputEditText makeInput,
      @NonNull TextInputLayout makeInputLayout, @NonNull TextInputEditText modelInput,
      @NonNull TextInputLayout modelInputLayout, @NonNull RecyclerView recallsRecyclerView,
      @NonNull Toolbar toolbar, @NonNull TextInputEditText yearInput,
      @NonNull TextInputLayout yearInputLayout) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.btnUseVin = btnUseVin;
    this.emptyStateText = emptyStateText;
    this.loadingContainer = loadingContainer;
    this.loadingProgress = loadingProgress;
    this.loadingText = loadingText;
    this.makeInput = makeInput;
    this.makeInputLayout = makeInputLayout;
    this.modelInput = modelInput;
    this.modelInputLayout = modelInputLayout;
    this.recallsRecyclerView = recallsRecyclerView;
    this.toolbar = toolbar;
    this.yearInput = yearInput;
    this.yearInputLayout = yearInputLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecallsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no parent layout params and stays unattached, leaving
    // placement, such as setContentView, to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecallsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here. A given parent still supplies the root's layout params, while
    // the addView below does the attaching, so bind receives the inflated layout root rather than
    // the parent.
    View root = inflater.inflate(R.layout.recalls_activity, parent, false);
    // parent must be non-null whenever attachToParent is true, as addView is called on it without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecallsActivityBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // The order of checks decides which id is reported. A layout lacking both btnSearch and
      // yearInputLayout throws naming btnSearch, since the block exits at the first null and later
      // ids are never looked up.
      id = R.id.btnSearch;
      MaterialButton btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.btnUseVin;
      MaterialButton btnUseVin = ViewBindings.findChildViewById(rootView, id);
      if (btnUseVin == null) {
        break missingId;
      }

      id = R.id.emptyStateText;
      TextView emptyStateText = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateText == null) {
        break missingId;
      }

      id = R.id.loadingContainer;
      LinearLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.loadingProgress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.loadingText;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      // Each input is checked before its TextInputLayout, so a layout missing both makeInput and
      // makeInputLayout reports makeInput.
      id = R.id.makeInput;
      TextInputEditText makeInput = ViewBindings.findChildViewById(rootView, id);
      if (makeInput == null) {
        break missingId;
      }

      id = R.id.makeInputLayout;
      TextInputLayout makeInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (makeInputLayout == null) {
        break missingId;
      }

      id = R.id.modelInput;
      TextInputEditText modelInput = ViewBindings.findChildViewById(rootView, id);
      if (modelInput == null) {
        break missingId;
      }

      id = R.id.modelInputLayout;
      TextInputLayout modelInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (modelInputLayout == null) {
        break missingId;
      }

      id = R.id.recallsRecyclerView;
      RecyclerView recallsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recallsRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.yearInput;
      TextInputEditText yearInput = ViewBindings.findChildViewById(rootView, id);
      if (yearInput == null) {
        break missingId;
      }

      id = R.id.yearInputLayout;
      TextInputLayout yearInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (yearInputLayout == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned views; the cast then requires rootView to
      // be a LinearLayout, or ClassCastException is thrown instead of the missing-view error.
      return new RecallsActivityBinding((LinearLayout) rootView, btnSearch, btnUseVin,
          emptyStateText, loadingContainer, loadingProgress, loadingText, makeInput, makeInputLayout,
          modelInput, modelInputLayout, recallsRecyclerView, toolbar, yearInput, yearInputLayout);
    }
    // Resolves the failing integer id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
