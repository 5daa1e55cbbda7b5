/*
 * Renders readiness monitors as a list of rows, each pairing a monitor name with a ready flag.
 * submitMonitors swaps the whole backing list and triggers a full rebind. getItemCount and
 * onBindViewHolder then read that list by position, and ViewHolder.bind maps each pair onto one
 * row's name and status chip.
 */
package com.normelia.ui.readiness

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.normelia.R
import com.normelia.databinding.ItemReadinessMonitorBinding

class ReadinessMonitorAdapter :
    RecyclerView.Adapter<ReadinessMonitorAdapter.ViewHolder>() {

    /**
     * Starts empty, so no rows show until the first submission; it is only ever reassigned, in
     * submitMonitors.
     */
    private var monitors: List<Pair<String, Boolean>> = emptyList()

    fun submitMonitors(newMonitors: List<Pair<String, Boolean>>) {
        monitors = newMonitors
        // Every row is rebound, since no difference between the old and new lists is computed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = monitors.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params resolve against it.
        val binding = ItemReadinessMonitorBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(monitors[position])
    }

    class ViewHolder(
        private val binding: ItemReadinessMonitorBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(monitor: Pair<String, Boolean>) {
            // The pair's first value is the label and the second is whether the monitor is ready.
            val (name, ready) = monitor
            binding.monitorNameText.text = name

            val context = binding.root.context
            // Holders are recycled, so both branches set the text, text colour and tint; only the
            // text and text colour differ between them.
            if (ready) {
                binding.monitorStatusChip.text = context.getString(R.string.readiness_ready)
                binding.monitorStatusChip.setTextColor(
                    ContextCompat.getColor(context, R.color.cs_status_good),
                )
                binding.monitorStatusChip.backgroundTintList =
                    ColorStateList.valueOf(
                        ContextCompat.getColor(context, R.color.cs_diag_chip_bg),
                    )
            } else {
                binding.monitorStatusChip.text = context.getString(R.string.readiness_not_ready)
                binding.monitorStatusChip.setTextColor(
                    ContextCompat.getColor(context, R.color.cs_status_neutral),
                )
                binding.monitorStatusChip.backgroundTintList =
                    ColorStateList.valueOf(
                        ContextCompat.getColor(context, R.color.cs_diag_chip_bg),
                    )
            }
        }
    }
}
