/*
 * Keeps at most one Bluetooth OBD transport, Classic or BLE, and re-exposes its connection state
 * and device name through the manager's own flows, so observers keep one stream when the transport
 * is replaced. A connect call builds and connects a new transport and adopts it only on success,
 * which stops the old one and starts collectors on the main dispatcher that mirror the new one's
 * flows. The last successfully connected address is kept for auto-reconnect, which needs both that
 * address and an active transport.
 */
package com.normelia.bt

import android.content.Context
import com.normelia.obd.model.ConnectionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class BluetoothConnectionManager(private val context: Context) {

    /**
     * Starts DISCONNECTED; after that it is written only by the collectors started in
     * adoptTransport and by the reset in disconnect.
     */
    private val _connectionState = MutableStateFlow(ConnectionState.DISCONNECTED)
    val connectionState: StateFlow<ConnectionState> = _connectionState

    private val _connectedDeviceName = MutableStateFlow<String?>(null)
    val connectedDeviceName: StateFlow<String?> = _connectedDeviceName

    private var activeTransport: ObdTransport? = null
    /**
     * Set only after a successful connect, and disconnect does not clear it.
     */
    private var lastKnownAddress: String? = null
    private var stateCollectJob: Job? = null
    private var nameCollectJob: Job? = null

    private val managerScope = CoroutineScope(Dispatchers.Main)

    private suspend fun adoptTransport(transport: ObdTransport) {
        // Cancel any existing collector so we don't update state from two transports at once
        stateCollectJob?.cancel()
        nameCollectJob?.cancel()
        // The replaced transport's reconnect loop is stopped and its link closed.
        disableAutoReconnect()
        activeTransport?.disconnect()

        // Assigned before the collectors launch, so currentTransport returns the transport whose
        // flows are being mirrored.
        activeTransport = transport

        stateCollectJob = managerScope.launch {
            transport.connectionState.collect { state ->
                _connectionState.value = state
            }
        }
        nameCollectJob = managerScope.launch {
            transport.connectedDeviceName.collect { name ->
                _connectedDeviceName.value = name
            }
        }
    }

    suspend fun connectClassic(address: String): Result<Unit> {
        val transport = BluetoothClassicTransport(context)
        // If this fails, the current transport, its collectors and lastKnownAddress stay as they
        // were, and the new transport is not kept.
        val result = transport.connect(address)
        if (result.isSuccess) {
            adoptTransport(transport)
            lastKnownAddress = address
        }
        return result
    }

    suspend fun connectBle(address: String): Result<Unit> {
        val transport = BluetoothLeTransport(context)
        val result = transport.connect(address)
        if (result.isSuccess) {
            adoptTransport(transport)
            lastKnownAddress = address
        }
        return result
    }

    fun currentTransport(): ObdTransport? = activeTransport

    suspend fun disconnect() {
        disableAutoReconnect()
        activeTransport?.disconnect()
        // The collectors are cancelled before the manual reset below, so nothing mirrored from the
        // old transport can overwrite DISCONNECTED afterwards.
        stateCollectJob?.cancel()
        nameCollectJob?.cancel()
        stateCollectJob = null
        nameCollectJob = null
        activeTransport = null
        _connectionState.value = ConnectionState.DISCONNECTED
        _connectedDeviceName.value = null
    }

    fun enableAutoReconnect() {
        // Returns without doing anything until some connect has succeeded.
        val address = lastKnownAddress ?: return
        // Checks the concrete transport type; a null transport or any other ObdTransport type is
        // ignored.
        when (val transport = activeTransport) {
            is BluetoothClassicTransport -> transport.startAutoReconnect(managerScope, address)
            is BluetoothLeTransport      -> transport.startAutoReconnect(managerScope, address)
            else -> { /* no transport yet, nothing to reconnect to */ }
        }
    }

    fun disableAutoReconnect() {
        // adoptTransport calls this before it replaces activeTransport, so it stops the outgoing
        // transport's loop, not the incoming one's.
        when (val transport = activeTransport) {
            is BluetoothClassicTransport -> transport.stopAutoReconnect()
            is BluetoothLeTransport      -> transport.stopAutoReconnect()
            else -> { /* no transport, nothing to stop */ }
        }
    }
}
