/*
 * Shows PID readings in a RecyclerView list. A map of readings is flattened to its values, sorted
 * by pid and handed to ListAdapter. Its DiffUtil callback matches rows by pid and rebinds a row
 * only when the old and new readings differ by equals.
 */
package com.normelia.ui.livedata

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.normelia.databinding.ItemLiveDataRowBinding
import com.normelia.obd.model.PidReading

/** Adapter for the live data list. Sorted and keyed by PID. */
class LiveDataAdapter : ListAdapter<PidReading, LiveDataAdapter.ViewHolder>(DIFF_CALLBACK) {

    fun submitReadings(map: Map<Int, PidReading>) {
        // Map keys are ignored and order comes from each reading's own pid, so readings for 0x0D
        // and 0x05 always show as 05 then 0D.
        submitList(map.values.sortedBy { it.pid })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemLiveDataRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) =
        holder.bind(getItem(position))

    class ViewHolder(private val binding: ItemLiveDataRowBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(reading: PidReading) {
            binding.liveDataNameText.text = reading.name
            // Zero-padded uppercase hex: pid 5 shows as "PID 05" and pid 12 as "PID 0C".
            binding.liveDataPidText.text = "PID %02X".format(reading.pid)
            binding.liveDataValueText.text = reading.formatted()
        }
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<PidReading>() {
            override fun areItemsTheSame(oldItem: PidReading, newItem: PidReading) = oldItem.pid == newItem.pid
            override fun areContentsTheSame(oldItem: PidReading, newItem: PidReading) = oldItem == newItem
        }
    }
}
