/*
 * Runs a three-page onboarding screen. Next and Skip move a page counter that is clamped to 1..3,
 * and each move redraws which page group, button row and indicator dot is shown. The last page
 * offers two exits. Both mark first run as done in the settings store, start the next activity and
 * finish this one, so Back does not return here. The demo exit also switches demo mode on.
 */
package com.normelia.ui.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.normelia.R
import com.normelia.databinding.OnboardingActivityBinding
import com.normelia.ui.MainActivity
import com.normelia.ui.common.BaseActivity
import com.normelia.ui.connect.ConnectActivity

/**
 * Lightweight local onboarding: three pages of plain copy that route either into
 * a real connect flow or straight into demo mode.
 */
class OnboardingActivity : BaseActivity() {

    private lateinit var binding: OnboardingActivityBinding

    /**
     * One-based page shown. Nothing restores it from savedInstanceState, so each onCreate starts
     * again on page 1.
     */
    private var currentPage = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OnboardingActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnSkip.setOnClickListener { goToPage(3) }
        binding.btnNext.setOnClickListener { goToPage(currentPage + 1) }

        binding.btnConnectAdapter.setOnClickListener { finishOnboardingAndLaunchConnect() }
        binding.btnTryDemo.setOnClickListener { finishOnboardingAndStartDemo() }

        renderPage()
    }

    private fun goToPage(page: Int) {
        // Clamping keeps the page in 1..3 whatever the caller passes, so a request for page 4
        // renders page 3.
        currentPage = page.coerceIn(1, 3)
        renderPage()
    }

    private fun renderPage() {
        binding.page1Group.visibility = if (currentPage == 1) View.VISIBLE else View.GONE
        binding.page2Group.visibility = if (currentPage == 2) View.VISIBLE else View.GONE
        binding.page3Group.visibility = if (currentPage == 3) View.VISIBLE else View.GONE

        val onLastPage = currentPage == 3
        // Pages 1 and 2 share one row with Skip and Next. Page 3 swaps that row for the connect
        // and demo buttons.
        binding.buttonRow12.visibility = if (onLastPage) View.GONE else View.VISIBLE
        binding.buttonRow3.visibility = if (onLastPage) View.VISIBLE else View.GONE

        updateDots()
    }

    private fun updateDots() {
        val dots = listOf(binding.dot1, binding.dot2, binding.dot3)
        dots.forEachIndexed { index, dot ->
            val pageNumber = index + 1
            dot.setBackground(
                ContextCompat.getDrawable(
                    this,
                    if (pageNumber == currentPage) R.drawable.bg_onboarding_dot_active
                    else R.drawable.bg_onboarding_dot_inactive
                )
            )
            // Each dot is described as page N of the total, with the total taken from the list
            // size, e.g. page 2 of 3.
            dot.contentDescription = getString(
                R.string.onboarding_page_indicator_desc,
                pageNumber,
                dots.size
            )
        }
    }

    private fun finishOnboardingAndLaunchConnect() {
        getApp().settingsStore.firstRunDone = true
        startActivity(Intent(this, ConnectActivity::class.java))
        finish()
    }

    private fun finishOnboardingAndStartDemo() {
        val settings = getApp().settingsStore
        settings.isDemoModeEnabled = true
        settings.firstRunDone = true
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
