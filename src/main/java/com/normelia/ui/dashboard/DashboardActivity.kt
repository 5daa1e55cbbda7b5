/*
 * Shows live OBD gauge readings in a grid of nine slots, plus a running fuel-economy figure, for
 * either the demo transport or the current Bluetooth transport. Setup picks a transport, and
 * bindEngine then wires the engine, fills slotPids from settings, configures the slots, starts
 * collecting readings and starts polling, in that order. slotPids is shared state read by slot
 * setup, reading dispatch, the PID picker and each poll start. Polling is stopped in onPause and
 * restarted in onResume and after a slot's PID changes, with a generation counter keeping a late
 * start from outliving a stop.
 */
package com.normelia.ui.dashboard

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.normelia.R
import com.normelia.databinding.DashboardActivityBinding
import com.normelia.obd.DemoTransport
import com.normelia.obd.FuelEconomyCalculator
import com.normelia.obd.FuelEconomyCalculator.GRAMS_FUEL_PER_GALLON
import com.normelia.obd.FuelEconomyCalculator.LITERS_PER_GALLON
import com.normelia.obd.FuelEconomyCalculator.STOICH_AFR_GASOLINE
import com.normelia.obd.ObdEngine
import com.normelia.obd.PidTable
import com.normelia.obd.model.PidReading
import com.normelia.ui.common.BaseActivity
import com.normelia.ui.common.GaugeView
import com.normelia.ui.connect.ConnectActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The live dashboard. Polls OBD gauges from the connected adapter
 * or, in demo mode, the built-in simulating [DemoTransport].
 */
class DashboardActivity : BaseActivity() {

    /**
     * Assigned in onCreate before any other member touches the views.
     */
    private lateinit var binding: DashboardActivityBinding

    // ── Engine / polling ──────────────────────────────────────────────────
    private var engine: ObdEngine? = null
    /**
     * Cancelled before each new collection so a rebind never leaves two collectors updating the
     * gauges.
     */
    private var readingsCollectJob: Job? = null

    // Monotonic generation token to prevent overlapping startLivePolling calls.
    // Each startPolling() increments this; its launch block captures the value
    // and only assigns pollJob if it's still current on completion.
    internal var pollGeneration = 0
    /**
     * True from a start's launch until that launch gets its job back; blocks a second start
     * meanwhile, and stopPolling clears it so a restart can proceed at once.
     */
    internal var pollStartInFlight = false
    /**
     * Only assigned by a start whose generation still matched when its job arrived.
     */
    internal var pollJob: Job? = null

    // ── Gauge grid ────────────────────────────────────────────────────────
    private lateinit var gaugeSlots: List<GaugeView>

    // PID per gauge slot, by slot index; slots past the end of the list are hidden
    internal val slotPids = mutableListOf<Int>()

    // ── Fuel economy ──────────────────────────────────────────────────────
    private val fuelEconomyAccumulator = FuelEconomyCalculator.SessionAccumulator()
    /**
     * Null until the first reading batch; each batch stores its wall-clock time so the next batch
     * can measure the gap.
     */
    private var lastFuelTickMs: Long? = null

    // ── Lifecycle ─────────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DashboardActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Keep the screen awake whenever the setting is on.
        if (app.settingsStore.keepScreenOnDashboard) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        // Nine fixed slots; a settings list longer than this still goes to polling, but the extra
        // PIDs get no gauge.
        gaugeSlots = listOf(
            binding.gaugeSlot0, binding.gaugeSlot1, binding.gaugeSlot2,
            binding.gaugeSlot3, binding.gaugeSlot4, binding.gaugeSlot5,
            binding.gaugeSlot6, binding.gaugeSlot7, binding.gaugeSlot8
        )

        binding.emptyStateButton.setOnClickListener {
            startActivity(Intent(this, ConnectActivity::class.java))
        }

        // Apply localized hint label
        binding.tapToSwapHint.text = getString(R.string.dashboard_tap_to_swap)

