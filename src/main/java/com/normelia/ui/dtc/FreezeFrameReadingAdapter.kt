/*
 * Lists freeze-frame PID readings as label and value rows. New lists go through submitReadings
 * into ListAdapter's diffing, which matches rows by PID and rebinds a row only when its reading
 * differs.
 */
package com.normelia.ui.dtc

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.normelia.databinding.ItemFreezeFrameReadingBinding
import com.normelia.obd.model.PidReading

/** The PID readings of one freeze frame, in the order the engine read them. */
class FreezeFrameReadingAdapter :
    ListAdapter<PidReading, FreezeFrameReadingAdapter.ViewHolder>(DIFF_CALLBACK) {

    fun submitReadings(readings: List<PidReading>) {
        submitList(readings)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemFreezeFrameReadingBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) =
        holder.bind(getItem(position))

    class ViewHolder(private val binding: ItemFreezeFrameReadingBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(reading: PidReading) {
            binding.freezeFrameLabelText.text = reading.name
            // Uses the reading's own formatted text, so decimals follow the reading rather than
            // this adapter.
            binding.freezeFrameValueText.text = reading.formatted()
        }
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<PidReading>() {
            // A PID identifies a row; a new value for the same PID updates that row in place
            // instead of replacing it.
            override fun areItemsTheSame(oldItem: PidReading, newItem: PidReading) = oldItem.pid == newItem.pid
            override fun areContentsTheSame(oldItem: PidReading, newItem: PidReading) = oldItem == newItem
        }
    }
}
