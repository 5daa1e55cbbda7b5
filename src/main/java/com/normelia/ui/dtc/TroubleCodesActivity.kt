/*
 * Shows OBD-II trouble codes in a tabbed list and clears them on request. onCreate wires the
 * adapter, the tab listener and the clear button, then resolveEngineAndLoad picks the demo
 * transport or the current Bluetooth one and builds an ObdEngine. loadAllTabs uses that engine to
 * fill three cached code lists. Switching tabs only re-renders from those cached lists through
 * showTabContents and never re-reads the vehicle. The selected tab index is shared state that
 * decides both which list is shown and whether rows offer the freeze-frame action, and a
 * successful clear reloads all three lists.
 */
package com.normelia.ui.dtc

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.normelia.R
import com.normelia.databinding.TroubleCodesActivityBinding
import com.normelia.obd.DemoTransport
import com.normelia.obd.ObdEngine
import com.normelia.obd.model.DtcCode
import com.normelia.ui.common.BaseActivity
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.launch

/**
 * Reads and displays Diagnostic Trouble Codes across three tabs — Stored,
 * Pending, and Permanent — and lets the user clear all codes behind a
 * confirmation dialog. Uses [DemoTransport] when demo mode is enabled.
 */
class TroubleCodesActivity : BaseActivity() {

    private lateinit var binding: TroubleCodesActivityBinding
    private lateinit var adapter: DtcAdapter

    /**
     * Stays null when no Bluetooth transport exists, or until the demo connect finishes;
     * loadAllTabs and performClearCodes return without doing anything while it is null.
     */
    private var engine: ObdEngine? = null