        // Runs last so the views and gaugeSlots are ready before bindEngine touches them.
        setUpEngineOrEmptyState()
    }

    // ── Engine setup ──────────────────────────────────────────────────────

    private fun setUpEngineOrEmptyState() {
        // Demo mode wins over any Bluetooth connection.
        if (app.settingsStore.isDemoModeEnabled) {
            // Demo mode: use the app-owned DemoTransport, connecting it first if needed.
            val demo = app.demoTransport
            if (!demo.isConnected) {
                // bindEngine waits until connect returns, so until then engine stays null and
                // onResume's startPolling returns early.
                lifecycleScope.launch {
                    demo.connect("DEMO")
                    bindEngine(ObdEngine(demo), isDemo = true)
                }
            } else {
                bindEngine(ObdEngine(demo), isDemo = true)
            }
            return
        }

        val manager = app.bluetoothConnectionManager
        val transport = manager.currentTransport()
        if (transport == null) {
            // Nothing here retries; the button opens the connect screen instead.
            showEmptyState()
            return
        }

        bindEngine(ObdEngine(transport), isDemo = false)
    }

    /**
     * slotPids must be filled before slot setup, collection and polling, since all three read it.
     * Discovery runs in its own coroutine, so polling starts without waiting for it.
     */
    internal fun bindEngine(newEngine: ObdEngine, isDemo: Boolean) {
        engine = newEngine
        showGaugeGrid(isDemo)
        lifecycleScope.launch {
            newEngine.discoverSupportedPids()
        }
        slotPids.clear()
        slotPids.addAll(app.settingsStore.dashboardPids)
        configureAllGaugeSlots()
        observeLiveReadings()
        startPolling()
    }

    // ── Gauge grid setup ──────────────────────────────────────────────────

    private fun configureAllGaugeSlots() {
        for ((i, gaugeView) in gaugeSlots.withIndex()) {
            val pid = slotPids.getOrNull(i)
            if (pid == null) {
                // Hidden slots get no click listener, so the picker only ever opens for an index
                // inside slotPids.
                gaugeView.visibility = View.GONE
            } else {
                gaugeView.visibility = View.VISIBLE
                configureGaugeForPid(gaugeView, pid)
                // Tap to swap the PID assigned to this slot
                gaugeView.setOnClickListener { openPidPicker(slotIndex = i) }
            }
        }
    }

    private fun configureGaugeForPid(gauge: GaugeView, pid: Int) {
        // An unknown PID leaves the gauge with whatever label and range it already had.
        val def = PidTable.get(pid) ?: return
        gauge.label = def.shortName
        // 12 = engine RPM, 5 = coolant temperature
        gauge.redlineValue = if (pid == 12) 6000.0 else null
        gauge.warnValue    = if (pid == 5) 110.0 else null
        // Resets the needle to 0 and applies the PID's range, unit and decimals from the table.
        gauge.setValueDirect(0.0, def.minValue, def.maxValue, def.unit.symbol, def.decimals)
    }

    // ── Live data flow ────────────────────────────────────────────────────

    private fun observeLiveReadings() {
        readingsCollectJob?.cancel()
        val e = engine ?: return
        // Collect only while the activity is at least STARTED.
        readingsCollectJob = lifecycleScope.launch {
            // Collection stops below STARTED and restarts from the flow each time the activity
            // starts again.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                e.liveReadings.collect { readings -> applyReadings(readings) }
            }
        }
    }

    /**
     * A slot keeps its last value when the batch lacks its PID. Fuel accumulation runs on every
     * batch, even if no slot shows those PIDs.
     */
    internal fun applyReadings(readings: Map<Int, PidReading>) {
        for ((i, gaugeView) in gaugeSlots.withIndex()) {
            val pid = slotPids.getOrNull(i) ?: continue
            val reading = readings[pid] ?: continue
            gaugeView.setReading(reading)
        }
        accumulateFuelEconomy(readings)
    }

    private fun accumulateFuelEconomy(readings: Map<Int, PidReading>) {
        val nowMs = System.currentTimeMillis()
        // Read before overwriting so this batch measures the gap since the previous one.
        val prevMs = lastFuelTickMs
        lastFuelTickMs = nowMs

        // 94 = engine fuel rate, 16 = MAF, 13 = vehicle speed
        val fuelRateLHr     = readings[94]?.value
        val maf             = readings[16]?.value
        val speedKph        = readings[13]?.value

        // The first batch only stamps the time, and a batch without speed adds nothing; either way
        // the display below is still refreshed.
        if (prevMs != null && speedKph != null) {
            // For example, batches at 1000 ms and 1500 ms give 0.5 s.
            val tickSeconds = (nowMs - prevMs) / 1000.0

            val fuelLHr = when {
                // A reported fuel rate above zero is preferred; zero or negative values fall
                // through to the MAF estimate.
                fuelRateLHr != null && fuelRateLHr > 0 -> fuelRateLHr
                // Estimate litres per hour from the MAF air flow (14.7 × 2800 g per gallon)
                maf != null && maf > 0 ->
                    maf * 3600.0 / (STOICH_AFR_GASOLINE * GRAMS_FUEL_PER_GALLON) * LITERS_PER_GALLON
                else -> null
            }
            // A zero gap, which two batches in the same millisecond would give, is skipped.
            if (fuelLHr != null && tickSeconds > 0) {
                fuelEconomyAccumulator.accumulate(fuelLHr, speedKph, tickSeconds)
            }
        }

        val metric = app.settingsStore.isMetricUnits
        val economy = fuelEconomyAccumulator.sessionAverageEconomy(metric)
        // Stays hidden until the accumulator can report a session average.
        if (economy == null) {
            binding.fuelEconomyText.visibility = View.GONE
        } else {
            // Formats with the default locale, so the decimal separator follows the device.
            val formatted = String.format("%.1f", economy)
            binding.fuelEconomyText.text = if (metric) {
                getString(R.string.dashboard_fuel_economy_l100km, formatted)
            } else {
                getString(R.string.dashboard_fuel_economy_mpg, formatted)
            }
            binding.fuelEconomyText.visibility = View.VISIBLE
        }
    }

    // ── PID picker ────────────────────────────────────────────────────────

    private fun openPidPicker(slotIndex: Int) {
        val allDefs = PidTable.ALL.values.toList()
        val names = allDefs.map { "${it.name} (${it.shortName})" }.toTypedArray()

        AlertDialog.Builder(this)
            .setTitle(R.string.dashboard_choose_pid)
            .setItems(names) { _, which ->
                val newPid = allDefs[which].pid
                // Safe index: the picker is only attached to slots that have an entry in slotPids.
                slotPids[slotIndex] = newPid
                // Saved at once, so the new choice is used the next time bindEngine loads the
                // settings.
                app.settingsStore.dashboardPids = slotPids.toList()
                configureGaugeForPid(gaugeSlots[slotIndex], newPid)
                // Restart polling with the new PID list
                stopPolling()
                // stopPolling bumps the generation and clears the in-flight flag first, so this
                // start is not blocked by the old job or an older pending start.
                startPolling()
            }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    // ── State display ─────────────────────────────────────────────────────

    private fun showGaugeGrid(isDemo: Boolean) {
        binding.emptyStateGroup.visibility = View.GONE
        binding.gaugeScroll.visibility = View.VISIBLE
        binding.tapToSwapHint.visibility = View.VISIBLE
        binding.dashboardTitleLabel.visibility = View.VISIBLE
        binding.statusLabel.visibility = View.VISIBLE
        binding.statusIndicatorDot.visibility = View.VISIBLE

        if (isDemo) {
            binding.statusLabel.text = getString(R.string.dashboard_demo_label)
            binding.statusLabel.setTextColor(ContextCompat.getColor(this, R.color.cs_status_info))
            binding.statusIndicatorDot.backgroundTintList =
                ColorStateList.valueOf(
                    ContextCompat.getColor(this, R.color.cs_dashboard_indicator_demo)
                )
        } else {
            binding.statusLabel.text = getString(R.string.dashboard_live_label)
            binding.statusLabel.setTextColor(ContextCompat.getColor(this, R.color.cs_status_good))
            binding.statusIndicatorDot.backgroundTintList =
                ColorStateList.valueOf(
                    ContextCompat.getColor(this, R.color.cs_dashboard_indicator_live)
                )
        }
    }

    /**
     * Not reached after a gauge grid has been shown, so it hides only what that grid would show.
     */
    private fun showEmptyState() {
        binding.gaugeScroll.visibility = View.GONE
        binding.tapToSwapHint.visibility = View.GONE
        binding.fuelEconomyText.visibility = View.GONE
        binding.emptyStateGroup.visibility = View.VISIBLE
        binding.statusLabel.text = getString(R.string.dashboard_not_connected)
        binding.statusLabel.setTextColor(ContextCompat.getColor(this, R.color.cs_text_secondary))
        binding.statusIndicatorDot.backgroundTintList =
            ColorStateList.valueOf(
                ContextCompat.getColor(this, R.color.cs_status_neutral)
            )
    }

    // ── Polling lifecycle ─────────────────────────────────────────────────

    private fun startPolling() {
        val e = engine ?: return
        if (pollStartInFlight) return
        // Guards against onCreate's start followed immediately by onResume's start launching two
        // jobs.
        if (pollJob?.isActive == true) return
        pollStartInFlight = true
        val generation = ++pollGeneration
        lifecycleScope.launch {
            // The PID list is copied here, so later slot edits need a stop and restart to reach
            // the poller.
            val newJob = e.startLivePolling(
                lifecycleScope,
                slotPids.toList(),
                500L
            )
            if (generation == pollGeneration) {
                pollJob = newJob  // Our job is still the active one → keep it.
            } else {
                newJob.cancel()   // A stopPolling() fired while we were suspended → discard.
            }
            // Cleared even when the job was discarded, so the next start can go ahead.
            pollStartInFlight = false
        }
    }

    private fun stopPolling() {
        // A pending start compares its captured generation with this one and cancels its job on
        // mismatch.
        pollGeneration++          // Invalidate any in-flight start so it will discard its job.
        pollStartInFlight = false
        pollJob?.cancel()
        pollJob = null
    }

    // ── Activity lifecycle ────────────────────────────────────────────────

    override fun onResume() {
        // On first launch bindEngine already started polling, so this call is usually a no-op
        // then; after a pause it restarts.
        super.onResume()
        // Start polling if not already running (handles the case where polling was
        // paused/cancelled by stopPolling()).
        startPolling()
    }

    /**
     * Stops before super.onPause so no poll runs while the activity is leaving the foreground.
     */
    override fun onPause() {
        // Pause polling when the app is not in the foreground.
        stopPolling()
        super.onPause()
    }

    override fun onDestroy() {
        // The reading collector is cancelled here; polling was already stopped in onPause.
        readingsCollectJob?.cancel()
        super.onDestroy()
    }
}
