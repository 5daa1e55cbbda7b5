/*
 * Routes the launch: an unfinished first run goes to onboarding, otherwise the shell is built and
 * the dashboard is pushed on top of it. The bottom navigation works only through navigate, whose
 * return value decides whether an item stays selected. More therefore remains the selected tab,
 * while the other items only start activities. The More menu fragment lives in the shell's
 * container and is added at most once.
 */
package com.normelia.ui

import android.content.Intent
import android.os.Bundle
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.normelia.R
import com.normelia.ui.common.BaseActivity
import com.normelia.ui.dashboard.DashboardActivity
import com.normelia.ui.dtc.TroubleCodesActivity
import com.normelia.ui.onboarding.OnboardingActivity
import com.normelia.ui.readiness.ReadinessActivity
import com.normelia.ui.settings.MoreMenuFragment
import com.normelia.ui.vehicleinfo.VehicleInfoActivity

/**
 * Launcher and main shell. A first run goes to onboarding. Otherwise the shell shows the toolbar,
 * the bottom navigation and the More menu; Dashboard, Vehicle, Codes and Readiness are screens of
 * their own that the navigation opens on top of it. Arriving here (from launch, onboarding or
 * connect) opens the dashboard once; Back from it returns to the shell.
 */
class MainActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!app.settingsStore.firstRunDone) {
            startActivity(Intent(this, OnboardingActivity::class.java))
            // Finishing before any layout is set removes the shell from the back stack, so
            // onboarding takes over alone.
            finish()
            return
        }
        setContentView(R.layout.main_activity)
        setSupportActionBar(findViewById<MaterialToolbar>(R.id.main_toolbar))

        val bottomNav = findViewById<BottomNavigationView>(R.id.main_bottom_nav)!!
        // Screen items open their activity and keep More selected; only More changes the shell.
        bottomNav.setOnItemSelectedListener { item -> navigate(item.itemId) }
        bottomNav.setOnItemReselectedListener { item -> navigate(item.itemId) }
        // Selecting More fires the item listener, so navigate adds the More menu when the shell is
        // first built.
        bottomNav.selectedItemId = R.id.nav_more

        // Only on a fresh start: after recreation, such as rotation, the saved state is non-null
        // and the dashboard is not opened a second time.
        if (savedInstanceState == null) {
            startActivity(Intent(this, DashboardActivity::class.java))
        }
    }

    private fun navigate(itemId: Int): Boolean {
        val screen = when (itemId) {
            R.id.nav_dashboard -> DashboardActivity::class.java
            R.id.nav_vehicle -> VehicleInfoActivity::class.java
            R.id.nav_codes -> TroubleCodesActivity::class.java
            R.id.nav_readiness -> ReadinessActivity::class.java
            else -> {
                // After recreation the fragment manager has already restored the menu, so this
                // check keeps a second copy from replacing it.
                if (supportFragmentManager.findFragmentById(R.id.more_fragment_container) == null) {
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.more_fragment_container, MoreMenuFragment())
                        .commit()
                }
                return true
            }
        }
        startActivity(Intent(this, screen))
        // False leaves the tapped item unselected, so More stays highlighted.
        return false
    }
}
