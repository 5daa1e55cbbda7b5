/*
 * Shows a report screen only to users with pro access. On demand it runs a full diagnostic scan,
 * writes the result to a PDF and lets the user share that file. A tap on the generate button runs
 * in a coroutine: it picks an engine, scans, looks up the active vehicle, builds the PDF on the IO
 * dispatcher and stores it in generatedFile. The share button reads generatedFile. The three show
 * helpers switch the progress, status and button states between steps.
 */
package com.normelia.ui.reports

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.normelia.R
import com.normelia.databinding.ReportsActivityBinding
import com.normelia.obd.ObdEngine
import com.normelia.ui.common.BaseActivity
import com.normelia.ui.paywall.PaywallActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReportsActivity : BaseActivity() {

    private lateinit var binding: ReportsActivityBinding
    /**
     * The last generated PDF. It stays null until a generation succeeds, and share taps are
     * ignored while it is null.
     */
    private var generatedFile: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val entitlement = app.licenseManager.entitlement.value
        // Users without pro access go to the paywall and the activity finishes before binding is
        // inflated, so the return is required.
        if (!entitlement.hasProAccess) {
            startActivity(PaywallActivity.intent(this, true))
            finish()
            return
        }
        binding = ReportsActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The share button starts hidden, so it cannot be tapped before a file exists.
        binding.btnShare.visibility = View.GONE

        binding.btnGenerate.setOnClickListener {
            // showGenerating disables the generate button, so repeated taps cannot start
            // overlapping scans until a later show helper enables it again.
            lifecycleScope.launch {
                showGenerating()

                val engine = resolveEngineOrNull()
                if (engine == null) {
                    showNotConnected()
                    return@launch
                }

                val snapshot = engine.fullDiagnosticScan()
                val vehicle = app.vehicleRepository.getActiveVehicleOnce()

                val file = withContext(Dispatchers.IO) {
                    // The nickname is null when there is no active vehicle.
                    PdfReportGenerator(this@ReportsActivity).generate(snapshot, vehicle?.nickname)
                }
                generatedFile = file

                showDone()
            }
        }

        binding.btnShare.setOnClickListener {
            val file = generatedFile ?: return@setOnClickListener
            // FileProvider needs this authority to match a provider declared for the app. The
            // read-grant flag below lets the receiving app open the content URI.
            val uri = FileProvider.getUriForFile(this, "com.normelia.fileprovider", file)
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "application/pdf"
                putExtra(Intent.EXTRA_STREAM, uri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            startActivity(Intent.createChooser(intent, getString(R.string.reports_share)))
        }
    }

    // Demo mode uses the built-in demo transport; otherwise the current Bluetooth transport, if any.
    private suspend fun resolveEngineOrNull(): ObdEngine? {
        if (!app.settingsStore.isDemoModeEnabled) {
            val t = app.bluetoothConnectionManager.currentTransport() ?: return null
            return ObdEngine(t)
        }
        val demo = app.demoTransport
        // Connects only when not already connected, so later generations reuse the same demo
        // connection.
        if (!demo.isConnected) demo.connect("DEMO")
        return ObdEngine(demo)
    }

    private fun showGenerating() {
        binding.btnGenerate.isEnabled = false
        binding.generatingProgress.visibility = View.VISIBLE
        binding.statusText.visibility = View.VISIBLE
        binding.statusText.text = getString(R.string.reports_generating)
        binding.btnShare.visibility = View.GONE
    }

    private fun showDone() {
        binding.generatingProgress.visibility = View.GONE
        binding.statusText.visibility = View.VISIBLE
        binding.statusText.text = getString(R.string.reports_done)
        binding.btnGenerate.isEnabled = true
        binding.btnShare.visibility = View.VISIBLE
        binding.btnShare.isEnabled = true
    }

    private fun showNotConnected() {
        binding.generatingProgress.visibility = View.GONE
        binding.btnGenerate.isEnabled = true
        binding.btnShare.visibility = View.GONE
        binding.statusText.visibility = View.VISIBLE
        binding.statusText.text = getString(R.string.common_error_generic)
        Toast.makeText(this, "Connect to a vehicle first to generate a report", Toast.LENGTH_LONG).show()
    }
}
