package com.normelia.ui.connect

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.normelia.R
import com.normelia.bt.BluetoothDeviceScanner
import com.normelia.bt.BluetoothPermissions
import com.normelia.databinding.ConnectActivityBinding
import com.normelia.obd.ObdEngine
import com.normelia.obd.model.AdapterHealth
import com.normelia.obd.model.ConnectionState
import com.normelia.ui.MainActivity
import com.normelia.ui.common.BaseActivity
import com.normelia.ui.paywall.PaywallActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ConnectActivity — Bluetooth adapter connection screen.
 *
 * Flow:
 *   1. A single screen handles Bluetooth enable + permission grant + device
 *      scan + device list.
 *   2. Tap a device in either list → onDeviceTapped(device, useBle=false).
 *      Tries BT Classic SPP first.
 *   3. On connect failure → error section appears with [Retry → same transport]
 *      and, after a Classic attempt, [Use BLE instead → useBle=true].
 *   4. On connect success → ObdEngine.initialize() → show diagnostics section →
 *      navigate to MainActivity.
 */
class ConnectActivity : BaseActivity() {

    private lateinit var binding: ConnectActivityBinding
    private lateinit var scanner: BluetoothDeviceScanner
    private lateinit var pairedAdapter: DeviceListAdapter
    private lateinit var scannedAdapter: DeviceListAdapter

    /** Devices discovered during the active scan. Cleared on each scan start. */
    private val scannedDevices = mutableListOf<BluetoothDeviceScanner.DiscoveredDevice>()

    /** In-flight scan flag — drives scan-button label and stop-on-pause behavior. */
    private var isScanning = false

    /**
     * The address we last attempted to connect to. Used by Retry to redo the
     * same call without re-tapping the row.
     */
    private var pendingDeviceAddress: String? = null
    private var pendingDeviceName: String? = null
    private var lastConnectUsedBle: Boolean = false

