/*
 * Binds saved scans into history rows, each with the formatted scan time, an optional label, a
 * coloured MIL indicator and the stored trouble codes. The two callbacks are passed through bind,
 * so each row's listeners act on the scan it shows at that moment. Rows are diffed by database id.
 */
package com.normelia.ui.history

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.normelia.R
import com.normelia.data.db.ScanEntity
import com.normelia.data.db.storedDtcCodes
import com.normelia.databinding.ItemScanHistoryBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Saved scans: time, label (hidden when none), MIL dot and stored codes. Tapping a row opens it;
 * the delete button hands the scan back for deletion.
 */
class ScanHistoryAdapter(
    private val onScanClick: (ScanEntity) -> Unit,
    private val onDeleteClick: (ScanEntity) -> Unit,
) : ListAdapter<ScanEntity, ScanHistoryAdapter.ViewHolder>(DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemScanHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) =
        holder.bind(getItem(position), onScanClick, onDeleteClick)

    class ViewHolder(private val binding: ItemScanHistoryBinding) : RecyclerView.ViewHolder(binding.root) {

        // One formatter per holder, using the device locale at the time it is created; the
        // timestamp is read as epoch milliseconds.
        private val dateFormat = SimpleDateFormat("MMM d, yyyy h:mm a", Locale.getDefault())

        fun bind(scan: ScanEntity, onScanClick: (ScanEntity) -> Unit, onDeleteClick: (ScanEntity) -> Unit) {
            val context = binding.root.context
            binding.scanTimestampText.text = dateFormat.format(Date(scan.timestamp))
            // Visibility is set on both branches because a recycled row may still be hidden or
            // shown from its previous scan.
            if (scan.label.isNullOrBlank()) {
                binding.scanLabelText.visibility = View.GONE
            } else {
                binding.scanLabelText.visibility = View.VISIBLE
                binding.scanLabelText.text = scan.label
            }
            // Uses the bad status colour when the MIL is on and the good one when it is off.
            binding.milIndicator.backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(context, if (scan.milOn) R.color.cs_status_bad else R.color.cs_status_good)
            )
            // The dot has no text, so this description gives screen readers the MIL state.
            binding.milIndicator.contentDescription =
                context.getString(if (scan.milOn) R.string.readiness_mil_on else R.string.readiness_mil_off)
            val codes = scan.storedDtcCodes()
            binding.dtcSummaryText.text =
                if (codes.isEmpty()) context.getString(R.string.codes_none_found) else codes.joinToString(", ")

            binding.scanRowRoot.setOnClickListener { onScanClick(scan) }
            // Only the delete button asks for deletion; the rest of the row opens the scan.
            binding.deleteButton.setOnClickListener { onDeleteClick(scan) }
        }
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ScanEntity>() {
            override fun areItemsTheSame(oldItem: ScanEntity, newItem: ScanEntity) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: ScanEntity, newItem: ScanEntity) = oldItem == newItem
        }
    }
}
