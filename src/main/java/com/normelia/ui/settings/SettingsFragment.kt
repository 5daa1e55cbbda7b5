/*
 * Builds the settings screen from the settings_preferences XML resource and wires each row to the
 * application's settings store, Bluetooth connection manager, license API client or paywall
 * screen. onCreatePreferences inflates the resource and then calls one setup helper per row; each
 * helper looks up its preference by key and quietly skips the row when that key is not found.
 * Switches and the appearance list are first set from the store and then write every change back
 * to it. Click handlers reach the application through the app getter, so they only work while the
 * fragment is attached.
 */
package com.normelia.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import com.normelia.NormeLiaApp
import com.normelia.R
import com.normelia.ui.paywall.PaywallActivity
import com.normelia.util.SettingsStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Settings screen backed by a PreferenceFragmentCompat.
 * Rows:
 *   - Demo mode (SwitchPreferenceCompat)
 *   - Metric / imperial units (SwitchPreferenceCompat)
 *   - Keep dashboard on (SwitchPreferenceCompat)
 *   - Appearance (ListPreference)
 *   - Manage subscription (Preference → PaywallActivity)
 *   - Check for updates (Preference → version dialog)
 *   - Forget last-connected device (Preference)
 *   - Reset first-run onboarding (Preference)
 *   - Version (Preference)
 */
class SettingsFragment : PreferenceFragmentCompat() {

    /**
     * Throws if the fragment is not attached, and the cast assumes the application class is
     * NormeLiaApp. Use it only from callbacks that run while attached.
     */
    private val app get() = requireActivity().application as NormeLiaApp

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Must run before the setup calls, because findPreference returns null until the hierarchy
        // is inflated, and each helper would then return without wiring its row.
        setPreferencesFromResource(R.xml.settings_preferences, rootKey)

