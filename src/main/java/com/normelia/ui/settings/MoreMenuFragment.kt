/*
 * Builds the "More" tab as eight fixed rows, each filled by bindRow with a title, a subtitle, Pro
 * badge visibility and a click action. Ungated rows start their screen directly. Gated rows go
 * through navigateProGated, which checks the license manager's current entitlement at tap time and
 * opens either the target or the paywall. The view binding exists only between onCreateView and
 * onDestroyView.
 */
package com.normelia.ui.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.normelia.NormeLiaApp
import com.normelia.R
import com.normelia.databinding.FragmentMoreMenuBinding
import com.normelia.databinding.ItemMoreMenuRowBinding
import com.normelia.ui.garage.GarageActivity
import com.normelia.ui.graph.GraphActivity
import com.normelia.ui.history.HistoryActivity
import com.normelia.ui.livedata.LiveDataActivity
import com.normelia.ui.paywall.PaywallActivity
import com.normelia.ui.recalls.RecallsActivity
import com.normelia.ui.reports.ReportsActivity

/**
 * "More" tab fragment — list of navigation destinations.
 *
 * Four features are Pro-gated: History, Recalls, Reports, Garage. Tapping
 * any of these when the user is not Pro launches [PaywallActivity] instead.
 */
class MoreMenuFragment : Fragment() {

    /**
     * Nullable backing field, so the fragment can drop its reference to the view hierarchy once
     * the view is destroyed.
     */
    private var _binding: FragmentMoreMenuBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so only use it while the view
     * exists.
     */
    private val binding get() = _binding!!
    /**
     * The cast assumes the host application is NormeLiaApp, and requireActivity throws if the
     * fragment is not attached.
     */
    private val app get() = requireActivity().application as NormeLiaApp

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself.
        _binding = FragmentMoreMenuBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The isProGated flag only controls the badge. The actual gating comes from the click
        // lambda, so a new gated row needs both the flag set to true and navigateProGated.
        bindRow(
            binding.rowLiveData,
            getString(R.string.more_menu_live_data),
            getString(R.string.more_menu_live_data_subtitle),
            isProGated = false,
        ) { startActivity(Intent(requireContext(), LiveDataActivity::class.java)) }

        bindRow(
            binding.rowGraph,
            getString(R.string.more_menu_graph),
            getString(R.string.more_menu_graph_subtitle),
            isProGated = false,
        ) { startActivity(Intent(requireContext(), GraphActivity::class.java)) }

        bindRow(
            binding.rowHistory,
            getString(R.string.more_menu_history),
            getString(R.string.more_menu_history_subtitle),
            isProGated = true,
        ) { navigateProGated(HistoryActivity::class.java) }

        bindRow(
            binding.rowRecalls,
            getString(R.string.more_menu_recalls),
            getString(R.string.more_menu_recalls_subtitle),
            isProGated = true,
        ) { navigateProGated(RecallsActivity::class.java) }

        bindRow(
            binding.rowReports,
            getString(R.string.more_menu_reports),
            getString(R.string.more_menu_reports_subtitle),
            isProGated = true,
        ) { navigateProGated(ReportsActivity::class.java) }

        bindRow(
            binding.rowGarage,
            getString(R.string.more_menu_garage),
            getString(R.string.more_menu_garage_subtitle),
            isProGated = true,
        ) { navigateProGated(GarageActivity::class.java) }

        bindRow(
            binding.rowSettings,
            getString(R.string.more_menu_settings),
            getString(R.string.more_menu_settings_subtitle),
            isProGated = false,
        ) { startActivity(Intent(requireContext(), SettingsActivity::class.java)) }

        // Upgrade uses the one-argument paywall factory, while the gated paths pass true.
        bindRow(
            binding.rowUpgrade,
            getString(R.string.more_menu_upgrade),
            getString(R.string.more_menu_upgrade_subtitle),
            isProGated = false,
        ) { startActivity(PaywallActivity.intent(requireContext())) }
    }

    override fun onDestroyView() {
        // Cleared before super so no code touches a view that is being torn down.
        _binding = null
        super.onDestroyView()
    }

    private fun bindRow(
        row: ItemMoreMenuRowBinding,
        title: String,
        subtitle: String,
        isProGated: Boolean,
        onClick: () -> Unit,
    ) {
        row.rowTitle.text = title
        row.rowSubtitle.text = subtitle
        // GONE removes the badge from layout, so ungated rows take no space for it.
        row.rowProBadge.visibility = if (isProGated) View.VISIBLE else View.GONE
        // Sets the click listener on the row root, so a tap anywhere on the row runs the action.
        row.root.setOnClickListener { onClick() }
    }

    private fun navigateProGated(activityClass: Class<out Activity>) {
        // Read on each tap, so a change in entitlement takes effect on the next tap without
        // rebinding rows.
        val isPro = app.licenseManager.entitlement.value.hasProAccess
        if (isPro) {
            startActivity(Intent(requireContext(), activityClass))
        } else {
            startActivity(PaywallActivity.intent(requireContext(), true))
        }
    }
}
