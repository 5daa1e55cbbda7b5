/*
 * Shows the PID rows stored with one scan as a label and a value with its unit, diffed by database
 * id. The click callback given at construction reaches each row through bind, so the hosting
 * screen decides what a tap does.
 */
package com.normelia.ui.history

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.normelia.data.db.PidHistoryEntity
import com.normelia.databinding.ItemPidHistoryRowBinding
import java.text.DecimalFormat

/** The PID readings stored with one scan; tapping a row hands it back to chart its trend. */
class ScanDetailPidAdapter(
    private val onPidClick: (PidHistoryEntity) -> Unit,
) : ListAdapter<PidHistoryEntity, ScanDetailPidAdapter.ViewHolder>(DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemPidHistoryRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) =
        holder.bind(getItem(position), onPidClick)

    class ViewHolder(private val binding: ItemPidHistoryRowBinding) : RecyclerView.ViewHolder(binding.root) {

        // At most two decimals, none when the value is whole: 1100.0 shows as "1100".
        private val valueFormat = DecimalFormat("0.##")

        fun bind(row: PidHistoryEntity, onPidClick: (PidHistoryEntity) -> Unit) {
            binding.pidLabelText.text = row.label
            // Empty parts are dropped, so a row without a unit has no trailing space: 13.456 with
            // "V" reads "13.46 V", while 50.0 with no unit reads "50".
            binding.pidValueText.text = listOf(valueFormat.format(row.value), row.unitSymbol)
                .filter { it.isNotEmpty() }
                .joinToString(" ")
            // Set on every bind because holders are recycled; the listener must report the row
            // shown now.
            binding.root.setOnClickListener { onPidClick(row) }
        }
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<PidHistoryEntity>() {
            // Rows are identified by database id, so two stored readings of the same PID stay
            // separate rows.
            override fun areItemsTheSame(oldItem: PidHistoryEntity, newItem: PidHistoryEntity) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: PidHistoryEntity, newItem: PidHistoryEntity) = oldItem == newItem
        }
    }
}
