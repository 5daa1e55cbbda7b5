/*
 * Shows the saved vehicles as RecyclerView rows and reports switch and delete taps back to the
 * caller through the two constructor lambdas. When the caller submits a new list, the ListAdapter
 * base diffs it against the old one with DIFF_CALLBACK, so only changed rows are rebound.
 * onCreateViewHolder inflates a row binding. onBindViewHolder hands the item at that position,
 * together with both callbacks, to ViewHolder.bind, which fills the text and sets which views are
 * visible.
 */
package com.normelia.ui.garage

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.normelia.data.db.VehicleEntity
import com.normelia.databinding.ItemGarageVehicleBinding

class GarageAdapter(
    private val onSwitchClick: (VehicleEntity) -> Unit,
    private val onDeleteClick: (VehicleEntity) -> Unit,
) : ListAdapter<VehicleEntity, GarageAdapter.ViewHolder>(DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemGarageVehicleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position), onSwitchClick, onDeleteClick)
    }

    class ViewHolder(private val binding: ItemGarageVehicleBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(
            vehicle: VehicleEntity,
            onSwitchClick: (VehicleEntity) -> Unit,
            onDeleteClick: (VehicleEntity) -> Unit,
        ) {
            binding.vehicleNicknameText.text = vehicle.nickname

            // Secondary line: year make model, VIN if present
            val ymm = listOf(vehicle.modelYear, vehicle.make, vehicle.model)
                .filterNotNull()
                .filter { it.isNotBlank() }
                .joinToString(" ")

            // Each part is added only when non-blank. For example, year "2015", null make, model
            // "Sedan" and VIN "ABC" give "2015 Sedan • VIN: ABC", while a blank VIN gives just
            // "2015 Sedan".
            val detailParts = mutableListOf<String>()
            if (ymm.isNotBlank()) detailParts.add(ymm)
            if (!vehicle.vin.isNullOrBlank()) detailParts.add("VIN: ${vehicle.vin}")

            // With no year, make, model or VIN, the details line is GONE rather than shown empty,
            // so the row collapses to the nickname.
            if (detailParts.isEmpty()) {
                binding.vehicleDetailsText.visibility = View.GONE
            } else {
                binding.vehicleDetailsText.visibility = View.VISIBLE
                binding.vehicleDetailsText.text = detailParts.joinToString(" • ")
            }

            // The badge and the switch button are set from the same flag, so exactly one of them
            // shows: an active vehicle has no switch action.
            binding.activeBadge.visibility =
                if (vehicle.isActive) View.VISIBLE else View.GONE
            binding.switchButton.visibility =
                if (vehicle.isActive) View.GONE else View.VISIBLE

            // Listeners are set again on every bind because holders are recycled, so each click
            // reports the vehicle currently bound to this row.
            binding.switchButton.setOnClickListener { onSwitchClick(vehicle) }
            binding.deleteButton.setOnClickListener { onDeleteClick(vehicle) }
        }
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<VehicleEntity>() {
            // Rows are matched by id, so an edited vehicle keeps its row and is rebound in place
            // instead of being removed and reinserted.
            override fun areItemsTheSame(oldItem: VehicleEntity, newItem: VehicleEntity): Boolean =
                oldItem.id == newItem.id

            // Relies on VehicleEntity's equals; any field difference it detects triggers a rebind.
            override fun areContentsTheSame(oldItem: VehicleEntity, newItem: VehicleEntity): Boolean =
                oldItem == newItem
        }
    }
}
