/*
 * Drives SettingsActivity's preference rows as a user would and checks their effect on
 * settingsStore, the started screens and the dialogs. A new activity and its
 * PreferenceFragmentCompat are built for each test. tap() clicks a preference by key and then
 * idles the main looper so dialogs, toasts and started activities appear before the asserts. The
 * update-check test talks to the LicenseServerStandIn server started once for the class.
 */
package com.normelia.ui

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.normelia.NormeLiaApp
import com.normelia.R
import com.normelia.stubs.LicenseServerStandIn
import com.normelia.ui.paywall.PaywallActivity
import com.normelia.ui.settings.SettingsActivity
import com.normelia.waitUntil
import com.normelia.withProperty
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Each settings row, tapped as a user would. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun licenseServer() {
            LicenseServerStandIn.start()
        }
    }

    private val app = RuntimeEnvironment.getApplication() as NormeLiaApp
    /**
     * JUnit makes a new instance per test, so each test gets its own freshly set up settings
     * screen.
     */
    private val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
    private val fragment =
        activity.supportFragmentManager.findFragmentById(R.id.settings_fragment_container) as PreferenceFragmentCompat

    private fun tap(key: String) {
        fragment.findPreference<Preference>(key)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Null when the latest dialog has no message view, so the wait below can compare it safely.
     */
    private fun dialogMessage() =
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)?.text?.toString()

    @Test
    fun rowsChangeTheStoreAndOpenTheirScreens() {
        assertEquals("Settings", activity.requireViewById<Toolbar>(R.id.settings_toolbar).title)
        tap("pref_demo_mode")
        tap("pref_metric_units")
        tap("pref_keep_screen_on")
        // These are the stored values after a single tap on each row.
        assertTrue(app.settingsStore.isDemoModeEnabled)
        assertFalse(app.settingsStore.isMetricUnits)
        assertTrue(app.settingsStore.keepScreenOnDashboard)

        tap("pref_manage_subscription")
        assertEquals(PaywallActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        app.settingsStore.lastDeviceAddress = "00:1D:A5:68:98:8B"
        // Forgetting the device clears the saved address and confirms it with a toast.
        tap("pref_forget_device")
        assertNull(app.settingsStore.lastDeviceAddress)
        assertEquals("Saved adapter forgotten", ShadowToast.getTextOfLatestToast())

        app.settingsStore.firstRunDone = true
        tap("pref_reset_onboarding")
        assertFalse(app.settingsStore.firstRunDone)
        assertEquals("Version 1.1.0", fragment.findPreference<Preference>("pref_about")!!.summary)

        // Last: applying the theme recreates the screen.
        // AppCompat recreates every activity it still holds weakly, earlier tests' included.
        System.gc()
        tap("pref_appearance")
        // The appearance list opens as a DialogFragment. Exactly one must be present for single()
        // to pass.
        val picker = fragment.parentFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        (picker.dialog as AlertDialog).listView.performItemClick(null, 2, 0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("dark", app.settingsStore.themeMode)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals("Dark", fragment.findPreference<ListPreference>("pref_appearance")!!.summary)

    }

    @Test
    fun updateCheckAsksTheServerAndReportsWhenItIsDown() {
        tap("pref_check_update")
        waitUntil { ShadowDialog.getLatestDialog() != null }
        assertEquals("You have the latest version.", dialogMessage())

        withProperty("normelia.license.url", "http://127.0.0.1:1/api") {
            tap("pref_check_update")
            // The first dialog is still the latest one, so the test waits for its message to
            // change rather than for any dialog.
            waitUntil { dialogMessage() != "You have the latest version." }
            assertEquals("Could not check for updates. Try again later.", dialogMessage())
        }
    }
}
