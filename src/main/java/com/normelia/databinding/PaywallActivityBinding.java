/*
 * Binds the paywall_activity layout, whose root is a NestedScrollView, to sixteen typed child
 * views. These are two subscribe buttons, restore and check-again buttons, two cards, an email
 * field with its layout, title and status texts, an upsell banner with title and body, and a
 * waiting section with progress bar and text. inflate always inflates unattached and then calls
 * bind, which looks up each child in field order and throws a NullPointerException naming the
 * first missing id. The root is cast last, once every child is found.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normelia.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class PaywallActivityBinding implements ViewBinding {
  /**
   * Root view returned by getRoot; it is not among the public fields, so callers reach the scroll
   * container only through getRoot.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnCheckAgain;

  @NonNull
  public final MaterialButton btnRestore;

  @NonNull
  public final MaterialButton btnSubscribeBasic;

  @NonNull
  public final MaterialButton btnSubscribePro;

  @NonNull
  public final MaterialCardView cardBasic;

  @NonNull
  public final MaterialCardView cardPro;

  /**
   * emailInput and emailInputLayout are looked up separately by id; bind does not check how they
   * are nested.
   */
  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final TextInputLayout emailInputLayout;

  @NonNull
  public final TextView paywallTitle;

  @NonNull
  public final TextView trialStatusText;

  @NonNull
  public final LinearLayout upsellBanner;

  @NonNull
  public final TextView upsellBody;

  @NonNull
  public final TextView upsellTitle;

  @NonNull
  public final LinearLayout waitingForPaymentSection;

  @NonNull
  public final ProgressBar waitingProgress;

  @NonNull
  public final TextView waitingText;

  /**
   * Only bind calls this private constructor. Arguments go in field order, and neighbouring
   * parameters of the same type, such as the two subscribe buttons or the two cards, would still
   * compile if swapped.
   */
  private PaywallActivityBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnCheckAgain, @NonNull MaterialButton btnRestore,
      @NonNull MaterialButton btnSubscribeBasic, @NonNull MaterialButton btnSubscribePro,
      @NonNull MaterialCardView cardBasic, @NonNull MaterialCardView cardPro,
      @NonNull TextInputEditText emailInput, @NonNull TextInputLayout emailInputLayout,
      @NonNull TextView paywallTitle, @NonNull TextView trialStatusText,
      @NonNull LinearLayout upsellBanner, @NonNull TextView upsellBody, @NonNull TextView upsellTitle,
      @NonNull LinearLayout waitingForPaymentSection, @NonNull ProgressBar waitingProgress,
      @NonNull TextView waitingText) {
    this.rootView = rootView;
    this.btnCheckAgain = btnCheckAgain;
    this.btnRestore = btnRestore;
    this.btnSubscribeBasic = btnSubscribeBasic;
    this.btnSubscribePro = btnSubscribePro;
    this.cardBasic = cardBasic;
    this.cardPro = cardPro;
    this.emailInput = emailInput;
    this.emailInputLayout = emailInputLayout;
    this.paywallTitle = paywallTitle;
    this.trialStatusText = trialStatusText;
    this.upsellBanner = upsellBanner;
    this.upsellBody = upsellBody;
    this.upsellTitle = upsellTitle;
    this.waitingForPaymentSection = waitingForPaymentSection;
    this.waitingProgress = waitingProgress;
    this.waitingText = waitingText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PaywallActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the view gets no layout params from a parent and must be added by the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaywallActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, and parent only supplies layout params. With
    // attachToParent true, addView below needs a non-null parent or it throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.paywall_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaywallActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id before the lookup. On the first null the break jumps past the
    // return to the exception, so later views are never searched. If waiting_progress is missing,
    // the fourteen earlier lookups succeed, id holds R.id.waiting_progress and the message names
    // it.
    missingId: {
      id = R.id.btn_check_again;
      MaterialButton btnCheckAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckAgain == null) {
        break missingId;
      }

      id = R.id.btn_restore;
      MaterialButton btnRestore = ViewBindings.findChildViewById(rootView, id);
      if (btnRestore == null) {
        break missingId;
      }

      id = R.id.btn_subscribe_basic;
      MaterialButton btnSubscribeBasic = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribeBasic == null) {
        break missingId;
      }

      id = R.id.btn_subscribe_pro;
      MaterialButton btnSubscribePro = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribePro == null) {
        break missingId;
      }

      id = R.id.card_basic;
      MaterialCardView cardBasic = ViewBindings.findChildViewById(rootView, id);
      if (cardBasic == null) {
        break missingId;
      }

      id = R.id.card_pro;
      MaterialCardView cardPro = ViewBindings.findChildViewById(rootView, id);
      if (cardPro == null) {
        break missingId;
      }

      id = R.id.email_input;
      // Assigning the generic result to this type inserts a cast, so a view with this id but of
      // another class throws ClassCastException instead of the missing-view error.
      TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.email_input_layout;
      TextInputLayout emailInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailInputLayout == null) {
        break missingId;
      }

      id = R.id.paywall_title;
      TextView paywallTitle = ViewBindings.findChildViewById(rootView, id);
      if (paywallTitle == null) {
        break missingId;
      }

      id = R.id.trial_status_text;
      TextView trialStatusText = ViewBindings.findChildViewById(rootView, id);
      if (trialStatusText == null) {
        break missingId;
      }

      id = R.id.upsell_banner;
      LinearLayout upsellBanner = ViewBindings.findChildViewById(rootView, id);
      if (upsellBanner == null) {
        break missingId;
      }

      id = R.id.upsell_body;
      TextView upsellBody = ViewBindings.findChildViewById(rootView, id);
      if (upsellBody == null) {
        break missingId;
      }

      id = R.id.upsell_title;
      TextView upsellTitle = ViewBindings.findChildViewById(rootView, id);
      if (upsellTitle == null) {
        break missingId;
      }

      id = R.id.waiting_for_payment_section;
      LinearLayout waitingForPaymentSection = ViewBindings.findChildViewById(rootView, id);
      if (waitingForPaymentSection == null) {
        break missingId;
      }

      id = R.id.waiting_progress;
      ProgressBar waitingProgress = ViewBindings.findChildViewById(rootView, id);
      if (waitingProgress == null) {
        break missingId;
      }

      id = R.id.waiting_text;
      TextView waitingText = ViewBindings.findChildViewById(rootView, id);
      if (waitingText == null) {
        break missingId;
      }

      // The cast happens only after all sixteen lookups succeed; a root that is not a
      // NestedScrollView then throws ClassCastException.
      return new PaywallActivityBinding((NestedScrollView) rootView, btnCheckAgain, btnRestore,
          btnSubscribeBasic, btnSubscribePro, cardBasic, cardPro, emailInput, emailInputLayout,
          paywallTitle, trialStatusText, upsellBanner, upsellBody, upsellTitle,
          waitingForPaymentSection, waitingProgress, waitingText);
    }
    // getResourceName yields the id's full package:type/entry name for the message; an id unknown
    // to these resources would throw Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
