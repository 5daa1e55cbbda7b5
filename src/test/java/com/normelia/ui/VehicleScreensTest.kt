/*
 * Drives the vehicle screens in demo mode, where data comes from the app's simulated ECU. VIN
 * decoding uses the NhtsaServerStandIn server started once for the class. Each test opens a
 * screen, advances the main looper's clock with idle() so polling and loading run, and then reads
 * views. waitUntil is used where results arrive from background work. Selections in dialogs are
 * made by list position, so tests map PID values to positions through PidTable.ALL.
 */
package com.normelia.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.ChipGroup
import com.google.android.material.tabs.TabLayout
import com.normelia.NormeLiaApp
import com.normelia.R
import com.normelia.obd.PidTable
import com.normelia.stubs.NhtsaServerStandIn
import com.normelia.ui.common.GaugeView
import com.normelia.ui.common.LineChartView
import com.normelia.ui.connect.ConnectActivity
import com.normelia.ui.dashboard.DashboardActivity
import com.normelia.ui.dtc.FreezeFrameActivity
import com.normelia.ui.dtc.TroubleCodesActivity
import com.normelia.ui.graph.GraphActivity
import com.normelia.ui.livedata.LiveDataActivity
import com.normelia.ui.readiness.ReadinessActivity
import com.normelia.ui.vehicleinfo.VehicleInfoActivity
import com.normelia.waitUntil
import com.normelia.withProperty
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The vehicle screens in demo mode, driven as a user would, on the app's simulated ECU. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.normelia"])
class VehicleScreensTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun vehicleDataServer() {
            NhtsaServerStandIn.start()
        }
    }

    private val app = RuntimeEnvironment.getApplication() as NormeLiaApp

    @Before
    fun demoMode() {
        app.settingsStore.isDemoModeEnabled = true
    }

    /**
     * Advances the main looper's clock by the given time, two seconds by default, running any work
     * that falls due.
     */
    private fun idle(ms: Long = 2_000) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Every screen gets two seconds of looper time after setup, so its first load has usually run
     * before the asserts.
     */
    private fun <T : Activity> open(screen: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(screen, intent).setup().get().also { idle() }

    private fun Activity.text(id: Int) = requireViewById<TextView>(id).text.toString()

    /**
     * Reads only the rows currently attached as children, not every item in the adapter.
     */
    private fun RecyclerView.rowTexts(id: Int) = (0 until childCount).map {
        getChildAt(it).requireViewById<TextView>(id).text.toString()
    }

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun dashboardPollsGaugesSwapsAPidAndShowsFuelEconomy() {
        val dashboard = open(DashboardActivity::class.java)
        // Ten seconds of polling give the gauges and the fuel average values to show.
        idle(10_000)
        val rpm = dashboard.requireViewById<GaugeView>(R.id.gauge_slot_0)
        // The pattern needs a number of at least two digits with no leading zero, so an RPM of 0
        // or a blank reading fails.
        assertTrue(rpm.contentDescription.toString(), rpm.contentDescription.matches(Regex("RPM [1-9]\\d+ rpm")))
        assertEquals("Demo", dashboard.text(R.id.status_label))
        val average = Regex("Average: ([\\d.,]+) L/100 km").matchEntire(dashboard.text(R.id.fuel_economy_text))!!
        // The demo runs at about 55-80 km/h on 8-14 g/s of air: some 5-6 L/100 km.
        assertTrue(average.value, average.groupValues[1].replace(',', '.').toDouble() in 4.0..9.0)

        rpm.performClick()
        // The picker lists PIDs in PidTable.ALL order, so the index of PID 0x04 there is its row
        // in the dialog.
        val load = PidTable.ALL.values.indexOfFirst { it.pid == 0x04 }
        dialog().listView.performItemClick(null, load, 0)
        idle()
        // The choice is stored for slot 0, and the gauge now labels itself LOAD.
        assertEquals(0x04, app.settingsStore.dashboardPids[0])
        assertTrue(rpm.contentDescription.startsWith("LOAD "))
    }

    @Test
    fun dashboardWithoutAdapterOffersConnect() {
        app.settingsStore.isDemoModeEnabled = false
        val dashboard = open(DashboardActivity::class.java)
        // With demo mode off and no adapter, the dashboard shows its empty state, whose button
        // opens ConnectActivity.
        assertEquals(View.VISIBLE, dashboard.requireViewById<View>(R.id.empty_state_group).visibility)
        dashboard.requireViewById<View>(R.id.empty_state_button).performClick()
        assertEquals(ConnectActivity::class.java.name, shadowOf(dashboard).nextStartedActivity.component!!.className)
    }

    @Test
    fun vehicleInfoReadsAndDecodesTheVinAndListsSupportedPids() {
        val info = open(VehicleInfoActivity::class.java)
        val rows = listOf(R.id.rowMake, R.id.rowModel, R.id.rowYear, R.id.rowBody).map { info.requireViewById<View>(it) }
        // Reading the VIN disables the button until it ends, so waiting for it to be enabled again
        // marks the end of the read and decode.
        fun readVin(): List<String> {
            info.requireViewById<View>(R.id.readVinButton).performClick()
            waitUntil { info.requireViewById<View>(R.id.readVinButton).isEnabled }
            return rows.map { it.requireViewById<TextView>(R.id.detailValueText).text.toString() }
        }
        assertEquals(listOf("FORD", "Focus", "2014", "Sedan/Saloon"), readVin())
        assertEquals("1FADP3F20EL123456", info.text(R.id.vinValueText))
        assertEquals(View.VISIBLE, info.requireViewById<View>(R.id.vehicleDetailsGroup).visibility)
        assertEquals("Body", rows[3].requireViewById<TextView>(R.id.detailLabelText).text)
        // The header count matches the 14 chips, one per supported PID.
        assertEquals("Supported PIDs (14)", info.text(R.id.supportedPidsHeaderText))
        assertEquals(14, info.requireViewById<ChipGroup>(R.id.supportedPidsChipGroup).childCount)

        // A VIN that can't be decoded still shows, with its details unknown.
        withProperty("normelia.nhtsa.url", "http://127.0.0.1:1") {
            // The decode fails, so all four detail rows show "N/A", but the VIN read from the
            // vehicle still shows.
            assertEquals(List(4) { "N/A" }, readVin())
            assertEquals("1FADP3F20EL123456", info.text(R.id.vinValueText))
        }
    }

    @Test
    fun troubleCodesShowTabsOpenFreezeFrameAndClearAfterConfirming() {
        val codes = open(TroubleCodesActivity::class.java)
        val list = codes.requireViewById<RecyclerView>(R.id.dtcRecyclerView)
        // Codes load in the background, so the test waits for both stored codes to show in order.
        waitUntil { list.rowTexts(R.id.dtcCodeText) == listOf("P0301", "P0420") }
        assertTrue(list.rowTexts(R.id.dtcDescriptionText)[0].contains("Misfire"))

        val tabs = codes.requireViewById<TabLayout>(R.id.tabLayout)
        tabs.getTabAt(1)!!.select()
        // The second tab has no codes and shows the empty state. Going back to tab 0 and idling
        // rebinds the stored codes.
        assertEquals("No codes found", codes.text(R.id.emptyStateText))
        tabs.getTabAt(0)!!.select()
        idle()

        val first = list.getChildAt(0)
        first.requireViewById<View>(R.id.dtcSummaryRow).performClick()
        idle()
        // The row is looked up again after the expand and idle, since the list may rebind it to
        // show the freeze-frame button.
        list.getChildAt(0).requireViewById<View>(R.id.btnViewFreezeFrame).performClick()
        val frame = shadowOf(codes).nextStartedActivity
        assertEquals(FreezeFrameActivity::class.java.name, frame.component!!.className)

        // The click only recorded the intent, so the test opens the freeze-frame screen itself,
        // which lists 7 values for P0301.
        val freezeFrame = open(FreezeFrameActivity::class.java, frame)
        assertEquals("Freeze frame for P0301", freezeFrame.text(R.id.freezeFrameForCodeText))
        waitUntil { freezeFrame.requireViewById<RecyclerView>(R.id.freezeFrameRecyclerView).adapter!!.itemCount == 7 }

        codes.requireViewById<View>(R.id.clearCodesButton).performClick()
        // Codes are cleared only after the confirm dialog's positive button. The list then empties
        // and the empty state shows.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { list.adapter!!.itemCount == 0 }
        assertEquals(View.VISIBLE, codes.requireViewById<View>(R.id.emptyStateText).visibility)
    }

    @Test
    fun readinessShowsMilMonitorsAndBannerAndRetries() {
        val readiness = open(ReadinessActivity::class.java)
        assertEquals("Check Engine Light: OFF", readiness.text(R.id.milStatusText))
        assertEquals("All monitors ready", readiness.text(R.id.summaryBannerText))
        val monitors = readiness.requireViewById<RecyclerView>(R.id.monitorsRecyclerView)
        assertEquals(8, monitors.adapter!!.itemCount)
        assertEquals("Not ready", monitors.rowTexts(R.id.monitorStatusChip).last())

        readiness.requireViewById<View>(R.id.retryButton).performClick()
        // The spinner shows right after the retry click, and the content is back once the looper
        // has run.
        assertEquals(View.VISIBLE, readiness.requireViewById<View>(R.id.loadingProgress).visibility)
        idle()
        assertEquals(View.VISIBLE, readiness.requireViewById<View>(R.id.contentGroup).visibility)
    }

    @Test
    fun liveDataListsEverySupportedPidAndUpdates() {
        // Left before discovery ends, the screen polls nothing until it is back.
        val screen = Robolectric.buildActivity(LiveDataActivity::class.java).setup().pause()
        val list = screen.get().requireViewById<RecyclerView>(R.id.liveDataRecyclerView)
        // Five seconds of looper time plus a short real sleep let any background discovery finish.
        // The final idle then runs anything it posted.
        idle(5_000)
        Thread.sleep(200)
        idle()
        // While paused nothing has been listed, even though discovery has had time to end.
        assertEquals(0, list.adapter!!.itemCount)
        screen.resume()
        // Once resumed the screen lists all 14 supported PIDs, starting with PID 04.
        waitUntil { list.adapter!!.itemCount == 14 && list.rowTexts(R.id.liveDataPidText).firstOrNull() == "PID 04" }
    }

    @Test
    fun graphChartsTwoPidsAndRefusesAFourth() {
        val graph = open(GraphActivity::class.java)
        // Three seconds of polling give the first chart more than one point.
        idle(3_000)
        assertTrue(graph.requireViewById<LineChartView>(R.id.lineChart0).dataPoints.size > 1)
        assertTrue(graph.text(R.id.legendText1).startsWith("SPEED: "))
        // Two PIDs are charted by default, so the third chart slot is hidden.
        assertEquals(View.GONE, graph.requireViewById<View>(R.id.chartSlotGroup2).visibility)

        graph.requireViewById<View>(R.id.changePidsButton).performClick()
        val picker = dialog()
        val all = PidTable.ALL.values.map { it.pid }
        // The first tick makes a third PID. The second would make a fourth and is refused with a
        // toast.
        picker.listView.performItemClick(null, all.indexOf(0x05), 0)
        picker.listView.performItemClick(null, all.indexOf(0x42), 0)
        assertEquals("You can chart at most 3 PIDs", ShadowToast.getTextOfLatestToast())
        // The refused row stays unticked when the list redraws it.
        picker.listView.adapter.getView(all.indexOf(0x42), null, picker.listView)
        assertFalse(picker.listView.isItemChecked(all.indexOf(0x42)))
        // Confirming applies the three picks: the third slot appears and its legend names COOLANT.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(View.VISIBLE, graph.requireViewById<View>(R.id.chartSlotGroup2).visibility)
        assertEquals("COOLANT", graph.text(R.id.legendText2).substringBefore(':'))
    }
}
