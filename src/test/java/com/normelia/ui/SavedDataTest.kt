/*
 * Checks the screens that read and write the app's own database: history, scan detail, garage,
 * reports and the Pro gate, plus the repositories directly. Most tests start the trial and turn on
 * demo mode so scans come from the simulated vehicle, then drive the screens. They read back
 * through vehicleRepository and scanRepository. Lists are measured and laid out by rows() before
 * their child views are inspected. Dialog buttons are pressed through confirm(), which also idles
 * the main looper.
 */
package com.normelia.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.normelia.NormeLiaApp
import com.normelia.R
import com.normelia.data.db.NormeLiaDatabase
import com.normelia.data.db.storedDtcCodes
import com.normelia.stubs.LicenseServerStandIn
import com.normelia.ui.common.LineChartView
import com.normelia.ui.garage.GarageActivity
import com.normelia.ui.history.HistoryActivity
import com.normelia.ui.history.ScanDetailActivity
import com.normelia.ui.paywall.PaywallActivity
import com.normelia.ui.recalls.RecallsActivity
import com.normelia.ui.reports.ReportsActivity
import com.normelia.waitUntil
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** History, scan detail, garage and reports on the app's own database, with Pro from the trial. */
@RunWith(RobolectricTestRunner::class)
class SavedDataTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun licenseServer() {
            LicenseServerStandIn.start()
        }
    }

    private val app = RuntimeEnvironment.getApplication() as NormeLiaApp

    /** Robolectric gives each test a new app, but the database singleton would outlive it. */
    @After
    fun closeDatabase() {
        app.database.close()
        // Clears the static instance field by reflection so the next test's app opens a fresh
        // database rather than the closed one.
        NormeLiaDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    private fun startTrial() = runBlocking { app.licenseManager.ensureTrialStarted() }

    private fun <T : Activity> open(screen: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(screen, intent).setup().get()

    /**
     * A RecyclerView creates no rows until it is measured and laid out. An exact 1000 px width, an
     * unspecified height and a 3000 px tall layout let every row of these short lists be bound.
     */
    private fun RecyclerView.rows(): List<View> {
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0)
        layout(0, 0, 1000, 3000)
        return (0 until childCount).map { getChildAt(it) }
    }

    private fun View.text(id: Int) = requireViewById<TextView>(id).text.toString()

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Idling the main looper runs the work the positive button posts, such as dismissing the
     * dialog and starting the save, before the test moves on.
     */
    private fun confirm() {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Waits for both the expected count and the save button to be enabled again, so one save has
     * finished before the next click starts another.
     */
    private fun saveScan(history: HistoryActivity, expected: Int) {
        history.requireViewById<View>(R.id.saveScanButton).performClick()
        val list = history.requireViewById<RecyclerView>(R.id.historyRecyclerView)
        waitUntil { list.adapter!!.itemCount == expected && history.requireViewById<View>(R.id.saveScanButton).isEnabled }
    }

    @Test
    fun historySavesScansNewestFirstAndDeletesThem() {
        startTrial()
        app.settingsStore.isDemoModeEnabled = true
        val history = open(HistoryActivity::class.java)
        // Waiting for the empty state makes sure the initial load has ended before the first save.
        waitUntil { history.requireViewById<View>(R.id.emptyStateText).visibility == View.VISIBLE }
        saveScan(history, 1)
        assertEquals("Scan saved", ShadowToast.getTextOfLatestToast())
        saveScan(history, 2)

        // Saving from history created a vehicle with the name and VIN shown, since none was added
        // by the test.
        val vehicle = runBlocking { app.vehicleRepository.getActiveVehicleOnce() }!!
        assertEquals("My Vehicle", vehicle.nickname)
        assertEquals("1FADP3F20EL123456", vehicle.vin)
        val scans = runBlocking { app.scanRepository.observeScansForVehicle(vehicle.id).first() }
        // Scans are listed newest first, so the second save sits at index 0 with the larger
        // timestamp.
        assertTrue(scans[0].timestamp > scans[1].timestamp)
        assertEquals(listOf("P0301", "P0420"), scans[0].storedDtcCodes())
        // Each saved scan keeps one reading per PID, 14 for the demo vehicle.
        assertEquals(14, runBlocking { app.scanRepository.getPidHistoryForScan(scans[0].id) }.size)

        val list = history.requireViewById<RecyclerView>(R.id.historyRecyclerView)
        assertEquals("P0301, P0420", list.rows()[0].text(R.id.dtcSummaryText))
        list.rows()[0].requireViewById<View>(R.id.deleteButton).performClick()
        waitUntil { list.adapter!!.itemCount == 1 }
        // Deleting the scan also removes its PID readings.
        assertEquals(emptyList<Any>(), runBlocking { app.scanRepository.getPidHistoryForScan(scans[0].id) })
    }

    @Test
    fun scanDetailShowsTheScanAndAPidTrendAcrossScans() {
        startTrial()
        app.settingsStore.isDemoModeEnabled = true
        val history = open(HistoryActivity::class.java)
        saveScan(history, 1)
        // Two saves give two points in the RPM trend checked below.
        saveScan(history, 2)
        history.requireViewById<RecyclerView>(R.id.historyRecyclerView).rows()[0].performClick()
        // The row click only records the intent under Robolectric, so the test opens
        // ScanDetailActivity itself with that intent.
        val detailIntent = shadowOf(history).nextStartedActivity

        val detail = open(ScanDetailActivity::class.java, detailIntent)
        val pids = detail.requireViewById<RecyclerView>(R.id.pidListRecyclerView)
        waitUntil { pids.adapter!!.itemCount == 14 }
        val root = detail.window.decorView
        assertEquals("Check Engine Light: OFF", root.text(R.id.scanDetailMilText))
        assertEquals("P0301, P0420", root.text(R.id.scanDetailDtcText))
        assertEquals(View.GONE, root.requireViewById<View>(R.id.scanDetailLabelText).visibility)

        val rpmRow = pids.rows().first { it.text(R.id.pidLabelText) == "RPM" }
        assertTrue(rpmRow.text(R.id.pidValueText).endsWith(" rpm"))
        rpmRow.performClick()
        val chart = root.requireViewById<LineChartView>(R.id.lineChartView)
        waitUntil { chart.visibility == View.VISIBLE }
        // One point per saved scan: the chart shows the trend of the tapped PID across both scans,
        // labelled with its unit.
        assertEquals(2, chart.dataPoints.size)
        assertEquals("rpm", chart.yAxisLabel)

        // An id that matches no saved scan makes the detail screen close itself.
        val unknown = open(ScanDetailActivity::class.java, Intent().putExtra(ScanDetailActivity.EXTRA_SCAN_ID, 999L))
        waitUntil { unknown.isFinishing }
    }

    @Test
    fun garageAddsSwitchesAndDeletesVehiclesWithTheirScans() {
        startTrial()
        val garage = open(GarageActivity::class.java)
        val list = garage.requireViewById<RecyclerView>(R.id.garageRecyclerView)
        // The blank nickname is refused, so three attempts leave two vehicles.
        for (nickname in listOf("Daily", "  ", "Weekend")) {
            garage.requireViewById<View>(R.id.addVehicleButton).performClick()
            findEditText(dialog().window!!.decorView)!!.setText(nickname)
            confirm()
        }
        waitUntil { list.adapter!!.itemCount == 2 }
        // Newest first: Weekend is row 0, and Daily, added first, is the active vehicle.
        val (weekend, daily) = list.rows()
        assertEquals("Weekend", weekend.text(R.id.vehicleNicknameText))
        assertEquals(View.VISIBLE, daily.requireViewById<View>(R.id.activeBadge).visibility)

        weekend.requireViewById<View>(R.id.switchButton).performClick()
        // After the switch the badge moves to row 0, and the repository holds exactly one active
        // vehicle.
        waitUntil { list.rows()[0].requireViewById<View>(R.id.activeBadge).visibility == View.VISIBLE }
        val vehicles = runBlocking { app.vehicleRepository.observeVehicles().first() }
        assertEquals(listOf("Weekend"), vehicles.filter { it.isActive }.map { it.nickname })

        val dailyId = vehicles.first { it.nickname == "Daily" }.id
        // Daily gets a scan so that deleting it can show its scans go too.
        runBlocking { app.scanRepository.saveScan(dailyId, null, true, listOf("P0171"), null, emptyList()) }
        list.rows()[1].requireViewById<View>(R.id.deleteButton).performClick()
        confirm()
        waitUntil { list.adapter!!.itemCount == 1 }
        assertEquals(emptyList<Any>(), runBlocking { app.scanRepository.observeScansForVehicle(dailyId).first() })
    }

    /**
     * Searches the dialog's views depth first and returns the first EditText it meets, or null if
     * there is none.
     */
    private fun findEditText(view: View): EditText? = when (view) {
        is EditText -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findEditText(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun reportsWriteAPdfAndShareItThroughTheFileProvider() {
        startTrial()
        app.settingsStore.isDemoModeEnabled = true
        // The "Daily" vehicle supplies the nickname that appears on the report's first checked
        // line.
        app.vehicleRepository.let { runBlocking { it.addVehicle("Daily", null, null, null, null) } }
        val reports = open(ReportsActivity::class.java)
        reports.requireViewById<View>(R.id.btnGenerate).performClick()
        waitUntil { reports.window.decorView.text(R.id.statusText) == "Report ready" }

        val pdf = File(app.cacheDir, "reports").listFiles()!!.single()
        // The PDF is read as windows-1252 text so the assertions can search its content. Shown
        // strings sit in parentheses because that is how PDF writes string literals.
        val text = pdf.readBytes().toString(charset("windows-1252"))
        assertTrue(text.startsWith("%PDF-1.4"))
        for (line in listOf("(Daily — VIN: 1FADP3F20EL123456)", "(Check Engine Light: OFF)", "(P0301 — Cylinder 1 Misfire Detected)", "(Engine RPM: ")) {
            assertTrue(line, line in text)
        }
        reports.requireViewById<View>(R.id.btnShare).performClick()
        val chooser = shadowOf(reports).nextStartedActivity
        // The share button starts a chooser, which carries the actual send intent in EXTRA_INTENT.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("application/pdf", send.type)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // The file is shared through the app's FileProvider under the reports path, not as a raw
        // file path.
        assertEquals("content://com.normelia.fileprovider/reports/${pdf.name}", uri.toString())

        // With demo mode off there is no vehicle connection, so generating fails, and the status
        // text and toast both report it.
        app.settingsStore.isDemoModeEnabled = false
        reports.requireViewById<View>(R.id.btnGenerate).performClick()
        waitUntil { reports.window.decorView.text(R.id.statusText) == "Something went wrong" }
        assertEquals("Connect to a vehicle first to generate a report", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun proScreensWithoutProAccessOpenThePaywall() {
        // No trial is started here, so each Pro screen finishes at once and opens the paywall with
        // the upsell flag. This happens even for ScanDetailActivity opened without a scan id.
        for (screen in listOf(HistoryActivity::class.java, ScanDetailActivity::class.java, GarageActivity::class.java, ReportsActivity::class.java,
            RecallsActivity::class.java)) {
            val activity = open(screen)
            assertTrue(activity.isFinishing)
            val paywall = shadowOf(activity).nextStartedActivity
            assertEquals(PaywallActivity::class.java.name, paywall.component!!.className)
            assertTrue(paywall.getBooleanExtra("com.normelia.extra.SHOW_UPSELL", false))
        }
    }

    @Test
    fun repositoriesKeepOneActiveVehicleAndCascadeDeletes() = runBlocking {
        val vehicles = app.vehicleRepository
        val first = vehicles.addVehicle("First", null, null, null, null)
        val second = vehicles.addVehicle("Second", "VIN2", "Ford", "Focus", "2014")
        // The first vehicle added becomes active. A later one without makeActive leaves it so.
        assertEquals(first, vehicles.getActiveVehicleOnce()!!.id)
        vehicles.addVehicle("Third", null, null, null, null, makeActive = true)
        vehicles.switchActiveVehicle(second)
        // However activity was set before, after switchActiveVehicle exactly one vehicle is
        // active.
        assertEquals(listOf(second), vehicles.observeVehicles().first().filter { it.isActive }.map { it.id })

        // The blank code " " is dropped when stored, leaving only P0420.
        val scanId = app.scanRepository.saveScan(second, "weekly", false, listOf("P0420", " "), "VIN2", emptyList())
        assertEquals(listOf("P0420"), app.scanRepository.getScan(scanId)!!.storedDtcCodes())
        vehicles.deleteVehicle(vehicles.observeVehicles().first().first { it.id == second })
        assertNull(app.scanRepository.getScan(scanId))
        // Deleting the active vehicle removes its scans and leaves no vehicle active, even though
        // First and Third remain.
        assertNull(vehicles.getActiveVehicleOnce())
        assertFalse(vehicles.observeVehicles().first().any { it.id == second })
    }
}
