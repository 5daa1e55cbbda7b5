/*
 * Holds the app's shared components as lazy properties, so each is built on first access and
 * reused afterwards. The database feeds both repositories, and the license manager pulls in the
 * API client and device ID provider when it is first used. At startup the saved theme is applied,
 * then a background coroutine refreshes the license for the cached email when the manager says it
 * needs revalidation.
 */
package com.normelia

import android.app.Application
import com.normelia.bt.BluetoothConnectionManager
import com.normelia.data.ScanRepository
import com.normelia.data.VehicleRepository
import com.normelia.data.db.NormeLiaDatabase
import com.normelia.license.DeviceIdProvider
import com.normelia.license.LicenseApiClient
import com.normelia.license.LicenseManager
import com.normelia.obd.DemoTransport
import com.normelia.util.SettingsStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** Application class — components are initialized lazily. */
class NormeLiaApp : Application() {

    /** Process-scoped coroutine scope for ambient work (e.g. license re-validation). */
    val appScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Both repositories read this property, so they share one database object.
     */
    val database: NormeLiaDatabase by lazy { NormeLiaDatabase.getInstance(this) }

    val vehicleRepository: VehicleRepository by lazy { VehicleRepository(database) }

    val scanRepository: ScanRepository by lazy { ScanRepository(database) }

    val deviceIdProvider: DeviceIdProvider by lazy { DeviceIdProvider(this) }

    val licenseApiClient: LicenseApiClient by lazy { LicenseApiClient() }

    /**
     * First access also builds licenseApiClient and deviceIdProvider.
     */
    val licenseManager: LicenseManager by lazy {
        LicenseManager(this, licenseApiClient, deviceIdProvider)
    }

    val bluetoothConnectionManager: BluetoothConnectionManager by lazy {
        BluetoothConnectionManager(this)
    }

    val demoTransport: DemoTransport by lazy { DemoTransport() }

    /**
     * onCreate reads this at once, so it is built at startup rather than on demand.
     */
    val settingsStore: SettingsStore by lazy { SettingsStore(this) }

    override fun onCreate() {
        super.onCreate()
        // Apply the persisted app theme before any Activity is created.
        SettingsStore.applyThemeMode(settingsStore.themeMode)
        // Re-validate a stale cached license in the background; the result is ignored.
        appScope.launch {
            // Runs on Dispatchers.Default, off the main thread; because of the SupervisorJob, a
            // failure here does not cancel other coroutines in appScope.
            if (licenseManager.shouldRevalidate()) {
                licenseManager.refreshLicense(licenseManager.getCachedEmail())
            }
        }
    }
}
