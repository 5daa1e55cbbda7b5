package com.normelia.ui.graph

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.normelia.R
import com.normelia.databinding.GraphActivityBinding
import com.normelia.obd.ObdEngine
import com.normelia.obd.PidTable
import com.normelia.obd.model.PidReading
import com.normelia.ui.common.BaseActivity
import com.normelia.ui.common.LineChartView
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Graph view activity. Up to three selected PIDs poll continuously (500 ms) and their
 * rolling-60s history is drawn on up to three charts.
 *
 * New data flows in via [ObdEngine.liveReadings] (a `StateFlow` published by the poll
 * started in [ObdEngine.startLivePolling]); each tick's map is read here and only the
 * selected PIDs are taken from it.
 */
class GraphActivity : BaseActivity() {

    private lateinit var binding: GraphActivityBinding

    private val selectedPids = mutableListOf<Int>()
    private val seriesBuffers = mutableMapOf<Int, MutableList<Pair<Long, Double>>>()
    private lateinit var chartViews: List<LineChartView>
    private lateinit var legendViews: List<TextView>
    private lateinit var slotGroups: List<View>

    private var engine: ObdEngine? = null
    private var pollJob: Job? = null
    private var pollGeneration: Int = 0
    private var pollStartInFlight: Boolean = false
    private var readingsCollectJob: Job? = null

    private val ROLLING_WINDOW_MS = 60_000L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GraphActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        legendViews = listOf(binding.legendText0, binding.legendText1, binding.legendText2)
        chartViews = listOf(binding.lineChart0, binding.lineChart1, binding.lineChart2)
        slotGroups = listOf(binding.chartSlotGroup0, binding.chartSlotGroup1, binding.chartSlotGroup2)
        val lineColors = listOf(
            ContextCompat.getColor(this, R.color.cs_chart_line_1),
            ContextCompat.getColor(this, R.color.cs_chart_line_2),
            ContextCompat.getColor(this, R.color.cs_chart_line_3),
        )
        chartViews.forEachIndexed { i, chart -> chart.lineColor = lineColors[i] }

        binding.changePidsButton.setOnClickListener { openPidPicker() }

        // Default selection: first up-to-2 PIDs available per DEFAULT_DASHBOARD_PIDS.
        val defaults = PidTable.DEFAULT_DASHBOARD_PIDS
            .filter { pidCode -> PidTable.ALL.containsKey(pidCode) }
            .take(2)
            .ifEmpty { listOf(0x0C, 0x0D).filter { PidTable.ALL.containsKey(it) } }
        selectedPids.addAll(defaults)
        applySelectionToSlots()

