package com.normelia.ui.vehicleinfo

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.normelia.R
import com.normelia.bt.ObdTransport
import com.normelia.databinding.RowVehicleDetailBinding
import com.normelia.databinding.VehicleInfoActivityBinding
import com.normelia.obd.ObdEngine
import com.normelia.obd.PidTable
import com.normelia.obd.model.VehicleInfo
import com.normelia.ui.common.BaseActivity
import com.normelia.ui.recalls.NhtsaApiClient
import com.google.android.material.chip.Chip
import kotlinx.coroutines.launch

/**
 * Vehicle Info screen.
 *
 * Two sections:
 *
 *  1. **VIN + expanded vehicle details.** A "Read VIN" button requests the VIN through
 *     [ObdEngine.readVin]. A successful read fills the expanded vehicle details card (make,
 *     model, engine, ...) with the VIN decoded through [NhtsaApiClient]; a failed read shows an
 *     error and hides the card.
 *  2. **Supported PIDs.** A read-only list of the supported PIDs reported by the engine that are
 *     known to [PidTable].
 */
class VehicleInfoActivity : BaseActivity() {

    private lateinit var binding: VehicleInfoActivityBinding

    /** Active engine resolved in [resolveEngine]; null until a transport is available. */
    private var engine: ObdEngine? = null

    /** Decodes the VIN read into make, model, engine, ...; a failed decode keeps the bare VIN. */
    private val nhtsaApiClient = NhtsaApiClient()

    /** The expanded-details rows, each bound to a label string resource and a field accessor. */
    private lateinit var detailRows: List<Triple<RowVehicleDetailBinding, Int, (VehicleInfo) -> String?>>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = VehicleInfoActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        // List order is the on-screen row order; a null accessor result is shown as the "not
        // available" text.
        detailRows = listOf(
            Triple(binding.rowMake, R.string.vehicle_info_make) { it.make },
            Triple(binding.rowModel, R.string.vehicle_info_model) { it.model },
            Triple(binding.rowYear, R.string.vehicle_info_year) { it.modelYear },
            Triple(binding.rowEngine, R.string.vehicle_info_engine) { it.engine },
            Triple(binding.rowTransmission, R.string.vehicle_info_transmission) { it.transmission },
            Triple(binding.rowBody, R.string.vehicle_info_body) { it.body },
            Triple(binding.rowDriveType, R.string.vehicle_info_drive_type) { it.driveType },
            Triple(binding.rowPlantCountry, R.string.vehicle_info_plant_country) { it.plantCountry },
            Triple(binding.rowPlantCompany, R.string.vehicle_info_plant_company) { it.plantCompany },
        )
        // Labels are fixed once here; only the values change on each successful read.
        detailRows.forEach { (row, labelRes, _) -> row.detailLabelText.setText(labelRes) }

        binding.readVinButton.setOnClickListener { readVin() }