    /**
     * The result is ignored. The adapter state is read again, so a refusal just leaves the banner
     * shown.
     */
    private val enableBluetoothLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        refreshBannersAndDeviceLists()
    }

    /**
     * The grant result is ignored. missingPermissions is checked again, so a partial grant keeps
     * the banner visible.
     */
    private val requestPermissionsLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) {
        refreshBannersAndDeviceLists()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ConnectActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        scanner = BluetoothDeviceScanner(this)

        setupRecyclerViews()
        setupClickListeners()
        observeConnectionState()

        refreshBannersAndDeviceLists()
    }

    override fun onPause() {
        super.onPause()
        // Stop scanning when the screen goes to the background.
        stopScanningDefensively()
    }

    override fun onDestroy() {
        stopScanningDefensively()
        super.onDestroy()
    }

    private fun stopScanningDefensively() {
        // The guard makes repeat calls no-ops, for example onPause followed by onDestroy, or a
        // scan that has already finished.
        if (isScanning) {
            scanner.stopDiscovery()
            isScanning = false
        }
    }

    // ── Setup ─────────────────────────────────────────────────────────────────

    private fun setupRecyclerViews() {
        // Rows in both lists start with Classic. BLE is reached only through the error section.
        pairedAdapter = DeviceListAdapter { device -> onDeviceTapped(device, useBle = false) }
        scannedAdapter = DeviceListAdapter { device -> onDeviceTapped(device, useBle = false) }

        binding.recyclerPairedDevices.apply {
            layoutManager = LinearLayoutManager(this@ConnectActivity)
            adapter = pairedAdapter
        }
        binding.recyclerScannedDevices.apply {
            layoutManager = LinearLayoutManager(this@ConnectActivity)
            adapter = scannedAdapter
        }
    }

    private fun setupClickListeners() {
        binding.btnEnableBluetooth.setOnClickListener {
            val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            enableBluetoothLauncher.launch(intent)
        }

        binding.btnGrantPermissions.setOnClickListener {
            requestBluetoothPermissionsWithRationale()
        }

        binding.btnScan.setOnClickListener {
            if (isScanning) {
                scanner.stopDiscovery()
                isScanning = false
                updateScanButtonState()
            } else {
                startScan()
            }
        }

        binding.btnRetry.setOnClickListener {
            // Retry and Use BLE do nothing until a device has been tapped at least once.
            val address = pendingDeviceAddress ?: return@setOnClickListener
            // Retry repeats the transport of the last attempt. btnUseBle always forces BLE.
            connectToAddress(address, useBle = lastConnectUsedBle)
        }

        binding.btnUseBle.setOnClickListener {
            val address = pendingDeviceAddress ?: return@setOnClickListener
            connectToAddress(address, useBle = true)
        }

        binding.btnDisconnect.setOnClickListener {
            lifecycleScope.launch(Dispatchers.IO) {
                // Only the disconnect call is made here. The UI follows from the connectionState
                // collector.
                app.bluetoothConnectionManager.disconnect()
            }
        }
    }

    private fun requestBluetoothPermissionsWithRationale() {
        // On Android 12+ explain why before asking for the permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Cancel does nothing, so the permissions banner stays until the user tries again.
            AlertDialog.Builder(this)
                .setTitle(R.string.connect_bt_permission_rationale_title)
                .setMessage(R.string.connect_bt_permission_rationale_body)
                .setPositiveButton(R.string.connect_bt_permission_rationale_continue) { _, _ ->
                    requestPermissionsLauncher.launch(BluetoothPermissions.requiredPermissions())
                }
                .setNegativeButton(R.string.common_cancel, null)
                .show()
        } else {
            requestPermissionsLauncher.launch(BluetoothPermissions.requiredPermissions())
        }
    }

    // ── State management — banners + lists ────────────────────────────────────

    /**
     * Recompute every piece of layout that depends on Bluetooth state.
     *
     * Order:
     *   1. BT not supported → show bannerBtDisabled without the Enable button,
     *      hide the permissions banner, no list.
     *   2. BT off → show bannerBtDisabled (Enable button visible).
     *   3. Perms missing → show bannerPermissions.
     *   4. All green → load paired devices list, populate empty state.
     */
    private fun refreshBannersAndDeviceLists() {
        if (!scanner.isBluetoothSupported()) {
            binding.bannerBtDisabled.visibility = View.VISIBLE
            // Bluetooth can't be enabled on this device, so hide the button.
            binding.btnEnableBluetooth.visibility = View.GONE
            binding.bannerPermissions.visibility = View.GONE
            updateEmptyState()
            return
        }

        val btOn = scanner.isBluetoothEnabled()
        binding.bannerBtDisabled.visibility = if (btOn) View.GONE else View.VISIBLE
        // The button is reset to visible here. Only the banner's visibility decides whether it
        // shows.
        binding.btnEnableBluetooth.visibility = View.VISIBLE

        val missing = BluetoothPermissions.missingPermissions(this)
        binding.bannerPermissions.visibility =
            if (missing.isEmpty()) View.GONE else View.VISIBLE

        // The paired list is read only when Bluetooth is on and every permission is granted.
        // Otherwise it is cleared so stale rows do not stay on screen.
        if (btOn && missing.isEmpty()) {
            loadPairedDevices()
        } else {
            pairedAdapter.submitList(emptyList()) { updateEmptyState() }
        }
    }

    private fun loadPairedDevices() {
        val paired = scanner.getPairedDevices()
        // The empty text follows the list once the adapter has applied it.
        pairedAdapter.submitList(paired) { updateEmptyState() }
    }

    // ── Scanning ──────────────────────────────────────────────────────────────

    private fun startScan() {
        // Instead of scanning, the banners are refreshed so they show why the scan cannot start.
        if (!scanner.isBluetoothSupported() || !scanner.isBluetoothEnabled()) {
            refreshBannersAndDeviceLists()
            return
        }
        if (BluetoothPermissions.missingPermissions(this).isNotEmpty()) {
            refreshBannersAndDeviceLists()
            return
        }
        scannedDevices.clear()
        scannedAdapter.submitList(emptyList()) { updateEmptyState() }
        isScanning = true
        updateScanButtonState()
        scanner.startDiscovery(
            onDeviceFound = { device ->
                // De-dupe by address — discovery can report the same device
                // more than once.
                if (scannedDevices.none { it.address == device.address }) {
                    scannedDevices.add(device)
                    // A fresh copy is submitted, so the adapter never holds the list this callback
                    // keeps mutating.
                    scannedAdapter.submitList(scannedDevices.toList()) { updateEmptyState() }
                }
            },
            onFinished = {
                isScanning = false
                updateScanButtonState()
                updateEmptyState()
            },
        )
    }

    private fun updateScanButtonState() {
        binding.btnScan.text =
            if (isScanning) getString(R.string.connect_scanning)
            else getString(R.string.connect_scan)
    }

    /**
     * Empty-state visibility rule:
     *   - Show only when paired list is empty AND scanned list is empty AND no
     *     scan is in progress.
     */
    private fun updateEmptyState() {
        val pairedEmpty = pairedAdapter.itemCount == 0
        val scannedEmpty = scannedAdapter.itemCount == 0
        binding.emptyStateText.visibility =
            if (pairedEmpty && scannedEmpty && !isScanning) View.VISIBLE else View.GONE
    }

    // ── Connect flow ──────────────────────────────────────────────────────────

    private fun onDeviceTapped(device: BluetoothDeviceScanner.DiscoveredDevice, useBle: Boolean) {
        // Stop discovery the moment a connect starts.
        stopScanningDefensively()
        // stopScanningDefensively does not touch the label, so it is refreshed here.
        updateScanButtonState()

        pendingDeviceAddress = device.address
        pendingDeviceName = device.name
        connectToAddress(device.address, useBle)
    }

    private fun connectToAddress(address: String, useBle: Boolean) {
        // The entitlement check comes before any state change. A blocked attempt leaves
        // lastConnectUsedBle and the error section as they were, so Retry keeps the earlier
        // transport.
        if (!app.licenseManager.entitlement.value.canConnectLiveAdapter) {
            showTrialRequiredDialog()
            return
        }
        // This is set before the coroutine starts because showConnectError reads it to decide
        // whether to offer BLE for this attempt.
        lastConnectUsedBle = useBle
        hideErrorSection()
        // The BLE button is hidden while an attempt is running. showConnectError decides again
        // whether to show it.
        binding.btnUseBle.visibility = View.GONE
        binding.statusProgress.visibility = View.VISIBLE
        binding.statusDeviceName.visibility = View.VISIBLE
        binding.statusDeviceName.text = getString(
            R.string.connect_connecting_to,
            pendingDeviceName?.takeIf { it.isNotBlank() } ?: address
        )

        // Connect on an IO thread.
        lifecycleScope.launch(Dispatchers.IO) {
            val connectResult = if (useBle) {
                app.bluetoothConnectionManager.connectBle(address)
            } else {
                app.bluetoothConnectionManager.connectClassic(address)
            }
            // Both branches run on the IO coroutine. runObdInitAndProceed and showConnectError
            // switch to Main themselves before touching views.
            connectResult.fold(
                onSuccess = { runObdInitAndProceed(address, useBle) },
                onFailure = { ex -> showConnectError(address, ex.message) },
            )
        }
    }

    private fun showTrialRequiredDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.connect_trial_required_title)
            .setMessage(R.string.connect_trial_required_body)
            .setPositiveButton(R.string.connect_trial_required_upgrade) { _, _ ->
                startActivity(PaywallActivity.intent(this, false))
            }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    /**
     * After a successful connect, run OBD init, show diagnostics, and
     * persist the last device.
     */
    private suspend fun runObdInitAndProceed(address: String, usedBle: Boolean) {
        // A successful connect can still leave no transport; that case is reported through the
        // same error section, so Retry and Use BLE stay available.
        val transport = app.bluetoothConnectionManager.currentTransport()
        if (transport == null) {
            showConnectError(address, "Transport unavailable after connect")
            return
        }

        // A new engine is created for each successful connect, on the transport that is current
        // now.
        val engine = ObdEngine(transport)
        val initResult = engine.initialize()
        if (initResult.isFailure) {
            // Init failed — disconnect so we don't leave a half-initialized
            // socket and surface a connect-error retry UI.
            app.bluetoothConnectionManager.disconnect()
            showConnectError(address, initResult.exceptionOrNull()?.message)
            return
        }
        // A success with a null value becomes an empty protocol string, so the row then shows the
        // label followed by ": " and nothing else.
        val protocolStr = initResult.getOrNull() ?: ""

        // Persist last device and transport.
        app.settingsStore.lastDeviceAddress = address
        // The device and transport are saved only after init succeeds, so a failed init never
        // replaces the previously saved device.
        app.settingsStore.lastTransportIsBle = usedBle

        // The trial starts with the first successful PID response.
        val pidResult = engine.queryPid(0x0C) // engine RPM
        // A failed PID query does not stop navigation. It only means the trial is not started on
        // this connect.
        if (pidResult.isSuccess) {
            app.licenseManager.ensureTrialStarted()
        }

        // Adapter health is queried whether or not the PID query succeeded.
        val health = engine.queryAdapterHealth()
        proceedToMainActivity(protocolStr, health)
    }

    private suspend fun proceedToMainActivity(
        protocolString: String,
        adapterHealth: AdapterHealth,
    ) {
        // This is called from the IO coroutine, so view updates must move to the main thread.
        withContext(Dispatchers.Main) {
            binding.diagnosticsSection.visibility = View.VISIBLE
            binding.diagnosticsProtocol.text = getString(R.string.connect_protocol) + ": " +
                protocolString
            renderAdapterHealth(adapterHealth)
            binding.statusProgress.visibility = View.GONE

            // Navigate to the dashboard right away.
            // CLEAR_TOP drops an earlier shell and its screens, so one shell with a live dashboard
            // is left.
            startActivity(
                Intent(this@ConnectActivity, MainActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            )
            // finish() removes this screen from the back stack, so Back from MainActivity does not
            // return here. The diagnostics section is set just before this, so it is visible only
            // briefly.
            finish()
        }
    }

    private fun renderAdapterHealth(adapterHealth: AdapterHealth) {
        // A null or blank value hides the row instead of showing an empty label.
        if (!adapterHealth.identity.isNullOrBlank()) {
            binding.diagnosticsIdentity.visibility = View.VISIBLE
            binding.diagnosticsIdentity.text = getString(
                R.string.connect_diagnostics_identity,
                adapterHealth.identity,
            )
        } else {
            binding.diagnosticsIdentity.visibility = View.GONE
        }

        if (!adapterHealth.voltage.isNullOrBlank()) {
            binding.diagnosticsVoltage.visibility = View.VISIBLE
            binding.diagnosticsVoltage.text = getString(
                R.string.connect_diagnostics_voltage,
                adapterHealth.voltage,
            )
        } else {
            binding.diagnosticsVoltage.visibility = View.GONE
        }

        binding.bannerAdapterQuality.visibility =
            if (adapterHealth.looksLowQuality) View.VISIBLE else View.GONE
    }

    /**
     * This can be called from the IO coroutine, so it switches to Main before touching views.
     */
    private suspend fun showConnectError(address: String, message: String?) {
        withContext(Dispatchers.Main) {
            binding.statusProgress.visibility = View.GONE
            binding.errorSection.visibility = View.VISIBLE
            // A null device name falls back to the address. Unlike the connecting label, a blank
            // name is shown as it is.
            val name = pendingDeviceName ?: address
            binding.errorText.text = if (message != null) {
                getString(R.string.connect_connect_failed, name) + ": " + message
            } else {
                getString(R.string.connect_connect_failed, name)
            }
            // Offer "Use BLE instead" only when the failed attempt was not BLE.
            binding.btnUseBle.visibility = if (!lastConnectUsedBle) View.VISIBLE else View.GONE
        }
    }

    private fun hideErrorSection() {
        binding.errorSection.visibility = View.GONE
    }

    // ── Connection state observer — keeps status row + disconnect button in sync ──

    private fun observeConnectionState() {
        lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return, so the status row is redrawn
            // from the current state.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                app.bluetoothConnectionManager.connectionState.collect { state ->
                    renderConnectionState(state)
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // A name that arrives while the state is not yet CONNECTED is not shown by this
                // collector.
                app.bluetoothConnectionManager.connectedDeviceName.collect { name ->
                    if (name != null &&
                        app.bluetoothConnectionManager.connectionState.value ==
                        ConnectionState.CONNECTED
                    ) {
                        binding.statusDeviceName.visibility = View.VISIBLE
                        binding.statusDeviceName.text = name
                    }
                }
            }
        }
    }

    private fun renderConnectionState(state: ConnectionState) {
        binding.statusText.text = when (state) {
            ConnectionState.DISCONNECTED -> getString(R.string.connect_status_disconnected)
            ConnectionState.CONNECTING -> getString(R.string.connect_status_connecting)
            ConnectionState.INITIALIZING -> getString(R.string.connect_status_initializing)
            ConnectionState.CONNECTED -> getString(R.string.connect_status_connected)
            ConnectionState.RECONNECTING -> getString(R.string.connect_status_reconnecting)
            ConnectionState.ERROR -> getString(R.string.connect_status_error)
        }

        // The button stays available for every in-progress state. It is hidden only for
        // DISCONNECTED and ERROR.
        val disconnectVisible = state == ConnectionState.CONNECTED ||
            state == ConnectionState.CONNECTING ||
            state == ConnectionState.INITIALIZING ||
            state == ConnectionState.RECONNECTING
        binding.btnDisconnect.visibility = if (disconnectVisible) View.VISIBLE else View.GONE

        // Only DISCONNECTED clears the name and diagnostics. ERROR leaves them on screen.
        if (state == ConnectionState.DISCONNECTED) {
            binding.statusDeviceName.visibility = View.GONE
            binding.diagnosticsSection.visibility = View.GONE
        }
    }
}
