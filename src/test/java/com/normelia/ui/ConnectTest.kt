/*
 * Drives the connect screen, BluetoothClassicTransport, BluetoothLeTransport,
 * BluetoothDeviceScanner and the live dashboard and trouble-codes screens against the ELM327
 * adapter that Elm327StandIn installs into Robolectric's Bluetooth shadows. Each test sets its own
 * permissions and adapter, then either taps through ConnectActivity or calls the connection
 * manager and transports directly. Work on transport threads is awaited with waitUntil, while
 * dialogs and broadcasts run by idling the main looper. Licensing goes through the server
 * LicenseServerStandIn starts, so a first connect starts a local trial.
 */
package com.normelia.ui

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.normelia.NormeLiaApp
import com.normelia.R
import com.normelia.waitUntil
import com.normelia.bt.BluetoothClassicTransport
import com.normelia.bt.BluetoothDeviceScanner
import com.normelia.bt.BluetoothLeTransport
import com.normelia.obd.model.ConnectionState
import com.normelia.stubs.Elm327StandIn
import com.normelia.stubs.LicenseServerStandIn
import com.normelia.ui.common.GaugeView
import com.normelia.ui.connect.ConnectActivity
import com.normelia.ui.dashboard.DashboardActivity
import com.normelia.ui.dtc.TroubleCodesActivity
import com.normelia.ui.paywall.PaywallActivity
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Connecting to the stand-in ELM327 over Bluetooth, and the vehicle screens in live mode. */
@RunWith(RobolectricTestRunner::class)
class ConnectTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun licenseServer() {
            // Started before any test because connecting and the app itself contact the license
            // server.
            LicenseServerStandIn.start()
        }
    }

    private val app = RuntimeEnvironment.getApplication() as NormeLiaApp

    /**
     * Both runtime permissions are needed: without them connecting fails and the paired list is
     * empty, as the permission test shows.
     */
    private fun grantBluetooth() =
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)

    private fun openConnect() = Robolectric.buildActivity(ConnectActivity::class.java).setup().get()

    private fun ConnectActivity.text(id: Int) = requireViewById<TextView>(id).text.toString()

    /**
     * Measuring and laying out gives the RecyclerView child views to click; without it getChildAt
     * has nothing to return.
     */
    private fun RecyclerView.tapRow(index: Int) {
        measure(0, 0)
        layout(0, 0, 1000, 1000)
        getChildAt(index).performClick()
    }

    @Test
    fun connectsToThePairedAdapterStartsTheTrialAndOpensMain() {
        grantBluetooth()
        Elm327StandIn.install(app)
        val connect = openConnect()
        val paired = connect.requireViewById<RecyclerView>(R.id.recycler_paired_devices)
        assertEquals(1, paired.adapter!!.itemCount)
        paired.tapRow(0)
        // The screen finishes once the connection is up and it has moved on to the main screen.
        waitUntil { connect.isFinishing }

        val main = shadowOf(connect).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // With CLEAR_TOP an existing main screen is brought forward and the screens above it are
        // closed.
        assertTrue(main.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        // The first live connect starts the trial, since none had begun.
        assertTrue(app.licenseManager.entitlement.value.isTrialActive)
        // The address is remembered for the next connect.
        assertEquals(Elm327StandIn.ADDRESS, app.settingsStore.lastDeviceAddress)
        assertEquals("Connected", connect.text(R.id.status_text))
        assertEquals("Adapter: ELM327 V1.5", connect.text(R.id.diagnostics_identity))
        // The decimal separator follows the locale, so both point and comma are accepted, and the
        // reading must lie from 13.0 to 14.9 V.
        assertTrue(connect.text(R.id.diagnostics_voltage).matches(Regex("Battery: 1[34][.,]\\dV")))

        connect.requireViewById<View>(R.id.btn_disconnect).performClick()
        waitUntil { connect.text(R.id.status_text) == "Disconnected" }
        // The device name line is hidden once disconnected.
        assertEquals(View.GONE, connect.requireViewById<View>(R.id.status_device_name).visibility)
    }

    @Test
    fun failedClassicConnectOffersRetryAndBleWhichConnects() {
        grantBluetooth()
        // The adapter answers only over BLE, so the classic attempt fails and the error section
        // appears.
        Elm327StandIn.install(app, speaksClassic = false)
        val connect = openConnect()
        connect.requireViewById<RecyclerView>(R.id.recycler_paired_devices).tapRow(0)
        waitUntil { connect.requireViewById<View>(R.id.error_section).visibility == View.VISIBLE }
        assertTrue(connect.text(R.id.error_text).startsWith("Could not connect to OBDII"))
        assertEquals(View.VISIBLE, connect.requireViewById<View>(R.id.btn_retry).visibility)

        // Switching to BLE connects the same address and finishes the screen like a normal
        // connect.
        connect.requireViewById<View>(R.id.btn_use_ble).performClick()
        waitUntil { connect.isFinishing }
        assertEquals("Adapter: ELM327 V1.5", connect.text(R.id.diagnostics_identity))
        assertTrue(app.bluetoothConnectionManager.currentTransport()!!.isConnected)
    }

    @Test
    fun classicLinkTimesOutOnASilentAdapterAndClosesReplacedOrDroppedLinks() = runBlocking {
        grantBluetooth()
        val adapter = Elm327StandIn.install(app)
        val manager = app.bluetoothConnectionManager
        // connectClassic also makes its transport the manager's current one.
        assertTrue(manager.connectClassic(Elm327StandIn.ADDRESS).isSuccess)
        val first = manager.currentTransport()!!
        adapter.answering = false
        // The silent call runs in its own runBlocking on a pool thread with a 300 ms timeout and
        // one retry; the future's 10 s limit bounds the wait.
        val unanswered = CompletableFuture.supplyAsync { runBlocking { first.sendCommand("ATI", 300, 1) } }
        // With no '>' prompt arriving, the command fails once its timeout and retry are used up.
        assertTrue(unanswered.get(10, TimeUnit.SECONDS).exceptionOrNull()!!.message!!.startsWith("No '>' prompt"))
        adapter.answering = true
        // With answers back on, the same link works again and the reply ends with the identity
        // line.
        assertTrue(first.sendCommand("ATI").getOrThrow().endsWith("ELM327 v1.5"))

        // A new connection replaces the old one, which is closed.
        assertTrue(manager.connectClassic(Elm327StandIn.ADDRESS).isSuccess)
        // Connecting again closed the first transport, which now reports DISCONNECTED.
        assertEquals(ConnectionState.DISCONNECTED, first.connectionState.value)
        // A dropped link fails the command and shows as an error, for auto-reconnect to see.
        val second = manager.currentTransport()!!
        adapter.dropLink()
        assertTrue(second.sendCommand("ATI").isFailure)
        // ERROR rather than DISCONNECTED marks a link lost without a disconnect call.
        assertEquals(ConnectionState.ERROR, second.connectionState.value)
        assertFalse(second.isConnected)
    }

    @Test
    fun bleClientIsClosedWhenItsLinkDropsOrItsSetupFails() = runBlocking {
        grantBluetooth()
        val adapter = Elm327StandIn.install(app)
        val ble = BluetoothLeTransport(app)
        assertTrue(ble.connect(Elm327StandIn.ADDRESS).isSuccess)
        // The adapter's current GATT client is kept to check that the next connect closes it.
        val dropped = adapter.gatt!!
        adapter.dropLink()
        assertFalse(ble.isConnected)
        assertTrue(ble.connect(Elm327StandIn.ADDRESS).isSuccess)
        // By the time the reconnect succeeded, the dropped client had been closed.
        assertTrue(shadowOf(dropped).isClosed)

        // A BLE device that offers no services.
        val other = app.getSystemService(BluetoothManager::class.java)!!.adapter.getRemoteDevice("00:11:22:33:44:55")
        var client: BluetoothGatt? = null
        // The interceptor records the GATT client the transport opens and lets it connect.
        shadowOf(other).setGattConnectionInterceptor { client = it; it.connect() }
        val failed = BluetoothLeTransport(app).connect(other.address)
        assertTrue(failed.isFailure)
        // The failed setup closes the client it opened.
        assertTrue(shadowOf(client).isClosed)
    }

    @Test
    fun transportAndScannerRefuseWithoutPermissionOrConnection() = runBlocking {
        Elm327StandIn.install(app)
        val classic = BluetoothClassicTransport(app)
        // Without BLUETOOTH_CONNECT the connect fails with SecurityException and the state becomes
        // ERROR.
        assertTrue(classic.connect(Elm327StandIn.ADDRESS).exceptionOrNull() is SecurityException)
        assertEquals(ConnectionState.ERROR, classic.connectionState.value)
        // The scanner returns an empty list instead of throwing when permission is missing.
        assertEquals(emptyList<Any>(), BluetoothDeviceScanner(app).getPairedDevices())

        grantBluetooth()
        // A transport that never connected refuses commands.
        assertTrue(classic.sendCommand("ATZ").exceptionOrNull()!!.message!!.startsWith("Not connected"))
        val paired = BluetoothDeviceScanner(app).getPairedDevices().single()
        // The installed adapter is paired and flagged as likely OBD.
        assertTrue(paired.bonded && paired.isLikelyObd)
    }

    @Test
    fun bannersShowWhenBluetoothIsOffOrPermissionsAreMissing() {
        Elm327StandIn.install(app)
        val noPermissions = openConnect()
        // Without permissions both the banner and the empty-list text are shown.
        assertEquals(View.VISIBLE, noPermissions.requireViewById<View>(R.id.banner_permissions).visibility)
        assertEquals(View.VISIBLE, noPermissions.requireViewById<View>(R.id.empty_state_text).visibility)

        noPermissions.requireViewById<View>(R.id.btn_grant_permissions).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling runs the permission request started by the dialog's positive button.
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(noPermissions).lastRequestedPermission
        grantBluetooth()
        // The result is delivered by hand; a new IntArray is all 0, which is PERMISSION_GRANTED
        // for every requested permission.
        noPermissions.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size))
        val paired = noPermissions.requireViewById<RecyclerView>(R.id.recycler_paired_devices)
        // Once granted, the screen loads the paired list: one device.
        waitUntil { paired.adapter!!.itemCount == 1 }
        assertEquals(View.GONE, noPermissions.requireViewById<View>(R.id.banner_permissions).visibility)
        assertEquals(View.GONE, noPermissions.requireViewById<View>(R.id.empty_state_text).visibility)

        // With the adapter off, a new screen shows the Bluetooth-off banner; permissions are
        // granted by now, so their banner stays hidden.
        shadowOf(app.getSystemService(BluetoothManager::class.java)!!.adapter).setEnabled(false)
        val bluetoothOff = openConnect()
        assertEquals(View.VISIBLE, bluetoothOff.requireViewById<View>(R.id.banner_bt_disabled).visibility)
        assertEquals(View.GONE, bluetoothOff.requireViewById<View>(R.id.banner_permissions).visibility)
    }

    @Test
    fun scanListsEachFoundDeviceOnce() {
        grantBluetooth()
        Elm327StandIn.install(app)
        val connect = openConnect()
        connect.requireViewById<View>(R.id.btn_scan).performClick()
        // The button text shows that the scan is running.
        assertEquals("Stop scan", connect.text(R.id.btn_scan))
        val found = app.getSystemService(BluetoothManager::class.java)!!.adapter.getRemoteDevice("00:11:22:33:44:55")
        shadowOf(found).setName("vLinker MC")
        // The same device is found twice; the list keeps one row for it.
        repeat(2) {
            app.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found))
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The discovery-finished broadcast ends the scan and resets the button text.
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED))
        shadowOf(Looper.getMainLooper()).idle()
        val scanned = connect.requireViewById<RecyclerView>(R.id.recycler_scanned_devices)
        waitUntil { scanned.adapter!!.itemCount == 1 }
        assertEquals("Scan", connect.text(R.id.btn_scan))
    }

    @Test
    fun aUsedUpTrialAsksForASubscription() {
        // One second in the past, so the trial stored below has already ended.
        val expired = System.currentTimeMillis() - 1_000
        app.getSharedPreferences("normelia_license", Context.MODE_PRIVATE).edit()
            .putLong("trial_started_at", expired - 86_400_000).putLong("trial_expires_at", expired).commit()
        // Refreshing rebuilds the entitlement from the stored, ended trial, leaving no
        // live-adapter access.
        runBlocking { app.licenseManager.refreshLicense(null) }
        grantBluetooth()
        Elm327StandIn.install(app)
        val connect = openConnect()
        connect.requireViewById<RecyclerView>(R.id.recycler_paired_devices).tapRow(0)
        // Tapping the row shows a dialog instead of connecting; its positive button opens the
        // paywall.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(PaywallActivity::class.java.name, shadowOf(connect).nextStartedActivity.component!!.className)
    }

    @Test
    fun liveDashboardAndCodesReadTheAdapter() {
        grantBluetooth()
        Elm327StandIn.install(app)
        // Connecting through the manager first lets the dashboard start in live mode.
        assertTrue(runBlocking { app.bluetoothConnectionManager.connectClassic(Elm327StandIn.ADDRESS) }.isSuccess)
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup()
        val rpm = dashboard.get().requireViewById<GaugeView>(R.id.gauge_slot_0)
        // Slot 0 shows engine speed; the pattern needs at least two digits, the first from 1 to 9,
        // so a zero reading does not match.
        waitUntil { rpm.contentDescription.matches(Regex("RPM [1-9]\\d+ rpm")) }
        assertEquals("Live", dashboard.get().requireViewById<TextView>(R.id.status_label).text)
        dashboard.pause().stop().destroy()

        val codes = Robolectric.buildActivity(TroubleCodesActivity::class.java).setup().get()
        val list = codes.requireViewById<RecyclerView>(R.id.dtcRecyclerView)
        // The adapter reports two stored codes.
        waitUntil { list.adapter!!.itemCount == 2 }
        codes.requireViewById<View>(R.id.clearCodesButton).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The clear is confirmed in the dialog; the wait also needs the button enabled again,
        // which marks the clear as finished.
        waitUntil { list.adapter!!.itemCount == 0 && codes.requireViewById<View>(R.id.clearCodesButton).isEnabled }
    }
}
