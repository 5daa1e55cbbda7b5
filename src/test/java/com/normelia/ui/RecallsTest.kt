/*
 * Drives recall search end to end on Robolectric, and checks NhtsaApiClient's parsing against a
 * local HttpServer. The UI tests first start the license and NhtsaServerStandIn servers, then
 * start the trial so RecallsActivity opens instead of the paywall. They type make, model and year,
 * or fill them from the decoded VIN, and press search. Background results are awaited with
 * waitUntil. The client test serves canned JSON bodies keyed by request path, pointing the client
 * at them through the normelia.nhtsa.url property.
 */
package com.normelia.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.normelia.NormeLiaApp
import com.normelia.R
import com.normelia.stubs.LicenseServerStandIn
import com.normelia.stubs.NhtsaServerStandIn
import com.normelia.ui.recalls.NhtsaApiClient
import com.normelia.ui.recalls.RecallsActivity
import com.normelia.snackbarTexts
import com.normelia.waitUntil
import com.normelia.withProperty
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** Recall search through the stand-in vehicle-data server, with Pro from the trial. */
@RunWith(RobolectricTestRunner::class)
class RecallsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun servers() {
            LicenseServerStandIn.start()
            NhtsaServerStandIn.start()
        }
    }

    private val app = RuntimeEnvironment.getApplication() as NormeLiaApp

    private fun open(): RecallsActivity {
        // Without the trial the screen would finish and open the paywall, as SavedDataTest's
        // paywall test shows, so every test here calls open().
        runBlocking { app.licenseManager.ensureTrialStarted() }
        return Robolectric.buildActivity(RecallsActivity::class.java).setup().get()
    }

    private fun RecallsActivity.field(id: Int) = requireViewById<TextView>(id)

    private fun RecallsActivity.search(make: String, model: String, year: String) {
        field(R.id.makeInput).text = make
        field(R.id.modelInput).text = model
        field(R.id.yearInput).text = year
        requireViewById<View>(R.id.btnSearch).performClick()
    }

    @Test
    fun useVinDecodesTheDemoVehicleAndSearchListsItsRecalls() {
        app.settingsStore.isDemoModeEnabled = true
        val recalls = open()
        recalls.requireViewById<View>(R.id.btnUseVin).performClick()
        // Decoding runs in the background, so the test waits until the year field has been filled
        // before reading all three fields.
        waitUntil { recalls.field(R.id.yearInput).text.isNotEmpty() }
        assertEquals(listOf("FORD", "Focus", "2014"),
            listOf(R.id.makeInput, R.id.modelInput, R.id.yearInput).map { recalls.field(it).text.toString() })

        recalls.requireViewById<View>(R.id.btnSearch).performClick()
        val list = recalls.requireViewById<RecyclerView>(R.id.recallsRecyclerView)
        waitUntil { list.adapter!!.itemCount == 2 }
        // The list has no size yet, so it has no child views. An exact 1000 px width and a height
        // spec of 0 (UNSPECIFIED) let it measure every row, and layout then binds them so
        // getChildAt(0) is not null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0)
        list.layout(0, 0, 1000, 3000)
        val first = list.getChildAt(0)
        assertEquals("14V001000", first.requireViewById<TextView>(R.id.recallIdText).text)
        assertEquals("POWER TRAIN:AUTOMATIC TRANSMISSION", first.requireViewById<TextView>(R.id.recallComponentText).text)
        assertEquals("03/01/2014", first.requireViewById<TextView>(R.id.recallDateText).text)
    }

    @Test
    fun aVehicleWithoutRecallsABlankFieldAndADownServerAreReported() {
        val recalls = open()
        recalls.search("HONDA", "Civic", "2019")
        waitUntil { recalls.requireViewById<View>(R.id.emptyStateText).visibility == View.VISIBLE }
        assertEquals("No recalls found for this vehicle", recalls.field(R.id.emptyStateText).text)

        // A blank model is rejected at once: the toast and the hidden loading container are
        // asserted straight after the click, with no waitUntil.
        recalls.search("FORD", "  ", "2014")
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, recalls.requireViewById<View>(R.id.loadingContainer).visibility)

        // For the block, searches go to an address the test expects to refuse connections, and the
        // failure shows as a snackbar.
        withProperty("normelia.nhtsa.url", "http://127.0.0.1:1") {
            recalls.search("FORD", "Focus", "2014")
            waitUntil { "Could not load recalls" in recalls.snackbarTexts() }
        }
    }

    @Test
    fun clientTurnsMissingFieldsIntoBlanksAndEmptyResultsIntoNothing() {
        val bodies = mutableMapOf<String, String>()
        // Port 0 lets the system choose a free loopback port, which is read back into the URL
        // property below.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            val body = bodies.getValue(exchange.requestURI.path.substringBeforeLast('/').ifEmpty { "/" }).toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        // Keeps the URL set up for the other tests so the finally block can put it back.
        val standIn = System.getProperty("normelia.nhtsa.url")
        System.setProperty("normelia.nhtsa.url", "http://127.0.0.1:${server.address.port}")
        val client = NhtsaApiClient()
        try {
            // An empty Model comes back as null, and the padded ModelYear is trimmed to "2014".
            // Engine is absent from the JSON and ends up null.
            bodies["/api/vehicles/DecodeVinValues"] = """{"Results":[{"Make":"FORD","Model":"","ModelYear":" 2014 "}]}"""
            val decoded = runBlocking { client.decodeVin("1FADP3F20EL123456") }.getOrThrow()
            assertEquals("FORD", decoded.make)
            assertNull(decoded.model)
            assertEquals("2014", decoded.modelYear)
            assertNull(decoded.engine)

            // A reply whose Results array is empty counts as a failed decode, not as an empty
            // vehicle.
            bodies["/api/vehicles/DecodeVinValues"] = """{"Results":[]}"""
            assertTrue(runBlocking { client.decodeVin("X") }.isFailure)

            // Fields missing from a recall become empty strings, for example recallId "".
            bodies["/recalls"] = """{"results":[{"Component":"BRAKES"}]}"""
            val partial = runBlocking { client.getRecalls("FORD", "Focus", "2014") }.getOrThrow().single()
            assertEquals("BRAKES", partial.component)
            assertEquals("", partial.recallId)

            // A reply with no results array, only Count 0 and a message, yields an empty list
            // rather than a failure.
            bodies["/recalls"] = """{"Count":0,"Message":"No results found for this request"}"""
            assertEquals(emptyList<Any>(), runBlocking { client.getRecalls("FORD", "Focus", "1999") }.getOrThrow())
        } finally {
            System.setProperty("normelia.nhtsa.url", standIn)
            server.stop(0)
        }
    }
}
