/*
 * Reads and writes app settings straight through one private SharedPreferences file and keeps no
 * copy, so every getter sees the latest value set through any instance on the same file. Each
 * setter writes with apply(), which updates the in-memory values at once and writes the file in
 * the background. A missing key falls back to a default chosen per property. dashboardPids is kept
 * as decimal text: the list 12, 13, 5 is written as "12,13,5" and read back the same, with blank
 * or non-numeric pieces dropped, and an empty list is written as an empty string that reads back
 * as an empty list, not the default. applyThemeMode does no storage: callers pass it themeMode to
 * put the stored choice into effect.
 */
package com.normelia.util

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import com.normelia.obd.PidTable

/**
 * App settings, kept in SharedPreferences ("normelia_settings"):
 *   - demo_mode, metric_units, keep_screen_on : Boolean
 *   - theme_mode         : one of THEME_SYSTEM / THEME_LIGHT / THEME_DARK
 *   - first_run_done     : onboarding finished
 *   - last_device_address, last_transport_ble : the adapter of the last successful connect
 *   - dashboard_pids     : the PID of each dashboard slot, comma-separated decimal numbers
 */
class SettingsStore(context: Context) {

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    var isDemoModeEnabled: Boolean
        get() = prefs.getBoolean(KEY_DEMO_MODE, false)
        set(value) = prefs.edit().putBoolean(KEY_DEMO_MODE, value).apply()

    /**
     * Metric is the default: a fresh install reads true.
     */
    var isMetricUnits: Boolean
        get() = prefs.getBoolean(KEY_METRIC_UNITS, true)
        set(value) = prefs.edit().putBoolean(KEY_METRIC_UNITS, value).apply()

    var keepScreenOnDashboard: Boolean
        get() = prefs.getBoolean(KEY_KEEP_SCREEN_ON, false)
        set(value) = prefs.edit().putBoolean(KEY_KEEP_SCREEN_ON, value).apply()

    /**
     * Any stored string comes back as it stands, even one matching no THEME_ constant;
     * applyThemeMode then treats such a value as THEME_SYSTEM.
     */
    var themeMode: String
        get() = prefs.getString(KEY_THEME_MODE, null) ?: THEME_SYSTEM
        set(value) = prefs.edit().putString(KEY_THEME_MODE, value).apply()

    var firstRunDone: Boolean
        get() = prefs.getBoolean(KEY_FIRST_RUN_DONE, false)
        set(value) = prefs.edit().putBoolean(KEY_FIRST_RUN_DONE, value).apply()

    /**
     * Setting null passes null to putString, which SharedPreferences treats as removing the key,
     * so the getter returns null again.
     */
    var lastDeviceAddress: String?
        get() = prefs.getString(KEY_LAST_DEVICE_ADDRESS, null)
        set(value) = prefs.edit().putString(KEY_LAST_DEVICE_ADDRESS, value).apply()

    var lastTransportIsBle: Boolean
        get() = prefs.getBoolean(KEY_LAST_TRANSPORT_BLE, false)
        set(value) = prefs.edit().putBoolean(KEY_LAST_TRANSPORT_BLE, value).apply()

    /** Defaults to [PidTable.DEFAULT_DASHBOARD_PIDS] until the user picks a PID for a slot. */
    var dashboardPids: List<Int>
        get() = prefs.getString(KEY_DASHBOARD_PIDS, null)
            ?.split(",")
            ?.mapNotNull { it.trim().toIntOrNull() }
            ?: PidTable.DEFAULT_DASHBOARD_PIDS
        set(value) = prefs.edit().putString(KEY_DASHBOARD_PIDS, value.joinToString(",")).apply()

    companion object {
        // These are the values themeMode stores and applyThemeMode compares against, so changing
        // one leaves settings already on disk unmatched.
        const val THEME_SYSTEM = "system"
        const val THEME_LIGHT = "light"
        const val THEME_DARK = "dark"

        // The key strings name data already on disk; renaming one makes its stored value read as
        // the default.
        private const val PREFS_NAME = "normelia_settings"
        private const val KEY_DEMO_MODE = "demo_mode"
        private const val KEY_METRIC_UNITS = "metric_units"
        private const val KEY_KEEP_SCREEN_ON = "keep_screen_on"
        private const val KEY_THEME_MODE = "theme_mode"
        private const val KEY_FIRST_RUN_DONE = "first_run_done"
        private const val KEY_LAST_DEVICE_ADDRESS = "last_device_address"
        private const val KEY_LAST_TRANSPORT_BLE = "last_transport_ble"
        private const val KEY_DASHBOARD_PIDS = "dashboard_pids"

        /** Applies a stored theme mode app-wide; an unknown value follows the system. */
        fun applyThemeMode(mode: String) {
            // The mode applies process-wide, and AppCompat recreates already created activities
            // whose night mode changes.
            AppCompatDelegate.setDefaultNightMode(
                when (mode) {
                    THEME_LIGHT -> AppCompatDelegate.MODE_NIGHT_NO
                    THEME_DARK -> AppCompatDelegate.MODE_NIGHT_YES
                    else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                }
            )
        }
    }
}