        setupDemoModeSwitch()
        setupMetricUnitsSwitch()
        setupKeepScreenOnSwitch()
        setupAppearanceList()
        setupManageSubscriptionRow()
        setupCheckUpdateRow()
        setupForgetDeviceRow()
        setupResetOnboardingRow()
        setupAboutRow()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Lets the superclass build the preference list layout, then paints its root view with
        // cs_background.
        val view = super.onCreateView(inflater, container, savedInstanceState)!!
        view.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.cs_background))
        return view
    }

    // ── Switches ─────────────────────────────────────────────────────────────

    private fun setupDemoModeSwitch() {
        val pref = findPreference<SwitchPreferenceCompat>(KEY_DEMO_MODE) ?: return
        // The initial state comes from the settings store, not from the preference's own saved
        // value; the Boolean cast in the listener holds because a switch reports its new state as
        // a Boolean.
        pref.isChecked = app.settingsStore.isDemoModeEnabled
        pref.setOnPreferenceChangeListener { _, newValue ->
            app.settingsStore.isDemoModeEnabled = newValue as Boolean
            // Returning true accepts the change, so the switch shows the new state; false would
            // leave the toggle where it was.
            true
        }
    }

    private fun setupMetricUnitsSwitch() {
        val pref = findPreference<SwitchPreferenceCompat>(KEY_METRIC_UNITS) ?: return
        pref.isChecked = app.settingsStore.isMetricUnits
        pref.setOnPreferenceChangeListener { _, newValue ->
            app.settingsStore.isMetricUnits = newValue as Boolean
            true
        }
    }

    private fun setupKeepScreenOnSwitch() {
        val pref = findPreference<SwitchPreferenceCompat>(KEY_KEEP_SCREEN_ON) ?: return
        pref.isChecked = app.settingsStore.keepScreenOnDashboard
        pref.setOnPreferenceChangeListener { _, newValue ->
            app.settingsStore.keepScreenOnDashboard = newValue as Boolean
            true
        }
    }

    // ── Appearance list preference ────────────────────────────────────────────

    private fun setupAppearanceList() {
        val pref = findPreference<ListPreference>(KEY_APPEARANCE) ?: return
        // Sync checked value to stored preference.
        pref.value = app.settingsStore.themeMode
        // Update summary label.
        updateAppearanceSummary(pref, pref.value)
        // applyThemeMode is called only here, when the user picks a mode; the initial sync above
        // only sets the checked entry and summary.
        pref.setOnPreferenceChangeListener { _, newValue ->
            val mode = newValue as String
            app.settingsStore.themeMode = mode
            SettingsStore.applyThemeMode(mode)
            updateAppearanceSummary(pref, mode)
            true
        }
    }

    private fun updateAppearanceSummary(pref: ListPreference, value: String?) {
        // findIndexOfValue gives -1 for a null value or one missing from the entry values, for
        // example a stored mode the XML list lacks; the summary then falls back to the generic
        // string.
        val index = pref.findIndexOfValue(value)
        // Entries and entry values are parallel arrays, so the index found among values picks the
        // matching label.
        pref.summary = if (index >= 0) pref.entries[index]
                       else getString(R.string.settings_appearance_summary)
    }

    // ── Manage subscription row ───────────────────────────────────────────────

    private fun setupManageSubscriptionRow() {
        val pref = findPreference<Preference>(KEY_MANAGE_SUBSCRIPTION) ?: return
        pref.setOnPreferenceClickListener {
            startActivity(PaywallActivity.intent(requireContext()))
            true
        }
    }

    // ── Check for updates row ─────────────────────────────────────────────────

    private fun setupCheckUpdateRow() {
        val pref = findPreference<Preference>(KEY_CHECK_UPDATE) ?: return
        pref.setOnPreferenceClickListener {
            // Runs in the fragment's lifecycleScope, so the request is cancelled when that
            // lifecycle is destroyed; the click handler does not wait for it.
            lifecycleScope.launch {
                val result = app.licenseApiClient.getVersion()
                if (result.isSuccess) {
                    val version = result.getOrThrow()
                    // Exact string comparison: any other name, such as "1.2.0", takes the
                    // update-available branch with both names formatted into the message.
                    if (version.latestVersionName == "1.1.0") {
                        showUpdateDialog(getString(R.string.settings_update_up_to_date))
                    } else {
                        showUpdateDialog(
                            getString(R.string.settings_update_available,
                                version.latestVersionName, "1.1.0")
                        )
                    }
                } else {
                    // Any failed Result shows the same generic error text; the exception itself is
                    // not shown.
                    showUpdateDialog(getString(R.string.settings_update_error))
                }
            }
            // Returned right away, before the version check has finished.
            true
        }
    }

    private fun showUpdateDialog(message: String) {
        // Shows no dialog if the fragment has lost its context by the time the result arrives.
        val ctx = context ?: return
        AlertDialog.Builder(ctx)
            .setTitle(R.string.settings_update_check_title)
            .setMessage(message)
            .setPositiveButton(R.string.common_ok, null)
            .show()
    }

    // ── Forget last-connected device row ────────────────────────────────────

    private fun setupForgetDeviceRow() {
        val pref = findPreference<Preference>(KEY_FORGET_DEVICE) ?: return
        pref.setOnPreferenceClickListener {
            // Clears the stored address first, so the device is forgotten even while the
            // disconnect below is still running.
            app.settingsStore.lastDeviceAddress = null
            // Also tear down any open Bluetooth connection.
            lifecycleScope.launch(Dispatchers.IO) {
                // Runs on the IO dispatcher so the click handler does not block the main thread;
                // the toast below shows without waiting for it.
                app.bluetoothConnectionManager.disconnect()
            }
            Toast.makeText(requireContext(), R.string.settings_forget_device_done, Toast.LENGTH_SHORT).show()
            true
        }
    }

    // ── Reset first-run onboarding row ──────────────────────────────────────

    private fun setupResetOnboardingRow() {
        val pref = findPreference<Preference>(KEY_RESET_ONBOARDING) ?: return
        pref.setOnPreferenceClickListener {
            // Only resets the flag; nothing is started here, so the change takes effect wherever
            // firstRunDone is next read.
            app.settingsStore.firstRunDone = false
            Toast.makeText(requireContext(), R.string.settings_reset_onboarding_done, Toast.LENGTH_SHORT).show()
            true
        }
    }

    // ── About / version row ───────────────────────────────────────────────────

    private fun setupAboutRow() {
        val pref = findPreference<Preference>(KEY_ABOUT) ?: return
        // Uses the same version literal that the update check compares against.
        pref.summary = getString(R.string.settings_version, "1.1.0")
    }

    // ── Preference keys ───────────────────────────────────────────────────────

    companion object {
        /**
         * Each key must match an android:key in settings_preferences, or findPreference returns
         * null and that row is left unwired without any error.
         */
        private const val KEY_DEMO_MODE          = "pref_demo_mode"
        private const val KEY_METRIC_UNITS       = "pref_metric_units"
        private const val KEY_KEEP_SCREEN_ON     = "pref_keep_screen_on"
        private const val KEY_APPEARANCE         = "pref_appearance"
        private const val KEY_MANAGE_SUBSCRIPTION = "pref_manage_subscription"
        private const val KEY_CHECK_UPDATE       = "pref_check_update"
        private const val KEY_FORGET_DEVICE      = "pref_forget_device"
        private const val KEY_RESET_ONBOARDING   = "pref_reset_onboarding"
        private const val KEY_ABOUT              = "pref_about"
    }
}
