/*
 * Shows the user's vehicles in a list, but only to users whose entitlement grants Pro access;
 * anyone else is sent to the paywall and this screen closes. The list is driven by the
 * repository's vehicle stream, which is collected while the screen is started. Each change is
 * rendered either as the list or as an empty-state message. Tapping a row makes that vehicle
 * active, the delete action asks for confirmation first, and the add button creates a vehicle from
 * a nickname alone.
 */
package com.normelia.ui.garage

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.normelia.R
import com.normelia.data.db.VehicleEntity
import com.normelia.databinding.GarageActivityBinding
import com.normelia.ui.common.BaseActivity
import com.normelia.ui.paywall.PaywallActivity
import kotlinx.coroutines.launch

/**
 * Garage screen — lists all registered vehicle profiles and allows switching or deletion.
 * Gate: requires Pro access.
 */
class GarageActivity : BaseActivity() {

    private lateinit var binding: GarageActivityBinding
    private lateinit var adapter: GarageAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The gate runs before inflation, and the early return leaves binding and adapter
        // uninitialized, so no later setup step may run on this path.
        if (!getApp().licenseManager.entitlement.value.hasProAccess) {
            startActivity(PaywallActivity.intent(this, true))
            finish()
            return
        }
        binding = GarageActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()
        // The adapter must exist before observeVehicles runs, because renderVehicles submits lists
        // to it.
        setupRecyclerView()
        setupAddVehicleButton()
        observeVehicles()
    }

    private fun setupToolbar() {
        binding.garageToolbar.title = getString(R.string.garage_title)
    }

    private fun setupRecyclerView() {
        // The callbacks are positional: the first switches the active vehicle and the second
        // starts the delete confirmation.
        adapter = GarageAdapter(
            { vehicle ->
                lifecycleScope.launch {
                    // The write runs in lifecycleScope, so it is cancelled if the activity is
                    // destroyed first.
                    getApp().vehicleRepository.switchActiveVehicle(vehicle.id)
                }
            },
            { vehicle ->
                confirmAndDelete(vehicle)
            },
        )
        binding.garageRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.garageRecyclerView.adapter = adapter
    }

    private fun setupAddVehicleButton() {
        binding.addVehicleButton.setOnClickListener {
            showAddVehicleDialog()
        }
    }

    private fun confirmAndDelete(vehicle: VehicleEntity) {
        AlertDialog.Builder(this)
            .setMessage(R.string.garage_delete_confirm)
            .setPositiveButton(R.string.common_delete) { _, _ ->
                lifecycleScope.launch {
                    // The delete only happens on the positive button, and cancel dismisses the
                    // dialog without changes.
                    getApp().vehicleRepository.deleteVehicle(vehicle)
                }
            }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    /**
     * Shows a minimal add-vehicle dialog that creates a vehicle by nickname only.
     */
    private fun showAddVehicleDialog() {
        val editText = EditText(this).apply {
            hint = getString(R.string.garage_nickname_hint)
            setTextColor(ContextCompat.getColor(context, R.color.cs_text_primary))
            setHintTextColor(ContextCompat.getColor(context, R.color.cs_text_tertiary))
            // Converts 16 dp to pixels; for example, a density of 2.0 gives 32 px on every side.
            val pad = (16 * resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
        }
        AlertDialog.Builder(this)
            .setTitle(R.string.garage_add_vehicle)
            .setView(editText)
            .setPositiveButton(R.string.common_save) { _, _ ->
                val nickname = editText.text?.toString()?.trim().orEmpty()
                // Whitespace is trimmed first, so an input of only spaces adds nothing, and a null
                // text becomes an empty string.
                if (nickname.isNotBlank()) {
                    lifecycleScope.launch {
                        getApp().vehicleRepository.addVehicle(
                            nickname,
                            null,
                            null,
                            null,
                            null,
                            false,
                        )
                    }
                }
            }
            .setNegativeButton(R.string.common_cancel, null)
            .show()
    }

    private fun observeVehicles() {
        lifecycleScope.launch {
            // Collection stops when the screen leaves STARTED and restarts on return, so the
            // latest list is rendered again.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                getApp().vehicleRepository.observeVehicles().collect { vehicles ->
                    renderVehicles(vehicles)
                }
            }
        }
    }

    private fun renderVehicles(vehicles: List<VehicleEntity>) {
        // In the empty case the adapter is not updated and keeps its previous list, but that list
        // is hidden.
        if (vehicles.isEmpty()) {
            binding.garageRecyclerView.visibility = View.GONE
            binding.emptyStateText.visibility = View.VISIBLE
            binding.emptyStateText.text = getString(R.string.garage_empty)
        } else {
            binding.garageRecyclerView.visibility = View.VISIBLE
            binding.emptyStateText.visibility = View.GONE
            adapter.submitList(vehicles)
        }
    }
}
