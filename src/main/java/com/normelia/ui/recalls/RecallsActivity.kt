/*
 * Recall lookup screen for users with pro access. The user fills make, model and year by hand, or
 * presses the VIN button: a VIN is read through an ObdEngine, decoded by NhtsaApiClient and copied
 * into the inputs. Search then fetches recalls into the RecyclerView. Both actions run as
 * coroutines in lifecycleScope. Each brackets its work with showLoading, and then picks the list,
 * the empty-state text or a Snackbar.
 */
package com.normelia.ui.recalls

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.normelia.R
import com.normelia.databinding.RecallsActivityBinding
import com.normelia.license.model.EntitlementState
import com.normelia.obd.ObdEngine
import com.normelia.ui.common.BaseActivity
import com.normelia.ui.paywall.PaywallActivity
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.launch

class RecallsActivity : BaseActivity() {

    private lateinit var binding: RecallsActivityBinding

    private lateinit var adapter: RecallAdapter

    private val nhtsaApiClient: NhtsaApiClient = NhtsaApiClient()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val state = (app.licenseManager.entitlement.value as EntitlementState)
        // Without pro access the paywall opens and the activity finishes. The return matters:
        // binding and adapter are never initialized on this path.
        if (!state.hasProAccess) {
            startActivity(PaywallActivity.intent(this, true))
            finish()
            return
        }

        binding = RecallsActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        adapter = RecallAdapter()
        binding.recallsRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.recallsRecyclerView.adapter = adapter

        // Enabled from the state at creation only. The transport may vanish later, so
        // resolveEngineOrNull checks again on each click.
        binding.btnUseVin.isEnabled =
            app.settingsStore.isDemoModeEnabled || app.bluetoothConnectionManager.currentTransport() != null
        binding.btnUseVin.setOnClickListener { onUseVinClicked() }
        binding.btnSearch.setOnClickListener { onSearchClicked() }
    }

    private fun onUseVinClicked() {
        lifecycleScope.launch {
            showLoading(true)

            // Null only when demo mode is off and no Bluetooth transport exists.
            val engine = resolveEngineOrNull()
            if (engine == null) {
                showLoading(false)
                Toast.makeText(this@RecallsActivity, R.string.common_error_generic, Toast.LENGTH_SHORT).show()
                return@launch
            }

            // The demo transport is connected lazily; its result is not checked here.
            if (app.settingsStore.isDemoModeEnabled && !app.demoTransport.isConnected) {
                app.demoTransport.connect("DEMO")
            }

            // A failed read stops the flow with a Snackbar, and the inputs stay as they were.
            val vehicleResult = engine.readVin()
            if (vehicleResult.isFailure) {
                showLoading(false)
                showError(getString(R.string.recalls_error))
                return@launch
            }

            val vehicle = vehicleResult.getOrThrow()
            val decodeResult = nhtsaApiClient.decodeVin(vehicle.vin)

            if (decodeResult.isSuccess) {
                val decoded = decodeResult.getOrThrow()
                // Null decoded fields become empty strings, so they overwrite anything the user
                // typed. For example, a null model clears the model input.
                binding.makeInput.setText(decoded.make ?: "")
                binding.modelInput.setText(decoded.model ?: "")
                binding.yearInput.setText(decoded.modelYear ?: "")
                showLoading(false)
            } else {
                showLoading(false)
                showError(getString(R.string.recalls_error))
            }
        }
    }

    private fun onSearchClicked() {
        // Null text becomes "" and surrounding spaces are dropped, so an input holding only spaces
        // counts as blank.
        val make = binding.makeInput.text?.toString()?.trim().orEmpty()
        val model = binding.modelInput.text?.toString()?.trim().orEmpty()
        val year = binding.yearInput.text?.toString()?.trim().orEmpty()

        // Any blank field ends the action with a toast before any network call.
        if (make.isBlank() || model.isBlank() || year.isBlank()) {
            Toast.makeText(this, R.string.common_error_generic, Toast.LENGTH_SHORT).show()
            return
        }

        lifecycleScope.launch {
            showLoading(true)
            val result = nhtsaApiClient.getRecalls(make, model, year)
            // The spinner hides before the branches below. If the old list is non-empty it is
            // shown again here, then replaced or hidden below.
            showLoading(false)

            if (result.isSuccess) {
                val recalls = result.getOrThrow()
                if (recalls.isEmpty()) {
                    // The old results are cleared first, so they can't reappear behind the
                    // empty-state message.
                    adapter.submitList(emptyList())
                    showEmptyState(getString(R.string.recalls_none_found))
                } else {
                    hideEmptyState()
                    adapter.submitList(recalls)
                }
            } else {
                // On failure the adapter keeps the previous results. showLoading(false) has
                // already shown them again if there were any.
                showError(getString(R.string.recalls_error))
            }
        }
    }

    private fun resolveEngineOrNull(): ObdEngine? {
        // Demo mode takes precedence over Bluetooth. Each call wraps the transport in a new
        // ObdEngine.
        return if (app.settingsStore.isDemoModeEnabled) {
            ObdEngine(app.demoTransport)
        } else {
            val transport = app.bluetoothConnectionManager.currentTransport() ?: return null
            ObdEngine(transport)
        }
    }

    /**
     * Turning loading on hides both the list and the empty-state text. Turning it off hides the
     * spinner and shows the list again if it still holds recalls; callers then show the new list
     * or the empty state themselves.
     */
    private fun showLoading(loading: Boolean) {
        binding.loadingContainer.visibility = if (loading) View.VISIBLE else View.GONE
        if (loading) {
            binding.recallsRecyclerView.visibility = View.GONE
            binding.emptyStateText.visibility = View.GONE
        } else if (adapter.itemCount > 0) {
            hideEmptyState()
        }
    }

    /**
     * Shows the message and hides the list. hideEmptyState does the reverse.
     */
    private fun showEmptyState(message: String) {
        binding.emptyStateText.text = message
        binding.emptyStateText.visibility = View.VISIBLE
        binding.recallsRecyclerView.visibility = View.GONE
    }

    private fun hideEmptyState() {
        binding.emptyStateText.visibility = View.GONE
        binding.recallsRecyclerView.visibility = View.VISIBLE
    }

    private fun showError(message: String) {
        Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG).show()
    }
}
