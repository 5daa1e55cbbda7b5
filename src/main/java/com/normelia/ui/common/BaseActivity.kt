/*
 * Gives every screen typed access to the app-wide NormeLiaApp by casting the activity's
 * application.
 */
package com.normelia.ui.common

import androidx.appcompat.app.AppCompatActivity
import com.normelia.NormeLiaApp

/**
 * Base of every screen: gives access to the [NormeLiaApp] that holds the app's shared components,
 * both as the property [app] and through [getApp].
 */
abstract class BaseActivity : AppCompatActivity() {

    val app: NormeLiaApp
        /**
         * The JVM name keeps this getter from clashing with getApp().
         */
        @JvmName("app") get() = application as NormeLiaApp

    fun getApp(): NormeLiaApp = app
}