        resolveEngineAndBegin()
    }

    /**
     * Resolves the [ObdEngine] to poll with: over the demo transport when demo mode is enabled
     * (connecting it first if needed), otherwise over the Bluetooth connection manager's current
     * transport. Without a transport no engine is set.
     */
    private fun resolveEngineAndBegin() {
        if (app.settingsStore.isDemoModeEnabled) {
            val demo = app.demoTransport
            if (!demo.isConnected) {
                // Set before connecting, so onResume, which runs while the connect is still
                // pending, does not resolve a second engine.
                engine = ObdEngine(demo)
                lifecycleScope.launch {
                    demo.connect("DEMO")
                    beginPollingAndObserving()
                }
            } else {
                engine = ObdEngine(demo)
                beginPollingAndObserving()
            }
            return
        }
        val transport = app.bluetoothConnectionManager.currentTransport()
        if (transport == null) {
            // With no transport, nothing polls; onResume tries to resolve again while engine stays
            // null.
            engine = null
            return
        }
        engine = ObdEngine(transport)
        beginPollingAndObserving()
    }

    private fun beginPollingAndObserving() {
        val currentEngine = engine ?: return
        observeLiveReadings(currentEngine)
        startPolling()
    }

    /** Collect the current engine's shared [ObdEngine.liveReadings] flow, fanning each tick's map out to this screen's 3 per-slot buffers. Re-launched whenever [engine] changes (cancelling the prior collector). */
    private fun observeLiveReadings(currentEngine: ObdEngine) {
        // Only one collector feeds the buffers, even when the engine is resolved again.
        readingsCollectJob?.cancel()
        readingsCollectJob = lifecycleScope.launch {
            // Collection pauses below STARTED and restarts on return.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                currentEngine.liveReadings.collect { readingsMap ->
                    onNewReadings(readingsMap)
                }
            }
        }
    }

    private fun onNewReadings(readingsMap: Map<Int, PidReading>) {
        val now = System.currentTimeMillis()
        // The slot index is the PID's position in selectedPids, the same mapping
        // applySelectionToSlots uses for the views.
        selectedPids.forEachIndexed { slotIndex, pid ->
            val r = readingsMap[pid] ?: return@forEachIndexed
            val buffer = seriesBuffers.getOrPut(pid) { mutableListOf() }
            buffer.add(r.timestampMs to r.value)
            // Trim anything older than the rolling window relative to "now", not relative to the last point.
            val cutoff = now - ROLLING_WINDOW_MS
            buffer.removeAll { it.first < cutoff }
            // Passes a copy, so later trimming of the buffer doesn't change the list the chart
            // holds.
            chartViews[slotIndex].setDataPoints(buffer.toList())
            legendViews[slotIndex].text = "${r.shortLabel}: ${r.formatted()}"
        }
    }

    private fun openPidPicker() {
        val all = PidTable.ALL.values.toList()
        val labels = all.map { "${it.name} (${it.shortName})" }.toTypedArray()
        val checked = BooleanArray(all.size) { selectedPids.contains(all[it].pid) }
        val pending = all.filterIndexed { i, _ -> checked[i] }.map { it.pid }.toMutableList()

        AlertDialog.Builder(this)
            .setTitle(R.string.graph_choose_pids)
            .setMultiChoiceItems(labels, checked) { dialog, which, isChecked ->
                val pid = all[which].pid
                if (isChecked) {
                    // Three is the number of chart slots; a fourth check is undone in the list and
                    // rejected.
                    if (pending.size >= 3) {
                        // Revert the check in the ListView and in the array the dialog redraws from.
                        checked[which] = false
                        (dialog as AlertDialog).listView.setItemChecked(which, false)
                        Toast.makeText(this, R.string.graph_max_pids_warning, Toast.LENGTH_SHORT).show()
                    } else {
                        pending.add(pid)
                    }
                } else {
                    pending.remove(pid)
                }
            }
            .setPositiveButton(R.string.common_ok) { _, _ ->
                applyNewSelection(pending.toList())
            }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    private fun applyNewSelection(newSelection: List<Int>) {
        selectedPids.clear()
        // Caps the selection at the three slots whatever the caller passes.
        selectedPids.addAll(newSelection.take(3))
        // Drop the buffer for a PID that's no longer selected so re-selecting it starts fresh.
        seriesBuffers.keys.retainAll(selectedPids.toSet())
        applySelectionToSlots()

        // Restart polling so the engine picks up the new PID set.
        stopPolling()
        startPolling()
    }

    private fun applySelectionToSlots() {
        slotGroups.forEachIndexed { slotIndex, slotGroup ->
            val pid = selectedPids.getOrNull(slotIndex)
            if (pid == null) {
                slotGroup.visibility = View.GONE
            } else {
                // A PID missing from PidTable gets no chart; its slot is hidden.
                val def = PidTable[pid] ?: run {
                    slotGroup.visibility = View.GONE
                    return@forEachIndexed
                }
                slotGroup.visibility = View.VISIBLE
                chartViews[slotIndex].yAxisLabel = def.unit.symbol
                chartViews[slotIndex].setDataPoints(seriesBuffers[pid]?.toList() ?: emptyList())
                legendViews[slotIndex].text = def.shortName
            }
        }
        binding.graphEmptyText.visibility = if (selectedPids.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun startPolling() {
        val currentEngine = engine ?: return
        // With an empty selection nothing polls and the empty-state text is shown instead.
        if (selectedPids.isEmpty()) return
        // Blocks a second start while one is still suspended, e.g. onCreate followed right away by
        // onResume.
        if (pollStartInFlight) return
        // A poll that is already running is left alone, so repeated onResume calls don't stack
        // polls.
        if (pollJob?.isActive == true) return

        pollStartInFlight = true
        // Each start takes a fresh generation number. stopPolling bumps the counter, so a start
        // that is still suspended when polling is stopped sees a mismatch on return and cancels
        // its own job.
        val generation = ++pollGeneration
        lifecycleScope.launch {
            // Readings reach this screen through ObdEngine.liveReadings
            // (see observeLiveReadings / onNewReadings).
            val startedJob = currentEngine.startLivePolling(
                lifecycleScope,
                selectedPids.toList(),
                500L,
            )
            // Keep the returned job only if no stop or newer start came in while startLivePolling
            // was suspended. Otherwise a stale poll would run untracked and never be cancelled.
            if (generation == pollGeneration) {
                pollJob = startedJob
            } else {
                startedJob.cancel()
            }
            pollStartInFlight = false
        }
    }

    private fun stopPolling() {
        // Invalidate any start currently suspended in startLivePolling(), so the job it
        // returns is cancelled instead of kept.
        pollGeneration++
        pollStartInFlight = false
        pollJob?.cancel()
        pollJob = null
    }

    override fun onResume() {
        super.onResume()
        if (engine == null) {
            resolveEngineAndBegin()
        } else {
            startPolling()
        }
    }

    override fun onPause() {
        // Polling stops whenever the screen leaves the foreground; onResume starts it again with
        // the current selection.
        stopPolling()
        super.onPause()
    }

    override fun onDestroy() {
        readingsCollectJob?.cancel()
        super.onDestroy()
    }
}