    /**
     * Holds the TabLayout position and starts at 0, which equals TAB_STORED, so the Stored tab's
     * behaviour applies before any tab event fires.
     */
    private var selectedTabIndex = 0
    /**
     * Empty until the first load completes, and each reload replaces all three lists.
     */
    private var storedCodes: List<DtcCode> = emptyList()
    private var pendingCodes: List<DtcCode> = emptyList()
    private var permanentCodes: List<DtcCode> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TroubleCodesActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        adapter = DtcAdapter(onViewFreezeFrame = ::onViewFreezeFrameClicked)
        // Set before any tab is selected, so the initial Stored tab already shows the freeze-frame
        // action.
        adapter.setShowFreezeFrameAction(selectedTabIndex == TAB_STORED)
        binding.dtcRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.dtcRecyclerView.adapter = adapter

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                selectedTabIndex = tab.position
                adapter.setShowFreezeFrameAction(selectedTabIndex == TAB_STORED)
                showTabContents(selectedTabIndex)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) = Unit
            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })

        binding.clearCodesButton.setOnClickListener { confirmAndClearCodes() }

        // Runs after the adapter is attached, because loading ends in showTabContents, which
        // submits codes to the adapter.
        resolveEngineAndLoad()
    }

    private fun resolveEngineAndLoad() {
        val settings = app.settingsStore
        if (settings.isDemoModeEnabled) {
            val demo = app.demoTransport
            if (!demo.isConnected) {
                // connect runs inside a coroutine and engine is assigned only after it returns, so
                // a clear tap before then does nothing.
                lifecycleScope.launch {
                    demo.connect("DEMO")
                    engine = ObdEngine(demo)
                    loadAllTabs()
                }
            } else {
                engine = ObdEngine(demo)
                loadAllTabs()
            }
            return
        }

        val transport = app.bluetoothConnectionManager.currentTransport()
        // A missing connection shows the plain "none found" state rather than an error, and the
        // clear button stays enabled but inert.
        if (transport == null) {
            engine = null
            showLoading(false)
            showEmptyState(getString(R.string.codes_none_found))
            return
        }
        engine = ObdEngine(transport)
        loadAllTabs()
    }

    /** Runs all three mode reads up front; a failed read leaves its tab empty. */
    private fun loadAllTabs() {
        val engine = engine ?: return
        showLoading(true)
        lifecycleScope.launch {
            // The three reads run one after another in the same coroutine, each starting only
            // after the previous one returns.
            val stored = engine.readDtcs(MODE_STORED)
            val pending = engine.readDtcs(MODE_PENDING)
            val permanent = engine.readDtcs(MODE_PERMANENT)

            // A failed read becomes an empty list, which the UI cannot tell apart from a vehicle
            // with no codes.
            storedCodes = stored.getOrElse { emptyList() }
            pendingCodes = pending.getOrElse { emptyList() }
            permanentCodes = permanent.getOrElse { emptyList() }

            showLoading(false)
            // Uses selectedTabIndex at completion time, so a tab picked during the load is the one
            // displayed.
            showTabContents(selectedTabIndex)
        }
    }

    private fun showTabContents(tabIndex: Int) {
        val codes = when (tabIndex) {
            TAB_STORED -> storedCodes
            TAB_PENDING -> pendingCodes
            TAB_PERMANENT -> permanentCodes
            else -> emptyList()
        }
        if (codes.isEmpty()) {
            // The empty list is still submitted so rows from the previously shown tab do not
            // linger under the empty-state text.
            adapter.submitCodes(emptyList())
            showEmptyState(getString(R.string.codes_none_found))
        } else {
            hideEmptyState()
            adapter.submitCodes(codes)
        }
    }

    private fun onViewFreezeFrameClicked(dtcCode: DtcCode) {
        // Repeats the adapter's Stored-only rule, so a click on any other tab opens nothing.
        if (selectedTabIndex != TAB_STORED) return
        startActivity(
            Intent(this, FreezeFrameActivity::class.java)
                .putExtra(FreezeFrameActivity.EXTRA_DTC_CODE, dtcCode.code),
        )
    }

    // ---- Clear codes ----

    private fun confirmAndClearCodes() {
        AlertDialog.Builder(this)
            .setTitle(R.string.codes_clear_confirm_title)
            .setMessage(R.string.codes_clear_confirm_body)
            .setPositiveButton(R.string.codes_clear_confirm_yes) { _, _ -> performClearCodes() }
            .setNegativeButton(R.string.codes_clear_confirm_cancel, null)
            .show()
    }

    private fun performClearCodes() {
        val engine = engine ?: return
        // Disabled while the clear runs so taps cannot start overlapping clears; it is re-enabled
        // whether the clear succeeds or fails.
        binding.clearCodesButton.isEnabled = false
        lifecycleScope.launch {
            val result = engine.clearDtcs()
            binding.clearCodesButton.isEnabled = true
            if (result.isSuccess) {
                Toast.makeText(this@TroubleCodesActivity, R.string.codes_clear_success, Toast.LENGTH_SHORT).show()
                // Reloading shows the spinner again and re-reads all three modes, so the lists
                // reflect the vehicle after the clear.
                loadAllTabs()
            } else {
                showClearFailure()
            }
        }
    }

    private fun showClearFailure() {
        Snackbar.make(binding.clearCodesButton, R.string.codes_clear_failed, Snackbar.LENGTH_LONG).show()
    }

    // ---- View state helpers ----

    private fun showLoading(loading: Boolean) {
        // Passing false only hides the spinner; the list and empty-state visibility are left to
        // showTabContents or showEmptyState.
        binding.loadingProgress.visibility = if (loading) View.VISIBLE else View.GONE
        if (loading) {
            binding.dtcRecyclerView.visibility = View.GONE
            binding.emptyStateText.visibility = View.GONE
        }
    }

    private fun showEmptyState(message: String) {
        binding.emptyStateText.text = message
        binding.emptyStateText.visibility = View.VISIBLE
        binding.dtcRecyclerView.visibility = View.GONE
    }

    private fun hideEmptyState() {
        binding.emptyStateText.visibility = View.GONE
        binding.dtcRecyclerView.visibility = View.VISIBLE
    }

    companion object {
        /**
         * These values are compared with tab.position, so they must follow the order of the tabs
         * in the layout.
         */
        private const val TAB_STORED = 0
        private const val TAB_PENDING = 1
        private const val TAB_PERMANENT = 2

        // OBD-II service numbers for stored, pending and permanent codes
        private const val MODE_STORED = 3
        private const val MODE_PENDING = 7
        private const val MODE_PERMANENT = 0x0A
    }
}
