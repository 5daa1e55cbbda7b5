/*
 * Shows live OBD readings in a list, using either the demo transport (connected first if needed)
 * or the current Bluetooth transport, and shows the empty state when neither exists. Once an
 * engine is built, supported-PID discovery runs and its result is narrowed to PIDs known to
 * PidTable.ALL. Polling at one-second intervals then starts, but only if the activity is resumed.
 * Readings flow from the engine into the adapter while the activity is started. Polling stops in
 * onPause and restarts in onResume, and a generation counter cancels any start that finishes after
 * a stop.
 */
package com.normelia.ui.livedata

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.normelia.databinding.LiveDataActivityBinding
import com.normelia.obd.ObdEngine
import com.normelia.obd.PidTable
import com.normelia.ui.common.BaseActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LiveDataActivity : BaseActivity() {

    private lateinit var binding: LiveDataActivityBinding
    private lateinit var adapter: LiveDataAdapter

    private var engine: ObdEngine? = null
    private var pollJob: Job? = null
    /**
     * Bumped by every start request and every stop; a launched start keeps its job only while the
     * counter still equals the value it took.
     */
    private var pollGeneration: Int = 0
    /**
     * True while startLivePolling is suspended, so a racing startPolling call, such as onResume
     * during discovery, cannot launch a second poller.
     */
    private var pollStartInFlight: Boolean = false
    /**
     * Set only once discovery has finished, so onResume never polls with an undiscovered PID set.
     */
    private var hasStartedForCurrentEngine: Boolean = false
    private var readingsCollectJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LiveDataActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        adapter = LiveDataAdapter()
        binding.liveDataRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.liveDataRecyclerView.adapter = adapter

        resolveEngineAndBegin()
    }

    private fun resolveEngineAndBegin() {
        val app = getApp()

        if (app.settingsStore.isDemoModeEnabled) {
            val transport = app.demoTransport
            if (!transport.isConnected) {
                showLoading()
                // Engine stays null until connect returns, so an onResume arriving in between
                // returns early.
                lifecycleScope.launch {
                    transport.connect("DEMO")
                    engine = ObdEngine(transport)
                    beginDiscoveryAndPolling()
                }
            } else {
                engine = ObdEngine(transport)
                beginDiscoveryAndPolling()
            }
            return
        }

        val transport = app.bluetoothConnectionManager.currentTransport()
        // With no transport, nothing is observed or polled and only the empty text shows.
        if (transport == null) {
            engine = null
            showEmpty()
            return
        }
        engine = ObdEngine(transport)
        beginDiscoveryAndPolling()
    }

    private fun beginDiscoveryAndPolling() {
        val currentEngine = engine ?: return
        showLoading()
        // Cancels any earlier collector first, so calling this again never leaves two collectors
        // feeding the adapter.
        observeLiveReadings(currentEngine)
        lifecycleScope.launch {
            currentEngine.discoverSupportedPids()
            // Keeps only PIDs the table can decode; supported {1, 2, 3} with table keys {2, 3, 4}
            // gives [2, 3].
            val pids = currentEngine.supportedPids.value
                .intersect(PidTable.ALL.keys)
                .toList()
            if (pids.isEmpty()) {
                showEmpty()
            } else {
                showList()
            }
            // Set even when pids is empty; onResume rechecks emptiness itself.
            hasStartedForCurrentEngine = true
            // Discovery that ends after onPause leaves polling to the next onResume.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) startPolling(pids)
        }
    }

    private fun observeLiveReadings(currentEngine: ObdEngine) {
        readingsCollectJob?.cancel()
        readingsCollectJob = lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return; an empty emission still
            // clears the adapter but does not switch away from the loading or empty view.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                currentEngine.liveReadings.collect { readings ->
                    if (readings.isNotEmpty()) {
                        showList()
                    }
                    adapter.submitReadings(readings)
                }
            }
        }
    }

    private fun startPolling(pids: List<Int>) {
        val currentEngine = engine ?: return
        if (pollStartInFlight || pollJob?.isActive == true) {
            return
        }
        pollStartInFlight = true
        // Claiming the generation before launching lets a stop that lands during the suspension
        // invalidate this request.
        val requestedGeneration = pollGeneration + 1
        pollGeneration = requestedGeneration
        lifecycleScope.launch {
            val started = currentEngine.startLivePolling(
                scope = lifecycleScope,
                pids = pids,
                intervalMs = 1_000L,
            )
            // Example: this request took generation 3, onPause bumped it to 4, so the returned job
            // is cancelled instead of stored.
            if (requestedGeneration == pollGeneration) {
                pollJob = started
            } else {
                started.cancel()
            }
            pollStartInFlight = false
        }
    }

    private fun stopPolling() {
        pollGeneration += 1
        // Resetting the flag lets the next onResume start at once; the stale start cancels its own
        // job when it completes.
        pollStartInFlight = false
        pollJob?.cancel()
        pollJob = null
    }

    override fun onResume() {
        super.onResume()
        val currentEngine = engine ?: return
        if (!hasStartedForCurrentEngine) return
        val pids = currentEngine.supportedPids.value
            .intersect(PidTable.ALL.keys)
            .toList()
        if (pids.isNotEmpty()) {
            startPolling(pids)
        }
    }

    override fun onPause() {
        stopPolling()
        super.onPause()
    }

    override fun onDestroy() {
        readingsCollectJob?.cancel()
        super.onDestroy()
    }

    /**
     * Each show method leaves exactly one of progress, list and empty text visible.
     */
    private fun showLoading() {
        binding.liveDataLoadingProgress.visibility = View.VISIBLE
        binding.liveDataRecyclerView.visibility = View.GONE
        binding.liveDataEmptyText.visibility = View.GONE
    }

    private fun showEmpty() {
        binding.liveDataLoadingProgress.visibility = View.GONE
        binding.liveDataRecyclerView.visibility = View.GONE
        binding.liveDataEmptyText.visibility = View.VISIBLE
    }

    private fun showList() {
        binding.liveDataLoadingProgress.visibility = View.GONE
        binding.liveDataEmptyText.visibility = View.GONE
        binding.liveDataRecyclerView.visibility = View.VISIBLE
    }
}
