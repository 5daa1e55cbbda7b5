/*
 * Walks through app start: the launcher activity, onboarding pages and buttons, bottom navigation
 * and the More menu's rows. launch() checks that the package's launch intent targets MainActivity
 * before building it. nextStarted() consumes the next activity started through the application, so
 * each call reads the next intent in order. Tests that skip onboarding set firstRunDone first and
 * discard the dashboard intent the shell starts at once.
 */
package com.normelia.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.normelia.NormeLiaApp
import com.normelia.R
import com.normelia.ui.connect.ConnectActivity
import com.normelia.ui.dashboard.DashboardActivity
import com.normelia.ui.dtc.TroubleCodesActivity
import com.normelia.ui.onboarding.OnboardingActivity
import com.normelia.ui.paywall.PaywallActivity
import com.normelia.ui.readiness.ReadinessActivity
import com.normelia.ui.settings.MoreMenuFragment
import com.normelia.ui.settings.SettingsActivity
import com.normelia.ui.vehicleinfo.VehicleInfoActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** App start: the launcher, onboarding, the main shell's navigation and the More menu. */
@RunWith(RobolectricTestRunner::class)
class StartFlowTest {

    private val app = RuntimeEnvironment.getApplication() as NormeLiaApp

    private fun launch(): MainActivity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Confirms the manifest's launcher entry is MainActivity, not just that the class can be
        // built.
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    private fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    private fun onboarding() = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()

    @Test
    fun firstStartOnboardsAndTryDemoOpensTheShellInDemoMode() {
        // On a first run the shell finishes itself and hands over to onboarding.
        assertTrue(launch().isFinishing)
        assertEquals(OnboardingActivity::class.java.name, nextStarted()!!.component!!.className)

        val onboarding = onboarding()
        onboarding.requireViewById<View>(R.id.btn_next).performClick()
        assertEquals(View.VISIBLE, onboarding.requireViewById<View>(R.id.page_2_group).visibility)
        assertEquals("Page 2 of 3", onboarding.requireViewById<View>(R.id.dot_2).contentDescription)
        // Skip jumps straight to the last page, whose button row then shows.
        onboarding.requireViewById<View>(R.id.btn_skip).performClick()
        val lastRow = onboarding.requireViewById<View>(R.id.button_row_3)
        assertEquals(View.VISIBLE, lastRow.visibility)
        // 100 ms of looper time lets the last page settle before the test checks that the page
        // dots end above its buttons.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(onboarding.requireViewById<View>(R.id.page_indicator_row).bottom <= lastRow.top)
        // Try demo turns on demo mode and returns to the shell.
        onboarding.requireViewById<View>(R.id.btn_try_demo).performClick()
        assertTrue(app.settingsStore.isDemoModeEnabled)
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)

        // The next start skips onboarding and opens the dashboard over the shell.
        assertFalse(launch().isFinishing)
        assertEquals(DashboardActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun connectAdapterFromOnboardingOpensConnect() {
        val onboarding = onboarding()
        onboarding.requireViewById<View>(R.id.btn_skip).performClick()
        // Connect adapter also marks the first run as done before opening ConnectActivity.
        onboarding.requireViewById<View>(R.id.btn_connect_adapter).performClick()
        assertTrue(app.settingsStore.firstRunDone)
        assertEquals(ConnectActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun bottomNavigationOpensEachDestination() {
        app.settingsStore.firstRunDone = true
        val main = launch()
        // Discards the dashboard intent the shell starts on launch, so the loop reads only the
        // intents from the navigation taps.
        nextStarted()
        for ((item, screen) in listOf(
            R.id.nav_dashboard to DashboardActivity::class.java,
            R.id.nav_vehicle to VehicleInfoActivity::class.java,
            R.id.nav_codes to TroubleCodesActivity::class.java,
            R.id.nav_readiness to ReadinessActivity::class.java,
        )) {
            main.requireViewById<View>(item).performClick()
            assertEquals(screen.name, nextStarted()!!.component!!.className)
        }
        main.requireViewById<View>(R.id.nav_more).performClick()
        // More does not start an activity. It shows MoreMenuFragment in the shell's own container.
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.more_fragment_container) is MoreMenuFragment)
    }

    @Test
    fun moreMenuListsEightRowsAndGatesProRows() {
        app.settingsStore.firstRunDone = true
        val main: FragmentActivity = launch()
        nextStarted()
        val rows = listOf(R.id.row_live_data, R.id.row_graph, R.id.row_history, R.id.row_recalls,
            R.id.row_reports, R.id.row_garage, R.id.row_settings, R.id.row_upgrade).map { main.requireViewById<View>(it) }
        assertEquals(
            listOf("Live Data", "Graph", "Scan History", "Recalls", "Reports", "Garage", "Settings", "Upgrade"),
            rows.map { it.requireViewById<TextView>(R.id.row_title).text.toString() },
        )
        // Only history, recalls, reports and garage carry the Pro badge.
        assertEquals(listOf(false, false, true, true, true, true, false, false),
            rows.map { it.requireViewById<View>(R.id.row_pro_badge).visibility == View.VISIBLE })

        // No trial is started, so the history row opens the paywall with the upsell flag.
        rows[2].performClick()
        val paywall = nextStarted()!!
        assertEquals(PaywallActivity::class.java.name, paywall.component!!.className)
        assertTrue(paywall.getBooleanExtra("com.normelia.extra.SHOW_UPSELL", false))
        // Settings is not gated and opens straight away.
        rows[6].performClick()
        assertEquals(SettingsActivity::class.java.name, nextStarted()!!.component!!.className)
    }
}
