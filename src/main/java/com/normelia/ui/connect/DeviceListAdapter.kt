/*
 * Shows discovered Bluetooth devices as rows in a RecyclerView and hands a tapped row's device to
 * the callback given at construction. The ListAdapter base diffs each submitted list with the
 * callback below, rebinding only rows whose data changed. Each bind writes the name, the address
 * and the visibility of the badges onto one inflated row.
 */
package com.normelia.ui.connect

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.normelia.bt.BluetoothDeviceScanner
import com.normelia.databinding.ItemBluetoothDeviceBinding

class DeviceListAdapter(
    private val onClick: (BluetoothDeviceScanner.DiscoveredDevice) -> Unit
) : ListAdapter<BluetoothDeviceScanner.DiscoveredDevice, DeviceListAdapter.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<BluetoothDeviceScanner.DiscoveredDevice>() {
            // Address is the row identity, so a device whose name or bonded flag changes between
            // scans keeps its row and is rebound, not removed and reinserted.
            override fun areItemsTheSame(
                oldItem: BluetoothDeviceScanner.DiscoveredDevice,
                newItem: BluetoothDeviceScanner.DiscoveredDevice
            ): Boolean = oldItem.address == newItem.address

            override fun areContentsTheSame(
                oldItem: BluetoothDeviceScanner.DiscoveredDevice,
                newItem: BluetoothDeviceScanner.DiscoveredDevice
            ): Boolean = oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemBluetoothDeviceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position), onClick)
    }

    class ViewHolder(private val binding: ItemBluetoothDeviceBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(device: BluetoothDeviceScanner.DiscoveredDevice, onClick: (BluetoothDeviceScanner.DiscoveredDevice) -> Unit) {
            // A null, empty or whitespace-only name falls back to the platform's unknown-name
            // string, so the title is never blank.
            binding.deviceName.text =
                device.name?.takeIf { it.isNotBlank() } ?: binding.root.context.getString(android.R.string.unknownName)
            binding.deviceAddress.text = device.address
            binding.chipPaired.visibility = if (device.bonded) View.VISIBLE else View.GONE
            binding.chipLikelyObd.visibility = if (device.isLikelyObd) View.VISIBLE else View.GONE
            binding.likelyObdAccentBar.visibility =
                if (device.isLikelyObd) View.VISIBLE else View.GONE

            // The listener is replaced on every bind, so a recycled row reports its current
            // device, not one it showed before.
            binding.root.setOnClickListener { onClick(device) }
        }
    }
}
