/*
 * Lists diagnostic trouble codes in a RecyclerView whose rows expand on tap to show detail and,
 * when enabled, a freeze-frame button that passes the code to the constructor callback. Beside the
 * diffed list, the adapter keeps a set of expanded row keys and one button flag, and every bind
 * reads both. A tap flips one key and rebinds that position only, while changing the flag rebinds
 * all rows.
 */
package com.normelia.ui.dtc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.normelia.R
import com.normelia.databinding.ItemDtcCodeBinding
import com.normelia.obd.model.DtcCode
import com.normelia.obd.model.DtcSeverity

class DtcAdapter(
    private val onViewFreezeFrame: (DtcCode) -> Unit,
) : ListAdapter<DtcCode, DtcAdapter.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<DtcCode>() {
            // A row is identified by code plus origin, so the same code reported from two origins
            // gets two separate rows.
            override fun areItemsTheSame(oldItem: DtcCode, newItem: DtcCode): Boolean =
                oldItem.code == newItem.code && oldItem.origin == newItem.origin

            override fun areContentsTheSame(oldItem: DtcCode, newItem: DtcCode): Boolean =
                oldItem == newItem
        }

        // Expansion state is tracked per code and origin
        private fun keyFor(dtcCode: DtcCode): String = "${dtcCode.code}|${dtcCode.origin}"
    }

    /**
     * Keys are not cleared when a new list is submitted, so a code that disappears and later
     * returns with the same origin comes back expanded.
     */
    private val expandedKeys: MutableSet<String> = mutableSetOf()

    private var showFreezeFrameAction: Boolean = false

    fun submitCodes(codes: List<DtcCode>) {
        submitList(codes)
    }

    fun setShowFreezeFrameAction(show: Boolean) {
        if (showFreezeFrameAction == show) return
        showFreezeFrameAction = show
        // The button visibility of every row depends on this flag, and diffing would see no item
        // change, so all rows are rebound.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemDtcCodeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val dtcCode = getItem(position)
        val key = keyFor(dtcCode)
        holder.bind(
            dtcCode = dtcCode,
            isExpanded = expandedKeys.contains(key),
            showFreezeFrameAction = showFreezeFrameAction,
            onToggleExpand = { toggleExpanded(key) },
            onViewFreezeFrame = onViewFreezeFrame,
        )
    }

    private fun toggleExpanded(key: String) {
        // add returns false when the key is already present, so this single branch toggles: a
        // first tap on a row adds its key, and a second tap removes it.
        if (!expandedKeys.add(key)) {
            expandedKeys.remove(key)
        }
        // The position is looked up again because the list may have changed since the row was
        // bound; if the code is gone, the set still changes but nothing is rebound.
        val idx = currentList.indexOfFirst { keyFor(it) == key }
        if (idx >= 0) {
            notifyItemChanged(idx)
        }
    }

    class ViewHolder(private val binding: ItemDtcCodeBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(
            dtcCode: DtcCode,
            isExpanded: Boolean,
            showFreezeFrameAction: Boolean,
            onToggleExpand: () -> Unit,
            onViewFreezeFrame: (DtcCode) -> Unit,
        ) {
            binding.dtcCodeText.text = dtcCode.code
            binding.dtcDescriptionText.text = dtcCode.description

            val dotRes =
                when (dtcCode.severity) {
                    DtcSeverity.HIGH -> R.drawable.bg_severity_dot_high
                    DtcSeverity.MEDIUM -> R.drawable.bg_severity_dot_medium
                    DtcSeverity.LOW -> R.drawable.bg_severity_dot_low
                    DtcSeverity.INFO -> R.drawable.bg_severity_dot_info
                }
            binding.severityDot.setBackgroundResource(dotRes)
            binding.severityDot.contentDescription =
                when (dtcCode.severity) {
                    DtcSeverity.HIGH -> binding.root.context.getString(R.string.codes_severity_high_desc)
                    DtcSeverity.MEDIUM -> binding.root.context.getString(R.string.codes_severity_medium_desc)
                    DtcSeverity.LOW -> binding.root.context.getString(R.string.codes_severity_low_desc)
                    DtcSeverity.INFO -> binding.root.context.getString(R.string.codes_severity_info_desc)
                }

            binding.dtcWhatThisMeansText.text = dtcCode.description
            // Null, empty or blank causes hide the whole causes group instead of showing an empty
            // label.
            if (!dtcCode.commonCauses.isNullOrBlank()) {
                binding.dtcCommonCausesGroup.visibility = View.VISIBLE
                binding.dtcCommonCausesText.text = dtcCode.commonCauses
            } else {
                binding.dtcCommonCausesGroup.visibility = View.GONE
            }

            binding.btnViewFreezeFrame.visibility =
                if (showFreezeFrameAction) View.VISIBLE else View.GONE
            binding.btnViewFreezeFrame.setOnClickListener { onViewFreezeFrame(dtcCode) }

            // Visibility is set in both states because a recycled holder keeps whatever an earlier
            // bind left.
            binding.dtcDetailSection.visibility =
                if (isExpanded) View.VISIBLE else View.GONE

            binding.dtcSummaryRow.setOnClickListener { onToggleExpand() }
        }
    }
}
