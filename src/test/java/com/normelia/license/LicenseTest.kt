/*
 * Drives LicenseManager, LicenseApiClient and the paywall and History screens against the server
 * LicenseServerStandIn starts, which refuses the trial, license and checkout requests. The tests
 * check what the app does locally when refused: the trial starts on the device, cached state is
 * kept, and revalidation waits. Time moves only by idling Robolectric's main looper, so trial
 * expiry and the revalidation window are reached without real waiting. The server's request log
 * spans all tests in the class, so counts are compared before and after a call.
 */
package com.normelia.license

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.normelia.NormeLiaApp
import com.normelia.R
import com.normelia.license.model.LicenseTier
import com.normelia.stubs.LicenseServerStandIn
import com.normelia.ui.MainActivity
import com.normelia.ui.history.HistoryActivity
import com.normelia.ui.paywall.PaywallActivity
import com.normelia.snackbarTexts
import com.normelia.waitUntil
import com.sun.net.httpserver.HttpServer
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import kotlinx.coroutines.runBlocking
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
import org.robolectric.annotation.Config

/** Trial, license refresh and paywall against the refusing license stand-in; time is Robolectric's clock. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.normelia"])
class LicenseTest {

    companion object {
        /**
         * Started once for the class, before any test, because the app contacts the license server
         * as soon as it starts.
         */
        @BeforeClass
        @JvmStatic
        fun licenseServer() {
            LicenseServerStandIn.start()
        }
    }

    private val app = RuntimeEnvironment.getApplication() as NormeLiaApp
    /**
     * A getter, so each use reads the manager of the application Robolectric built for the running
     * test.
     */
    private val license get() = app.licenseManager

    /**
     * Moves the main looper's clock forward and runs the tasks that fall due; the license code's
     * time checks follow this clock.
     */
    private fun advance(duration: Duration) = shadowOf(Looper.getMainLooper()).idleFor(duration)

    /**
     * showUpsell = true is what makes the upsell banner visible, as the paywall test checks.
     */
    private fun paywall() =
        Robolectric.buildActivity(PaywallActivity::class.java, PaywallActivity.intent(app, showUpsell = true)).setup().get()

    /** Opens the History row of the More menu and returns the screen it starts. */
    private fun openHistoryFromMore(): String {
        // Marks onboarding as finished before MainActivity starts.
        app.settingsStore.firstRunDone = true
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Drops activities started during setup, so the next started one is the one the click
        // asked for.
        shadowOf(app).clearNextStartedActivities()
        main.requireViewById<View>(R.id.row_history).performClick()
        return shadowOf(app).nextStartedActivity.component!!.className
    }

    @Test
    fun appStartRevalidatesTheLicenseAgainstTheServer() {
        // The app's start-up refresh runs in the background; once it has recorded a check,
        // shouldRevalidate turns false.
        waitUntil { !license.shouldRevalidate() }
        val device = DeviceIdProvider(app).getOrCreateDeviceId()
        // The request must carry the same id that DeviceIdProvider returns.
        assertTrue(LicenseServerStandIn.requests.contains("GET /api/license?device_id=$device"))
    }

    @Test
    fun refusedTrialStartsLocallyOnceOpensProAndEndsAfterADay() {
        // Counted from the shared log, so the difference from before excludes earlier tests'
        // requests.
        val trialRequests = { LicenseServerStandIn.requests.count { it == "POST /api/trial" } }
        val before = trialRequests()
        // The server refuses the trial, yet the trial starts on the device after exactly one
        // request.
        runBlocking { license.ensureTrialStarted() }
        assertEquals(before + 1, trialRequests())
        val state = license.entitlement.value
        assertTrue(state.isTrialActive && state.hasProAccess)
        val startedAt = app.getSharedPreferences("normelia_license", 0).getLong("trial_started_at", 0)
        // Expiry is the locally stored start plus 86,400,000 ms, which is 24 hours.
        assertEquals(startedAt + 86_400_000, state.trialExpiresAt)

        // A second call finds the trial already started: no new request and the same expiry.
        runBlocking { license.ensureTrialStarted() }
        assertEquals(before + 1, trialRequests())
        assertEquals(state.trialExpiresAt, license.entitlement.value.trialExpiresAt)
        // While the trial gives pro access, the History row opens History itself.
        assertEquals(HistoryActivity::class.java.name, openHistoryFromMore())
        assertEquals("Free trial: 24 hours left", paywall().requireViewById<TextView>(R.id.trial_status_text).text)

        // One second past the 24 hours, so the trial is over when refreshLicense recomputes the
        // state.
        advance(Duration.ofHours(24).plusSeconds(1))
        runBlocking { license.refreshLicense(null) }
        assertFalse(license.entitlement.value.hasProAccess)
        assertFalse(license.entitlement.value.canConnectLiveAdapter)
        // Without pro access the same row leads to the paywall.
        assertEquals(PaywallActivity::class.java.name, openHistoryFromMore())
    }

    @Test
    fun refusedRefreshKeepsTheCacheAndWaitsTwelveHoursBeforeRevalidating() {
        runBlocking { license.ensureTrialStarted() }
        // The refused refresh fails but leaves the cached trial in place and stores no e-mail.
        assertTrue(runBlocking { license.refreshLicense("driver@example.com") }.isFailure)
        assertTrue(license.entitlement.value.isTrialActive)
        assertNull(license.getCachedEmail())
        // A failed refresh still counts as a check: revalidation is due only once more than 12
        // hours have passed, so exactly 12 hours is not enough and one more millisecond is.
        assertFalse(license.shouldRevalidate())
        advance(Duration.ofHours(12))
        assertFalse(license.shouldRevalidate())
        advance(Duration.ofMillis(1))
        assertTrue(license.shouldRevalidate())

        val checkouts = LicenseServerStandIn.requests.count { it == "POST /api/checkout" }
        // An unknown tier name is rejected before any request goes out, so the checkout count does
        // not change.
        assertTrue(runBlocking { license.startCheckout("driver@example.com", "gold") }.exceptionOrNull() is IllegalArgumentException)
        assertEquals(checkouts, LicenseServerStandIn.requests.count { it == "POST /api/checkout" })
    }

    @Test
    fun apiClientNormalisesEpochsAndWrapsErrors() {
        // The refused trial request surfaces as an IOException whose message starts with the HTTP
        // status and the response body.
        val refused = runBlocking { LicenseApiClient().postTrial("device") }.exceptionOrNull()
        assertTrue(refused is IOException && refused.message!!.startsWith("HTTP 403: {\"error\""))

        val bodies = mapOf(
            "/api/license" to """{"tier":"Pro","active":true,"current_period_end":1700000000,"trial_expires_at":null}""",
            "/api/version" to """{"latest_version_code":12,"latest_version_name":"1.2.0"}""",
        )
        // Port 0 lets the system pick a free loopback port; the client is pointed at it through
        // the normelia.license.url property, and the old value is put back in finally.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // Answers each path with its canned JSON body and status 200.
        server.createContext("/") { exchange ->
            val body = bodies.getValue(exchange.requestURI.path).toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        val standIn = System.getProperty("normelia.license.url")
        System.setProperty("normelia.license.url", "http://127.0.0.1:${server.address.port}/api")
        try {
            val parsed = runBlocking { LicenseApiClient().getLicense(null, "device") }.getOrThrow()
            assertEquals(LicenseTier.PRO, parsed.tier)
            // current_period_end arrives in epoch seconds and comes back in milliseconds:
            // 1,700,000,000 s × 1000 = 1,700,000,000,000 ms.
            assertEquals(1_700_000_000_000L, parsed.currentPeriodEnd)
            assertNull(parsed.trialExpiresAt)
            // getVersion fails against this server, and the client wraps the failure in an
            // IOException with its own "getVersion failed:" prefix.
            val missing = runBlocking { LicenseApiClient().getVersion() }.exceptionOrNull()
            assertTrue(missing is IOException && missing.message!!.startsWith("getVersion failed:"))
        } finally {
            System.setProperty("normelia.license.url", standIn)
            server.stop(0)
        }
    }

    @Test
    fun paywallRefusesABadEmailReportsTheRefusedCheckoutAndRestore() {
        val paywall = paywall()
        assertEquals(View.VISIBLE, paywall.requireViewById<View>(R.id.upsell_banner).visibility)
        // No trial has started in this test, so the trial status line is hidden.
        assertEquals(View.GONE, paywall.requireViewById<View>(R.id.trial_status_text).visibility)

        val email = paywall.requireViewById<TextView>(R.id.email_input)
        email.text = "not-an-address"
        // The invalid address is caught on the screen and shown as the field's error.
        paywall.requireViewById<View>(R.id.btn_subscribe_pro).performClick()
        assertEquals("Enter a valid e-mail address", paywall.requireViewById<TextInputLayout>(R.id.email_input_layout).error)

        email.text = "driver@example.com"
        // A valid address clears the error and the request goes out; the refused checkout ends in
        // a snackbar.
        paywall.requireViewById<View>(R.id.btn_subscribe_basic).performClick()
        waitUntil { "Could not start the checkout. Try again later." in paywall.snackbarTexts() }
        assertNull(paywall.requireViewById<TextInputLayout>(R.id.email_input_layout).error)

        paywall.requireViewById<View>(R.id.btn_restore).performClick()
        // Restore fails too, and access stays locked.
        waitUntil { "Something went wrong" in paywall.snackbarTexts() }
        assertFalse(license.entitlement.value.hasBasicAccess)
    }
}
