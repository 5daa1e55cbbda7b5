/*
 * Shows one saved scan, gated on pro access: without it, the paywall opens and this screen closes
 * before any layout is inflated. Otherwise it inflates the layout and attaches a placeholder PID
 * adapter. It then loads the scan and its PID history in a coroutine and fills the timestamp,
 * label, MIL state and stored trouble codes. After loading, it replaces the adapter with one whose
 * row click fetches that PID's values across all of the vehicle's scans and plots them in the line
 * chart.
 */
package com.normelia.ui.history

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.normelia.R
import com.normelia.data.db.PidHistoryEntity
import com.normelia.data.db.ScanEntity
import com.normelia.data.db.storedDtcCodes
import com.normelia.databinding.ScanDetailActivityBinding
import com.normelia.license.model.EntitlementState
import com.normelia.ui.common.BaseActivity
import com.normelia.ui.paywall.PaywallActivity
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Detail view for a single saved scan.
 *
 * Intent extra: EXTRA_SCAN_ID (Long)
 */
class ScanDetailActivity : BaseActivity() {

    companion object {
        /**
         * Key for the Long scan id this screen reads from its launching intent.
         */
        const val EXTRA_SCAN_ID = "com.normelia.extra.SCAN_ID"
    }

    private lateinit var binding: ScanDetailActivityBinding
    private lateinit var pidAdapter: ScanDetailPidAdapter

    /**
     * The pattern gives abbreviated month, day, year and 12-hour time with AM/PM, using the
     * device's default locale.
     */
    private val dateFormat = SimpleDateFormat("MMM d, yyyy h:mm a", Locale.getDefault())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Returning here leaves binding uninitialized, so nothing below may run on this path.
        if (!(app.licenseManager.entitlement.value as EntitlementState).hasProAccess) {
            startActivity(PaywallActivity.intent(this, true))
            finish()
            return
        }

        binding = ScanDetailActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.scanDetailToolbar.title = getString(R.string.history_title)

        setupPidRecyclerView()

        lifecycleScope.launch {
            // A missing extra yields -1, which is still passed to getScan; a null result closes
            // the screen before anything is bound.
            val scanId = intent.getLongExtra(EXTRA_SCAN_ID, -1L)
            val scan = app.scanRepository.getScan(scanId) ?: run { finish(); return@launch }
            val pidHistory = app.scanRepository.getPidHistoryForScan(scan.id)

            bindScanMetadata(scan)
            bindPidList(scan, pidHistory)
        }
    }

    private fun setupPidRecyclerView() {
        // Gives the list an adapter before the scan loads; its click does nothing until
        // bindPidList swaps in one that knows the scan.
        pidAdapter = ScanDetailPidAdapter { /* placeholder until scan is loaded */ }
        binding.pidListRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.pidListRecyclerView.adapter = pidAdapter
    }

    private fun bindScanMetadata(scan: ScanEntity) {
        binding.scanDetailTimestampText.text = dateFormat.format(Date(scan.timestamp))

        binding.scanDetailLabelText.apply {
            if (!scan.label.isNullOrBlank()) {
                visibility = View.VISIBLE
                text = scan.label
            } else {
                visibility = View.GONE
            }
        }

        // MIL on shows the on text in the bad-status color, and MIL off shows the off text in the
        // good-status color.
        binding.scanDetailMilText.text = if (scan.milOn) getString(R.string.readiness_mil_on) else getString(R.string.readiness_mil_off)
        binding.scanDetailMilText.setTextColor(
            ContextCompat.getColor(this,
                if (scan.milOn) R.color.cs_status_bad else R.color.cs_status_good)
        )

        val codes = scan.storedDtcCodes()
        // For example, codes P0300 and P0171 show as "P0300, P0171"; an empty list shows the
        // none-found string instead.
        binding.scanDetailDtcText.text = if (codes.isEmpty()) {
            getString(R.string.codes_none_found)
        } else {
            codes.joinToString(", ")
        }
    }

    private fun bindPidList(scan: ScanEntity, pidHistory: List<PidHistoryEntity>) {
        // A new adapter is needed because the click lambda must capture the loaded scan; setting
        // it replaces the placeholder.
        pidAdapter = ScanDetailPidAdapter { row -> graphPidTrend(scan, row) }
        binding.pidListRecyclerView.adapter = pidAdapter
        pidAdapter.submitList(pidHistory)
    }

    private fun graphPidTrend(scan: ScanEntity, row: PidHistoryEntity) {
        lifecycleScope.launch {
            // The trend spans every stored reading of this PID for the scan's vehicle, not only
            // the readings in this scan.
            val trend = app.scanRepository.getPidTrendAcrossVehicle(
                vehicleId = scan.vehicleId,
                pid       = row.pid,
            )
            binding.lineChartView.yAxisLabel = row.unitSymbol
            // Each point pairs a reading's timestamp with its value; the y-axis label comes from
            // the tapped row's unit.
            val points = trend.map { Pair(it.timestamp, it.value) }
            binding.lineChartView.dataPoints = points
            // The chart and its heading are revealed only after the first row tap, and each later
            // tap redraws them with the new PID.
            binding.lineChartView.visibility = View.VISIBLE
            binding.graphSectionLabel.visibility = View.VISIBLE
        }
    }
}
