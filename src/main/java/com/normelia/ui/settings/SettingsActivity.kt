/*
 * Hosts the settings screen: inflates its layout, makes the toolbar the action bar with an up
 * arrow, and puts SettingsFragment into the container.
 */
package com.normelia.ui.settings

import android.os.Bundle

import com.normelia.R
import com.normelia.databinding.SettingsActivityBinding
import com.normelia.ui.common.BaseActivity

/**
 * Hosts [SettingsFragment]. Launched from the MoreMenuFragment Settings row.
 */
class SettingsActivity : BaseActivity() {

    private lateinit var binding: SettingsActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SettingsActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.settingsToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.settingsToolbar.title = getString(R.string.settings_title)
        // Routes the up arrow through the back dispatcher, so it behaves like system back,
        // including any registered callbacks.
        binding.settingsToolbar.setNavigationOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        // On recreation the fragment manager restores the existing fragment, and adding another
        // would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.settings_fragment_container, SettingsFragment())
                .commit()
        }
    }
}
