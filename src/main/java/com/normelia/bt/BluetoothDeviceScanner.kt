/*
 * Wraps the system Bluetooth adapter to list bonded devices and to run classic discovery, turning
 * each BluetoothDevice into a DiscoveredDevice that is flagged by a name-substring test for OBD
 * adapters. The adapter is resolved lazily once. Discovery registers a broadcast receiver kept in
 * discoveryReceiver, and stopDiscovery cancels the scan and unregisters that receiver.
 * startDiscovery calls stopDiscovery first, so at most one receiver stays registered. Permission
 * checks go through BluetoothPermissions before adapter calls.
 */
package com.normelia.bt

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

class BluetoothDeviceScanner(private val context: Context) {

    /**
     * The bonded flag reflects which path built the value (true from getPairedDevices, false from
     * discovery); it is not a fresh bond query.
     */
    data class DiscoveredDevice(
        val name: String?,
        val address: String,
        val bonded: Boolean,
        val isLikelyObd: Boolean
    )

    /**
     * Null when the service is not a BluetoothManager or has no adapter; isBluetoothSupported
     * reads exactly this null.
     */
    private val bluetoothAdapter: BluetoothAdapter? by lazy {
        val manager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
        manager?.adapter
    }

    /**
     * Matched as substrings of the uppercased name, so "vLink-01" matches VLINK; any name
     * containing OBDII already matches OBD.
     */
    private val obdNameHints = listOf("OBD", "ELM", "OBDII", "VLINK", "ICAR", "VEEPEAK", "BAFX", "KONNWEI")

    private var discoveryReceiver: BroadcastReceiver? = null

    private fun looksLikeObd(name: String?): Boolean {
        // Null or blank names, such as those of unnamed devices found in discovery, are never
        // flagged.
        if (name.isNullOrBlank()) return false
        val upper = name.uppercase()
        return obdNameHints.any { upper.contains(it) }
    }

    private fun BluetoothDevice.toDiscoveredDevice(isBonded: Boolean): DiscoveredDevice {
        return DiscoveredDevice(
            name = name,
            address = address,
            bonded = isBonded,
            isLikelyObd = looksLikeObd(name)
        )
    }


    fun isBluetoothSupported(): Boolean = bluetoothAdapter != null

    fun isBluetoothEnabled(): Boolean = bluetoothAdapter?.isEnabled == true

    /**
     * Returns already-paired devices; returns empty list without connect permission.
     */
    @SuppressLint("MissingPermission")
    fun getPairedDevices(): List<DiscoveredDevice> {
        if (!BluetoothPermissions.hasConnectPermission(context)) return emptyList()
        val adapter = bluetoothAdapter ?: return emptyList()
        // A null bondedDevices set is treated the same as having no paired devices.
        return adapter.bondedDevices?.map { it.toDiscoveredDevice(isBonded = true) } ?: emptyList()
    }

    /**
     * Starts a classic Bluetooth discovery scan for nearby devices.
     * Results stream through [onDeviceFound] as they are discovered.
     * Call [stopDiscovery] when done.
     */
    @SuppressLint("MissingPermission")
    fun startDiscovery(
        onDeviceFound: (DiscoveredDevice) -> Unit,
        onFinished: () -> Unit
    ) {
        // If any precondition fails, the method returns silently and neither callback is ever
        // invoked.
        val adapter = bluetoothAdapter ?: return
        if (!BluetoothPermissions.hasScanPermission(context)) return
        if (!adapter.isEnabled) return

        // Drops a receiver left over from an earlier scan, so results are not delivered twice.
        stopDiscovery()

        val receiver = object : BroadcastReceiver() {
            override fun onReceive(ctx: Context, intent: Intent) {
                when (intent.action) {
                    BluetoothDevice.ACTION_FOUND -> {
                        // Android 13 adds the typed overload, and the untyped one is deprecated
                        // there.
                        val device: BluetoothDevice? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothDevice::class.java)
                        } else {
                            @Suppress("DEPRECATION")
                            intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
                        }
                        device?.let { d ->
                            if (!BluetoothPermissions.hasConnectPermission(context)) return
                            onDeviceFound(d.toDiscoveredDevice(isBonded = false))
                        }
                    }
                    BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {
                        onFinished()
                    }
                }
            }
        }

        val filter = IntentFilter().apply {
            addAction(BluetoothDevice.ACTION_FOUND)
            addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            context.registerReceiver(receiver, filter)
        }
        // Stored so that stopDiscovery can unregister it later.
        discoveryReceiver = receiver

        // Called after registration, so ACTION_FOUND broadcasts that arrive early still reach the
        // receiver.
        adapter.startDiscovery()
    }

    /** Stops an in-progress discovery scan and unregisters the receiver. */
    @SuppressLint("MissingPermission")
    fun stopDiscovery() {
        val adapter = bluetoothAdapter
        // Cancelling requires scan permission; a SecurityException is swallowed, and unregistering
        // below still runs.
        if (adapter != null && BluetoothPermissions.hasScanPermission(context)) {
            try {
                if (adapter.isDiscovering) adapter.cancelDiscovery()
            } catch (_: SecurityException) { }
        }
        // Runs even without permission; IllegalArgumentException covers a receiver that is already
        // unregistered.
        discoveryReceiver?.let { receiver ->
            try { context.unregisterReceiver(receiver) } catch (_: IllegalArgumentException) { }
            discoveryReceiver = null
        }
    }
}
