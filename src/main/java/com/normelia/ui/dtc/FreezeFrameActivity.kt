/*
 * Displays freeze-frame readings from an OBD engine, optionally for the trouble code passed in the
 * launching intent. loadFreezeFrame picks the demo transport when demo mode is on, otherwise the
 * current Bluetooth transport. Each path builds an ObdEngine inside a lifecycleScope coroutine and
 * passes it to queryAndBind, which shows either the list or the empty message. The show helpers
 * switch between the loading, empty and list views.
 */
package com.normelia.ui.dtc

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.normelia.R
import com.normelia.databinding.FreezeFrameActivityBinding
import com.normelia.obd.ObdEngine
import com.normelia.ui.common.BaseActivity
import kotlinx.coroutines.launch

class FreezeFrameActivity : BaseActivity() {

    companion object {
        const val EXTRA_DTC_CODE = "com.normelia.extra.DTC_CODE"
    }

    private lateinit var binding: FreezeFrameActivityBinding
    private lateinit var adapter: FreezeFrameReadingAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FreezeFrameActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)

        adapter = FreezeFrameReadingAdapter()
        binding.freezeFrameRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.freezeFrameRecyclerView.adapter = adapter

        // getStringExtra returns null when the extra is absent, and that null is passed unchanged
        // into readFreezeFrame.
        val dtcCode = intent.getStringExtra(EXTRA_DTC_CODE)

        if (dtcCode != null) {
            binding.freezeFrameForCodeText.text = getString(R.string.freeze_frame_for_code, dtcCode)
            binding.freezeFrameForCodeText.visibility = View.VISIBLE
        } else {
            binding.freezeFrameForCodeText.visibility = View.GONE
        }

        loadFreezeFrame(dtcCode)
    }

    private fun loadFreezeFrame(dtcCode: String?) {
        showLoading(true)

        // The return at the end of this branch keeps demo mode from also trying the Bluetooth
        // transport.
        if (app.settingsStore.isDemoModeEnabled) {
            val transport = app.demoTransport
            // An already connected demo transport skips connect and goes straight to the query.
            if (!transport.isConnected) {
                lifecycleScope.launch {
                    // The connect result is ignored; the query runs either way
                    transport.connect("DEMO")
                    val engine = ObdEngine(transport)
                    queryAndBind(engine, dtcCode)
                }
            } else {
                lifecycleScope.launch {
                    val engine = ObdEngine(transport)
                    queryAndBind(engine, dtcCode)
                }
            }
            return
        }

        val transport = app.bluetoothConnectionManager.currentTransport()
        // With no transport there is nothing to query, so the spinner is cleared and the empty
        // message shown without launching a coroutine.
        if (transport == null) {
            showLoading(false)
            showEmpty()
            return
        }

        lifecycleScope.launch {
            val engine = ObdEngine(transport)
            queryAndBind(engine, dtcCode)
        }
    }

    private suspend fun queryAndBind(engine: ObdEngine, dtcCode: String?) {
        // getOrNull folds a failed read into null, so errors and empty frames both end in the
        // empty message.
        val frame = engine.readFreezeFrame(dtcCode).getOrNull()
        showLoading(false)

        if (frame == null || frame.readings.isEmpty()) {
            showEmpty()
        } else {
            showReadings()
            adapter.submitReadings(frame.readings)
        }
    }

    private fun showLoading(loading: Boolean) {
        binding.freezeFrameLoadingProgress.visibility = if (loading) View.VISIBLE else View.GONE
        // Only the loading case hides the other views; afterwards showEmpty or showReadings
        // decides what appears.
        if (loading) {
            binding.freezeFrameRecyclerView.visibility = View.GONE
            binding.freezeFrameEmptyText.visibility = View.GONE
        }
    }

    private fun showEmpty() {
        binding.freezeFrameEmptyText.visibility = View.VISIBLE
        binding.freezeFrameRecyclerView.visibility = View.GONE
    }

    private fun showReadings() {
        binding.freezeFrameEmptyText.visibility = View.GONE
        binding.freezeFrameRecyclerView.visibility = View.VISIBLE
    }
}
