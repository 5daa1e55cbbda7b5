/*
 * Binds recall campaigns to cards, one text view per campaign field, with the list diffed by
 * campaign id.
 */
package com.normelia.ui.recalls

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.normelia.databinding.ItemRecallBinding
import com.normelia.obd.model.RecallInfo

/** Recall campaigns for one vehicle, one card each. */
class RecallAdapter : ListAdapter<RecallInfo, RecallAdapter.ViewHolder>(DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemRecallBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) =
        holder.bind(getItem(position))

    class ViewHolder(private val binding: ItemRecallBinding) : RecyclerView.ViewHolder(binding.root) {

        // Values are shown as given. A field missing from the service reply arrives as empty text
        // from NhtsaApiClient and leaves its line blank.
        fun bind(recall: RecallInfo) {
            binding.recallIdText.text = recall.recallId
            binding.recallComponentText.text = recall.component
            binding.recallSummaryText.text = recall.summary
            binding.recallConsequenceText.text = recall.consequence
            binding.recallRemedyText.text = recall.remedy
            binding.recallDateText.text = recall.recallDate
        }
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<RecallInfo>() {
            // The campaign number identifies a card, so a re-fetched list only rebinds the
            // campaigns whose details changed.
            override fun areItemsTheSame(oldItem: RecallInfo, newItem: RecallInfo) = oldItem.recallId == newItem.recallId
            override fun areContentsTheSame(oldItem: RecallInfo, newItem: RecallInfo) = oldItem == newItem
        }
    }
}
