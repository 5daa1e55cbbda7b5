/*
 * Loads an emission readiness snapshot from the active transport and switches the screen among
 * three mutually exclusive states: loading, content and error. onCreate wires the monitor list and
 * the retry button, then calls loadReadiness, which launches a coroutine on the activity's
 * lifecycle scope. That coroutine hands a new ObdEngine to queryAndBind, whose result selects
 * showContent or showError. Demo mode takes precedence over Bluetooth, and the shared demo
 * transport is connected on first use. The adapter is created once and only refilled on each
 * successful load.
 */
package com.normelia.ui.readiness

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.normelia.R
import com.normelia.databinding.ReadinessActivityBinding
import com.normelia.obd.ObdEngine
import com.normelia.obd.model.ReadinessStatus
import com.normelia.ui.common.BaseActivity
import kotlinx.coroutines.launch

/**
 * Shows OBD II emission readiness monitor results.
 *
 * Presents:
 * - A summary banner ("all ready" or "not all ready")
 * - MIL (Check Engine) status with DTC count
 * - The readiness monitors with ready/not-ready status
 *
 * Supports both demo mode (DemoTransport) and real OBD via BluetoothConnectionManager.
 */
class ReadinessActivity : BaseActivity() {

    /**
     * Assigned in onCreate before any other use; every show method writes through it, so none of
     * them may run before onCreate.
     */
    private lateinit var binding: ReadinessActivityBinding

    /**
     * Kept for the activity's lifetime so that each reload only replaces its list instead of
     * rebuilding the RecyclerView.
     */
    private lateinit var adapter: ReadinessMonitorAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ReadinessActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)

        adapter = ReadinessMonitorAdapter()
        binding.monitorsRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.monitorsRecyclerView.adapter = adapter

        // Retry repeats the whole load, including the demo or Bluetooth choice, so a transport
        // connected after a failure is picked up.
        binding.retryButton.setOnClickListener {
            loadReadiness()
        }

        loadReadiness()
    }

    // ── Readiness loading ────────────────────────────────────────────────────

    private fun loadReadiness() {
        // Loading is shown synchronously before any coroutine starts, so earlier content or an
        // earlier error is hidden at once.
        showLoading()

        // Demo mode is checked first and returns early, so the Bluetooth transport is never
        // consulted while demo mode is on.
        if (getApp().settingsStore.isDemoModeEnabled) {
            val demoTransport = getApp().demoTransport
            // connect runs inside the coroutine before the query, so the engine never talks to an
            // unconnected demo transport; an already connected one is reused as is.
            if (!demoTransport.isConnected) {
                lifecycleScope.launch {
                    demoTransport.connect("DEMO")
                    queryAndBind(ObdEngine(demoTransport))
                }
            } else {
                lifecycleScope.launch {
                    queryAndBind(ObdEngine(demoTransport))
                }
            }
            return
        }

        val transport = getApp().bluetoothConnectionManager.currentTransport()
        // With no Bluetooth transport there is nothing to query, so the error state is shown
        // without launching a coroutine.
        if (transport == null) {
            showError()
            return
        }

        lifecycleScope.launch {
            val engine = ObdEngine(transport)
            queryAndBind(engine)
        }
    }

    private suspend fun queryAndBind(engine: ObdEngine) {
        // Any result whose getOrNull yields null ends in showError, so the user sees only the
        // generic error view and not the failure's cause.
        val result = engine.readReadiness()
        val status = result.getOrNull()
        if (status != null) {
            showContent(status)
        } else {
            showError()
        }
    }

    // ── UI state management ──────────────────────────────────────────────────

    private fun showContent(status: ReadinessStatus) {
        binding.loadingProgress.visibility = View.GONE
        binding.errorGroup.visibility = View.GONE
        binding.contentGroup.visibility = View.VISIBLE

        // Text and colour are both set in each branch, so the MIL line never keeps the colour of a
        // previous load.
        if (status.milOn) {
            binding.milStatusText.text = getString(R.string.readiness_mil_on)
            binding.milStatusText.setTextColor(
                ContextCompat.getColor(this, R.color.cs_status_bad),
            )
        } else {
            binding.milStatusText.text = getString(R.string.readiness_mil_off)
            binding.milStatusText.setTextColor(
                ContextCompat.getColor(this, R.color.cs_status_good),
            )
        }

        binding.dtcCountText.text = getString(R.string.readiness_dtc_count, status.dtcCount)

        // Both branches assign the same drawable and differ only in tint; the background is
        // assigned before tinting so the tint lands on the drawable just set.
        if (status.allReady) {
            binding.summaryBannerText.text = getString(R.string.readiness_all_ready)
            binding.summaryBannerText.background =
                ContextCompat.getDrawable(this, R.drawable.bg_banner_warning)
            binding.summaryBannerText.background?.setTintList(
                ColorStateList.valueOf(
                    ContextCompat.getColor(this, R.color.cs_status_good),
                ),
            )
        } else {
            binding.summaryBannerText.text = getString(R.string.readiness_not_all_ready)
            binding.summaryBannerText.background =
                ContextCompat.getDrawable(this, R.drawable.bg_banner_warning)
            binding.summaryBannerText.background?.setTintList(
                ColorStateList.valueOf(
                    ContextCompat.getColor(this, R.color.cs_status_warn),
                ),
            )
        }

        // The adapter receives the name and ready pairs from status.monitors() and redraws every
        // row.
        adapter.submitMonitors(status.monitors())
    }

    private fun showLoading() {
        // After each show method exactly one of the three views is visible and the other two are
        // gone.
        binding.loadingProgress.visibility = View.VISIBLE
        binding.contentGroup.visibility = View.GONE
        binding.errorGroup.visibility = View.GONE
    }

    private fun showError() {
        binding.loadingProgress.visibility = View.GONE
        binding.contentGroup.visibility = View.GONE
        binding.errorGroup.visibility = View.VISIBLE
    }
}
