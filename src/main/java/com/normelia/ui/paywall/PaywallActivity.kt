/*
 * Drives the subscription flow through LicenseManager. The screen validates the e-mail, asks for a
 * checkout URL and opens it in the browser. It then polls the license until the plan is active,
 * and the waiting section turns into a check-again offer on time-out. Restore refreshes the
 * license instead. Trial status is re-rendered from the entitlement flow while the screen is
 * started. All work runs in lifecycleScope and stops when the activity is destroyed. The three
 * action buttons are disabled while a checkout or restore request runs.
 */
package com.normelia.ui.paywall

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Patterns
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.snackbar.Snackbar
import com.normelia.R
import com.normelia.databinding.PaywallActivityBinding
import com.normelia.license.model.EntitlementState
import com.normelia.ui.common.BaseActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Plans and subscription. Shows the upsell banner when opened from a gated feature, the trial
 * status, and the Basic and Pro cards. Subscribing asks [com.normelia.license.LicenseManager] for
 * a checkout URL, opens it and waits for the subscription to turn active; Restore re-reads the
 * license for the entered e-mail.
 */
class PaywallActivity : BaseActivity() {

    companion object {
        private const val EXTRA_SHOW_UPSELL = "com.normelia.extra.SHOW_UPSELL"
        private const val PLAN_BASIC = "basic"
        private const val PLAN_PRO = "pro"

        /**
         * Callers coming from a gated feature pass showUpsell = true to show the banner; by
         * default it stays hidden.
         */
        fun intent(context: Context, showUpsell: Boolean = false): Intent =
            Intent(context, PaywallActivity::class.java).putExtra(EXTRA_SHOW_UPSELL, showUpsell)
    }

    private lateinit var binding: PaywallActivityBinding
    /**
     * The current payment poll, kept so that starting a new poll can cancel it.
     */
    private var pollJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PaywallActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.upsellBanner.visibility =
            if (intent.getBooleanExtra(EXTRA_SHOW_UPSELL, false)) View.VISIBLE else View.GONE
        binding.waitingForPaymentSection.visibility = View.GONE
        // Prefills the last e-mail used, when one is cached.
        app.licenseManager.getCachedEmail()?.let { binding.emailInput.setText(it) }

        binding.btnSubscribeBasic.setOnClickListener { subscribe(PLAN_BASIC) }
        binding.btnSubscribePro.setOnClickListener { subscribe(PLAN_PRO) }
        binding.btnRestore.setOnClickListener { restore() }
        // Check again validates the field again, so an edited address is the one that gets polled.
        binding.btnCheckAgain.setOnClickListener { validEmailOrNull()?.let { waitForPayment(it) } }

        lifecycleScope.launch {
            // Collection stops while the screen is in the background and restarts when it returns.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                app.licenseManager.entitlement.collect { renderTrialStatus(it) }
            }
        }
    }

    private fun renderTrialStatus(state: EntitlementState) {
        val expiresAt = state.trialExpiresAt
        // Checked in order: an active trial with a known end shows hours left, and an active trial
        // without one shows a generic text. An ended trial shows the ended text, and someone who
        // never started a trial sees no text.
        val text = when {
            state.isTrialActive && expiresAt != null -> {
                // Whole hours left, rounded up, so the last partial hour still reads as 1.
                val hours = ((expiresAt - System.currentTimeMillis() + 3_599_999L) / 3_600_000L).toInt()
                getString(R.string.paywall_trial_remaining, hours)
            }
            state.isTrialActive -> getString(R.string.paywall_trial_active_generic)
            state.hasTrialEverStarted -> getString(R.string.paywall_trial_ended)
            else -> null
        }
        binding.trialStatusText.visibility = if (text == null) View.GONE else View.VISIBLE
        binding.trialStatusText.text = text
    }

    /** The trimmed e-mail when it is a valid address; otherwise flags the field and returns null. */
    private fun validEmailOrNull(): String? {
        val email = binding.emailInput.text?.toString()?.trim().orEmpty()
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            binding.emailInputLayout.error = getString(R.string.paywall_email_invalid)
            return null
        }
        binding.emailInputLayout.error = null
        return email
    }

    private fun subscribe(plan: String) {
        val email = validEmailOrNull() ?: return
        // Disabled first so a second tap cannot start a parallel checkout; the buttons come back
        // whatever the result.
        setButtonsEnabled(false)
        lifecycleScope.launch {
            val result = app.licenseManager.startCheckout(email, plan)
            setButtonsEnabled(true)
            val url = result.getOrNull()
            if (url == null) {
                showMessage(getString(R.string.paywall_checkout_failed))
                return@launch
            }
            // Opens the checkout page in whichever app handles the URL, then starts polling at
            // once while the user pays.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            waitForPayment(email)
        }
    }

    /** Polls the license until the subscription is active; on time-out offers "check again". */
    private fun waitForPayment(email: String) {
        // Only one poll runs at a time; a new one resets the section to its waiting state.
        pollJob?.cancel()
        binding.waitingForPaymentSection.visibility = View.VISIBLE
        binding.waitingProgress.visibility = View.VISIBLE
        binding.waitingText.text = getString(R.string.paywall_waiting_for_payment)
        binding.btnCheckAgain.visibility = View.GONE
        pollJob = lifecycleScope.launch {
            val result = app.licenseManager.pollUntilActive(email)
            binding.waitingProgress.visibility = View.GONE
            // Success hides the whole section. Failure keeps it, swaps the text for the time-out
            // message and shows Check again.
            if (result.isSuccess) {
                binding.waitingForPaymentSection.visibility = View.GONE
                showMessage(getString(R.string.paywall_refresh_done))
            } else {
                binding.waitingText.text = getString(R.string.paywall_poll_timeout)
                binding.btnCheckAgain.visibility = View.VISIBLE
            }
        }
    }

    private fun restore() {
        val email = validEmailOrNull() ?: return
        setButtonsEnabled(false)
        // Shown before the request, so the tap gets feedback while the refresh runs.
        showMessage(getString(R.string.paywall_refreshing))
        lifecycleScope.launch {
            val result = app.licenseManager.refreshLicense(email)
            setButtonsEnabled(true)
            showMessage(
                getString(if (result.isSuccess) R.string.paywall_refresh_done else R.string.common_error_generic)
            )
        }
    }

    private fun setButtonsEnabled(enabled: Boolean) {
        binding.btnSubscribeBasic.isEnabled = enabled
        binding.btnSubscribePro.isEnabled = enabled
        binding.btnRestore.isEnabled = enabled
    }

    private fun showMessage(message: String) {
        Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG).show()
    }
}
