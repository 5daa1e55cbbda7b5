/*
 * Shows the saved diagnostic scans for the active vehicle and lets the user save a new scan. Users
 * without pro access are sent to the paywall, and the activity finishes before any view is
 * inflated. While the screen is started, it follows the active vehicle and swaps the scan flow it
 * collects whenever that vehicle changes. Saving picks a demo or Bluetooth transport, runs a full
 * diagnostic scan, creates a vehicle if none is active, and stores the result; the save button
 * stays disabled while a save runs.
 */
package com.normelia.ui.history

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.normelia.R
import com.normelia.data.db.ScanEntity
import com.normelia.databinding.HistoryActivityBinding
import com.normelia.obd.ObdEngine
import com.normelia.ui.common.BaseActivity
import com.normelia.ui.paywall.PaywallActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class HistoryActivity : BaseActivity() {
    private lateinit var binding: HistoryActivityBinding
    private lateinit var adapter: ScanHistoryAdapter
    /**
     * Holds the collection of one vehicle's scans, so that the next active-vehicle emission can
     * cancel it before starting another.
     */
    private var scansJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This returns before binding and adapter are assigned, so no setup or rendering method
        // may run on this path.
        if (!app.licenseManager.entitlement.value.hasProAccess) {
            startActivity(PaywallActivity.intent(this, true))
            finish()
            return
        }

        binding = HistoryActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()
        setupRecyclerView()
        setupSaveScanButton()
        observeActiveVehicleThenScans()
    }

    private fun setupToolbar() {
        binding.historyToolbar.title = getString(R.string.history_title)
    }

    private fun setupRecyclerView() {
        adapter = ScanHistoryAdapter(
            { scan -> openScanDetail(scan) },
            { scan -> deleteScan(scan) }
        )

        binding.historyRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.historyRecyclerView.adapter = adapter
    }

    private fun openScanDetail(scan: ScanEntity) {
        val intent = Intent(this, ScanDetailActivity::class.java)
            .putExtra(ScanDetailActivity.EXTRA_SCAN_ID, scan.id)
        startActivity(intent)
    }

    private fun deleteScan(scan: ScanEntity) {
        lifecycleScope.launch {
            app.scanRepository.deleteScan(scan)
        }
    }

    private fun observeActiveVehicleThenScans() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The block only launches a job and returns at once, so collectLatest has nothing
                // to cancel; the explicit cancel below does that work. The job is a child of the
                // repeatOnLifecycle scope, so it also stops when the screen leaves STARTED.
                app.vehicleRepository.observeActiveVehicle().collectLatest { vehicle ->
                    // Stop collecting the previous vehicle's scans before starting on the new one.
                    scansJob?.cancel()
                    scansJob = launch {
                        // A null vehicle (none active) falls back to the recent scans across all
                        // vehicles.
                        val scansFlow = if (vehicle != null) {
                            app.scanRepository.observeScansForVehicle(vehicle.id)
                        } else {
                            app.scanRepository.observeRecentScans()
                        }
                        scansFlow.collect { scans -> renderScans(scans) }
                    }
                }
            }
        }
    }

    private fun renderScans(scans: List<ScanEntity>) {
        // An empty list is not submitted, so the adapter keeps its previous items; they are only
        // hidden.
        if (scans.isEmpty()) {
            binding.emptyStateText.visibility = View.VISIBLE
            binding.historyRecyclerView.visibility = View.GONE
        } else {
            binding.emptyStateText.visibility = View.GONE
            binding.historyRecyclerView.visibility = View.VISIBLE
            adapter.submitList(scans)
        }
    }

    private fun setupSaveScanButton() {
        binding.saveScanButton.setOnClickListener {
            runSaveScan()
        }
    }

    private fun runSaveScan() {
        // In demo mode with an unconnected transport, the flow is connect, then scan, all in one
        // coroutine. With a connected demo transport, or a current Bluetooth transport, the scan
        // starts right away.
        val engine = if (app.settingsStore.isDemoModeEnabled) {
            val demo = app.demoTransport
            // Connecting suspends, so the scan runs inside the coroutine after connect. Returning
            // here keeps the synchronous path below from scanning a second time, and the button is
            // disabled while connecting so further taps start no scan of their own.
            if (!demo.isConnected) {
                setSavingInProgress(true)
                lifecycleScope.launch {
                    demo.connect("DEMO")
                    performScanAndSave(ObdEngine(demo))
                }
                return
            }
            ObdEngine(demo)
        } else {
            val conn = app.bluetoothConnectionManager.currentTransport()
            if (conn == null) {
                // Without a Bluetooth transport, nothing is scanned and the button state is left
                // unchanged.
                Toast.makeText(this, "Connect to a vehicle first", Toast.LENGTH_SHORT).show()
                return
            }
            ObdEngine(conn)
        }
        performScanAndSave(engine)
    }

    private fun performScanAndSave(engine: ObdEngine) {
        setSavingInProgress(true)
        lifecycleScope.launch {
            // Both this scan and the vehicle lookup suspend on lifecycleScope, so they are
            // cancelled if the activity is destroyed.
            val snapshot = engine.fullDiagnosticScan()
            val activeVehicle = app.vehicleRepository.getActiveVehicleOnce()
            // With no active vehicle, one named "My Vehicle" is created with the scan's VIN, which
            // may be null, and the returned id links the scan to it.
            val vehicleId = activeVehicle?.id ?: app.vehicleRepository.addVehicle(
                "My Vehicle",
                snapshot.vehicleInfo?.vin,
                null,
                null,
                null,
                true
            )

            // A snapshot without readiness data is saved as MIL off.
            val milOn = snapshot.readiness?.milOn ?: false
            // Only the codes of stored DTCs are kept, not the full DTC objects.
            app.scanRepository.saveScan(
                vehicleId,
                null,
                milOn,
                snapshot.storedDtcs.map { it.code },
                snapshot.vehicleInfo?.vin,
                snapshot.readings
            )

            setSavingInProgress(false)
            Toast.makeText(this@HistoryActivity, R.string.history_scan_saved, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * For example, true shows the spinner and disables the button, and false hides the spinner and
     * enables it again.
     */
    private fun setSavingInProgress(inProgress: Boolean) {
        binding.savingProgress.visibility = if (inProgress) View.VISIBLE else View.GONE
        binding.saveScanButton.isEnabled = !inProgress
    }
}