        resolveEngine()
        // In demo mode the engine may still be null here because it is assigned after an
        // asynchronous connect, so the empty state is left to the later supported-PIDs emission.
        if (engine == null && !app.settingsStore.isDemoModeEnabled) {
            // Without a transport, show the empty supported-PIDs state.
            renderSupportedPids(emptySet())
        }
    }

    private fun resolveEngine() {
        if (app.settingsStore.isDemoModeEnabled) {
            val demo = app.demoTransport
            if (!demo.isConnected) {
                // The engine is created only after connect returns, so a "Read VIN" tap before
                // then finds no engine and shows the VIN error.
                lifecycleScope.launch {
                    demo.connect("DEMO")
                    engine = ObdEngine(demo)
                    onEngineReady()
                }
            } else {
                engine = ObdEngine(demo)
                onEngineReady()
            }
            return
        }
        val transport: ObdTransport? = app.bluetoothConnectionManager.currentTransport()
        // A missing transport leaves the engine null, and onCreate then shows the empty
        // supported-PIDs state.
        engine = transport?.let { ObdEngine(it) }
        if (engine != null) onEngineReady()
    }

    private fun onEngineReady() {
        val eng = engine ?: return
        // Start PID discovery, then observe the supported set as it arrives.
        lifecycleScope.launch { eng.discoverSupportedPids() }
        observeSupportedPids(eng)
    }

    private fun readVin() {
        val eng = engine
        // With no transport there is nothing to query, so the error appears immediately.
        if (eng == null) {
            showVinError()
            return
        }
        // Disable the button while the request is in flight, and clear any previous error so the
        // user sees the progress indicator instead.
        binding.readVinButton.isEnabled = false
        binding.vinReadingProgress.visibility = View.VISIBLE
        binding.vinErrorText.visibility = View.GONE
        binding.vinValueText.text = getString(R.string.vehicle_info_reading_vin)

        lifecycleScope.launch {
            // Any failed Result becomes null and takes the error path; the button and progress
            // indicator are restored in both outcomes.
            val info = eng.readVin().getOrNull()
                ?.let { read -> nhtsaApiClient.decodeVin(read.vin).getOrDefault(read) }
            binding.readVinButton.isEnabled = true
            binding.vinReadingProgress.visibility = View.GONE
            if (info == null) {
                showVinError()
            } else {
                bindVehicleInfo(info)
            }
        }
    }

    private fun bindVehicleInfo(info: VehicleInfo) {
        binding.vinValueText.text = info.vin
        binding.vinErrorText.visibility = View.GONE
        binding.vehicleDetailsGroup.visibility = View.VISIBLE
        val unknown = getString(R.string.common_not_available)
        detailRows.forEach { (row, _, accessor) ->
            row.detailValueText.text = accessor(info) ?: unknown
        }
    }

    private fun showVinError() {
        binding.vinValueText.text = getString(R.string.vehicle_info_no_vin)
        binding.vinErrorText.text = getString(R.string.vehicle_info_vin_error)
        binding.vinErrorText.visibility = View.VISIBLE
        binding.vehicleDetailsGroup.visibility = View.GONE
    }

    private fun observeSupportedPids(eng: ObdEngine) {
        lifecycleScope.launch {
            // Collection pauses below STARTED and restarts on return, so each restart re-renders
            // the whole set.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                eng.supportedPids.collect { pids ->
                    renderSupportedPids(pids)
                }
            }
        }
    }

    private fun renderSupportedPids(pids: Set<Int>) {
        // Only PIDs known to the catalogue are shown, in ascending order.
        val labelled = pids
            .filter { PidTable.ALL.containsKey(it) }
            .sorted()

        // The count covers only catalogued PIDs: three reported PIDs with one missing from
        // PidTable give a header of 2.
        binding.supportedPidsHeaderText.text =
            getString(R.string.vehicle_info_supported_pids, labelled.size)

        if (labelled.isEmpty()) {
            binding.supportedPidsEmptyText.visibility = View.VISIBLE
            binding.supportedPidsChipGroup.visibility = View.GONE
            return
        }

        binding.supportedPidsEmptyText.visibility = View.GONE
        binding.supportedPidsChipGroup.visibility = View.VISIBLE
        // Every emission rebuilds the chips from scratch; without clearing, repeated emissions
        // would duplicate them.
        binding.supportedPidsChipGroup.removeAllViews()

        for (pid in labelled) {
            val def = PidTable.ALL[pid] ?: continue
            val chip = Chip(this).apply {
                text = "${def.hex} - ${def.name}"
                // Chips are display-only and carry no selection state.
                isClickable = false
                isCheckable = false
                setChipBackgroundColorResource(R.color.cs_diag_chip_bg)
                setTextColor(ContextCompat.getColor(context, R.color.cs_text_primary))
                chipStrokeColor = ContextCompat.getColorStateList(context, R.color.cs_outline)
                chipStrokeWidth = 1f
            }
            binding.supportedPidsChipGroup.addView(chip)
        }
    }
}
