/*
 * Works out which Bluetooth-related runtime permissions the app needs and which are still missing,
 * choosing by SDK level between the Android 12 pair and fine location. requiredPermissions feeds
 * missingPermissions, which fits a permission request. The separate has-checks let callers gate
 * connecting and scanning on their own.
 */
package com.normelia.bt

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

/**
 * The runtime permissions Bluetooth needs on this Android version: BLUETOOTH_CONNECT and
 * BLUETOOTH_SCAN from Android 12, fine location (for discovery) before it, where connecting needs
 * only the install-time BLUETOOTH permission.
 */
object BluetoothPermissions {

    fun requiredPermissions(): Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        } else {
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        }

    /** The required permissions not granted yet; empty when everything is in place. */
    fun missingPermissions(context: Context): List<String> =
        requiredPermissions().filterNot { isGranted(context, it) }

    /**
     * Always true below Android 12, where no runtime permission guards connecting; from 12 on,
     * only the BLUETOOTH_CONNECT grant counts.
     */
    fun hasConnectPermission(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
            isGranted(context, Manifest.permission.BLUETOOTH_CONNECT)

    /**
     * Scanning needs a runtime grant on every version: the scan permission from Android 12, fine
     * location before it.
     */
    fun hasScanPermission(context: Context): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            isGranted(context, Manifest.permission.BLUETOOTH_SCAN)
        } else {
            isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)
        }

    private fun isGranted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
