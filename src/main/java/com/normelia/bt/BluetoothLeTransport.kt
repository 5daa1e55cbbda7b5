/*
 * Carries text commands to an OBD adapter over a BLE GATT link and returns the text the adapter
 * sends back. connect opens a GATT client and suspends while the callback object walks through
 * connection, service discovery, characteristic matching and the notification-descriptor write;
 * each step either starts the next one or resolves the stored setup continuation with a failure.
 * sendCommand writes one command to the matched write characteristic, then waits while incoming
 * notifications collect in responseBuffer until a '>' prompt completes pendingResponse. Connection
 * state is published through a StateFlow, which the optional auto-reconnect loop polls to decide
 * when to call connect again; disconnect and failed setups release the GATT client and clear the
 * shared fields.
 */
package com.normelia.bt

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Build
import com.normelia.obd.model.ConnectionState
import com.normelia.obd.model.TransportMode
import java.io.IOException
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * BLE (Bluetooth Low Energy) implementation of [ObdTransport].
 *
 * GATT UUID strategy:
 * [resolveCharacteristics] tries three layouts in order:
 *   1. Nordic UART Service (NUS): service 0x6E400001, write 0x6E400002, notify 0x6E400003
 *   2. Service/characteristic 0xFFE0/0xFFE1, single characteristic used for both write and notify
 *   3. Service 0xFFF0, write 0xFFF2, notify 0xFFF1
 * This is best-effort heuristic detection by known UUID, not a guaranteed match -- adapters using
 * other UUIDs are not recognised.
 *
 * Setup-phase failures (permission missing, null adapter at connect time, GATT failure)
 * are returned as `Result.failure`.
 */
class BluetoothLeTransport(private val context: Context) : ObdTransport {

    override val mode: TransportMode = TransportMode.BLUETOOTH_LE

    /**
     * Evaluated once, on first use. It is null when the system service is not a BluetoothManager
     * or the device has no adapter, and connect then fails instead of proceeding.
     */
    private val bluetoothAdapter: BluetoothAdapter? by lazy {
        val manager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
        manager?.adapter
    }

    /**
     * Written both from GATT callback threads and from coroutines; isConnected and the
     * auto-reconnect loop decide from its current value.
     */
    private val _connectionState = MutableStateFlow(ConnectionState.DISCONNECTED)
    override val connectionState: StateFlow<ConnectionState> = _connectionState

    private val _connectedDeviceName = MutableStateFlow<String?>(null)
    override val connectedDeviceName: StateFlow<String?> = _connectedDeviceName

    /**
     * Assigned by connectSetup and cleared by closeGattQuietly; sendCommand refuses to run while
     * this or writeChar is null.
     */
    private var gatt: BluetoothGatt? = null
    private var writeChar: BluetoothGattCharacteristic? = null
    private var notifyChar: BluetoothGattCharacteristic? = null

    /**
     * Collects notification text until a '>' prompt arrives. Every access synchronizes on the
     * buffer itself, because callbacks and sendCommand run on different threads.
     */
    private val responseBuffer = StringBuilder()
    /**
     * The deferred of the command currently awaiting a prompt, or null when none is.
     * appendIncoming completes it, and a GATT disconnect fails it.
     */
    private var pendingResponse: CompletableDeferred<String>? = null
    /**
     * Lets only one sendCommand at a time own pendingResponse and the buffer, so replies cannot be
     * matched to the wrong command.
     */
    private val commandMutex = Mutex()

    private var autoReconnectJob: Job? = null
    /**
     * Volatile because connect and disconnect write it, while the reconnect loop reads it on an IO
     * thread.
     */
    @Volatile private var deliberateDisconnect = false

    /**
     * A one-shot resume callback installed by connectSetup and resolved by whichever GATT callback
     * finishes or fails setup first.
     */
    private var connectSetupContinuation: ((Result<Unit>) -> Unit)? = null

    private val gattCallback = object : BluetoothGattCallback() {

        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            when (newState) {
                BluetoothProfile.STATE_CONNECTED -> {
                    if (!BluetoothPermissions.hasConnectPermission(context)) {
                        failConnectSetup(SecurityException("BLUETOOTH_CONNECT permission not granted"))
                        return
                    }
                    // The result arrives later in onServicesDiscovered; a false return means no
                    // discovery will happen, so setup fails right away.
                    val started = gatt.discoverServices()
                    if (!started) {
                        failConnectSetup(IOException("discoverServices() failed to start"))
                    }
                }
                BluetoothProfile.STATE_DISCONNECTED -> {
                    _connectionState.value = ConnectionState.DISCONNECTED
                    _connectedDeviceName.value = null
                    // When no setup is pending, the continuation call does nothing, but the state
                    // still ends as ERROR, which the reconnect loop treats the same as
                    // DISCONNECTED.
                    failConnectSetup(IOException("GATT disconnected (status=$status) before setup completed"))
                    // A command that is waiting fails at once instead of running out its timeout.
                    pendingResponse?.let { deferred ->
                        if (!deferred.isCompleted) {
                            deferred.completeExceptionally(IOException("GATT disconnected during command"))
                        }
                    }
                }
                else -> Unit
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                failConnectSetup(IOException("Service discovery failed with status=$status"))
                return
            }
            // A null result means none of the three UUID layouts matched, and setup cannot
            // continue.
            val resolved = resolveCharacteristics(gatt.services)
            if (resolved == null) {
                failConnectSetup(
                    IOException("No known OBD BLE GATT layout found (checked NUS, FFE0, FFF0 service UUIDs)")
                )
                return
            }
            writeChar = resolved.write
            notifyChar = resolved.notify

            if (!BluetoothPermissions.hasConnectPermission(context)) {
                failConnectSetup(SecurityException("BLUETOOTH_CONNECT permission not granted"))
                return
            }
            // This only enables local delivery of notifications; the remote side also needs its
            // CCCD written, which follows.
            val notifyEnabled = gatt.setCharacteristicNotification(resolved.notify, true)
            if (!notifyEnabled) {
                failConnectSetup(IOException("setCharacteristicNotification failed for ${resolved.notify.uuid}"))
                return
            }
            val cccd = resolved.notify.getDescriptor(UUID.fromString(CCCD_UUID))
            if (cccd == null) {
                failConnectSetup(IOException("Notify characteristic has no CCCD descriptor"))
                return
            }
            // Setup is not finished here: the outcome of this write is reported through
            // onDescriptorWrite, which resolves the continuation.
            val written = writeDescriptorCompat(gatt, cccd, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
            if (!written) {
                failConnectSetup(IOException("Failed to initiate CCCD write to enable notifications"))
            }
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            // Writes to any other descriptor are ignored, so they cannot complete or fail setup.
            if (descriptor.uuid != UUID.fromString(CCCD_UUID)) return
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // CONNECTED is set before resuming, so that isConnected is already true when
                // connect returns success.
                _connectionState.value = ConnectionState.CONNECTED
                completeConnectSetup(Result.success(Unit))
            } else {
                failConnectSetup(IOException("CCCD descriptor write failed with status=$status"))
            }
        }

        @Suppress("DEPRECATION")
        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            // A null value returns early without touching the buffer.
            appendIncoming(characteristic.value ?: return)
        }

        // Typed overload used on API 33+; older API levels deliver through the deprecated
        // overload above.
        override fun onCharacteristicChanged(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            value: ByteArray
        ) {
            appendIncoming(value)
        }
    }

    /**
     * Example: the chunks "41 0C 1A F8\r\r" and then ">" give the response "41 0C 1A F8", with the
     * surrounding whitespace trimmed. Any text after the prompt in the same chunk is dropped when
     * the buffer is reset, and a reply that arrives while no command is pending is discarded.
     */
    private fun appendIncoming(bytes: ByteArray) {
        // Each byte outside the ASCII range decodes to a replacement character instead of
        // throwing.
        val chunk = String(bytes, Charsets.US_ASCII)
        synchronized(responseBuffer) {
            responseBuffer.append(chunk)
            val promptIndex = responseBuffer.indexOf('>')
            if (promptIndex >= 0) {
                val response = responseBuffer.substring(0, promptIndex).trim()
                responseBuffer.setLength(0)
                pendingResponse?.let { deferred ->
                    if (!deferred.isCompleted) deferred.complete(response)
                }
            }
        }
    }

    /**
     * The field is cleared before the callback is invoked, so later GATT events cannot resume the
     * same continuation a second time.
     */
    private fun completeConnectSetup(result: Result<Unit>) {
        val cont = connectSetupContinuation
        connectSetupContinuation = null
        cont?.invoke(result)
    }

    private fun failConnectSetup(error: Throwable) {
        _connectionState.value = ConnectionState.ERROR
        completeConnectSetup(Result.failure(error))
    }

    private data class ResolvedChars(
        val write: BluetoothGattCharacteristic,
        val notify: BluetoothGattCharacteristic
    )

    /**
     * Layouts are checked in a fixed order, and the first complete match wins even when a later
     * layout is also present. A known service that lacks its characteristics falls through to the
     * next layout.
     */
    private fun resolveCharacteristics(services: List<BluetoothGattService>): ResolvedChars? {
        // 1. Nordic UART Service
        services.firstOrNull { it.uuid == UUID.fromString(NUS_SERVICE_UUID) }?.let { service ->
            val write = service.getCharacteristic(UUID.fromString(NUS_RX_CHAR_UUID))
            val notify = service.getCharacteristic(UUID.fromString(NUS_TX_CHAR_UUID))
            if (write != null && notify != null) return ResolvedChars(write, notify)
        }

        // 2. FFE0/FFE1 single-characteristic pattern (write and notify share one characteristic)
        services.firstOrNull { it.uuid == UUID.fromString(FFE0_SERVICE_UUID) }?.let { service ->
            val sharedChar = service.getCharacteristic(UUID.fromString(FFE1_CHAR_UUID))
            // The same characteristic is returned as both writer and notifier.
            if (sharedChar != null) return ResolvedChars(sharedChar, sharedChar)
        }

        // 3. FFF0 with FFF2 (write) + FFF1 (notify) pattern
        services.firstOrNull { it.uuid == UUID.fromString(FFF0_SERVICE_UUID) }?.let { service ->
            val notify = service.getCharacteristic(UUID.fromString(FFF1_CHAR_UUID))
            val write = service.getCharacteristic(UUID.fromString(FFF2_CHAR_UUID))
            if (write != null && notify != null) return ResolvedChars(write, notify)
        }

        // No known layout matched.
        return null
    }

    /**
     * The permission and adapter checks fail before the state moves to CONNECTING. Each failure
     * path sets the state to ERROR, and every path except the two early returns also closes the
     * GATT client.
     */
    override suspend fun connect(address: String): Result<Unit> {
        if (!BluetoothPermissions.hasConnectPermission(context)) {
            _connectionState.value = ConnectionState.ERROR
            return Result.failure(SecurityException("BLUETOOTH_CONNECT permission not granted"))
        }
        val adapter = bluetoothAdapter
            ?: run {
                _connectionState.value = ConnectionState.ERROR
                return Result.failure(IllegalStateException("No Bluetooth adapter available on this device"))
            }

        // Cleared here so that the reconnect loop may act on any later unexpected drop.
        deliberateDisconnect = false
        _connectionState.value = ConnectionState.CONNECTING

        return try {
            // Catch order matters. TimeoutCancellationException is a CancellationException, so its
            // clause must stay ahead of the rethrow clause or timeouts would escape as
            // cancellation. The 10 s limit covers connecting, service discovery and the CCCD write
            // together.
            // A setup that fails closes the GATT client it opened, as a timeout does below.
            withTimeout(CONNECT_TIMEOUT_MS) {
                // Returns the Result passed by the GATT callbacks. A thrown exception comes only
                // from immediate failures inside connectSetup, or from getRemoteDevice rejecting a
                // malformed address, which the generic clause wraps.
                connectSetup(adapter, address)
            }.onFailure { closeGattQuietly() }
        } catch (timeout: TimeoutCancellationException) {
            _connectionState.value = ConnectionState.ERROR
            closeGattQuietly()
            Result.failure(IOException("Timed out connecting/setting up BLE GATT for $address", timeout))
        } catch (security: SecurityException) {
            _connectionState.value = ConnectionState.ERROR
            closeGattQuietly()
            Result.failure(security)
        } catch (cancelled: CancellationException) {
            throw cancelled  // preserve structured concurrency -- never swallow cancellation
        } catch (unexpected: Exception) {
            _connectionState.value = ConnectionState.ERROR
            closeGattQuietly()
            Result.failure(IOException("Unexpected error connecting BLE to $address", unexpected))
        }
    }

    /**
     * The continuation resumes normally with the callbacks' Result, or resumes with an exception
     * when the device or client cannot be created synchronously.
     */
    private suspend fun connectSetup(adapter: BluetoothAdapter, address: String): Result<Unit> =
        suspendCancellableCoroutine { continuation ->
            connectSetupContinuation = { result -> continuation.resume(result) }

            try {
                val device = adapter.getRemoteDevice(address)
                // Falls back to the address when the device reports no name.
                _connectedDeviceName.value = device.name ?: address

                // autoConnect false asks for a direct connection attempt, and TRANSPORT_LE forces
                // the LE transport on dual-mode devices.
                val newGatt = device.connectGatt(
                    context,
                    /* autoConnect = */ false,
                    gattCallback,
                    BluetoothDevice.TRANSPORT_LE
                )
                if (newGatt == null) {
                    connectSetupContinuation = null
                    continuation.resumeWithException(IOException("connectGatt returned null"))
                } else {
                    // The client of a link that dropped is released before its reference is replaced.
                    gatt?.close()
                    gatt = newGatt
                }
            } catch (security: SecurityException) {
                connectSetupContinuation = null
                continuation.resumeWithException(security)
            }
            // On cancellation, including the surrounding timeout, the callback is dropped, so late
            // GATT events find nothing to resume.
            continuation.invokeOnCancellation { connectSetupContinuation = null }
        }

    /**
     * retries counts extra attempts after the first: retries = 2 gives 3 attempts, each waiting up
     * to timeoutMs. Only timeouts are retried; any other failure returns at once.
     */
    override suspend fun sendCommand(command: String, timeoutMs: Long, retries: Int): Result<String> {
        val activeGatt = gatt
        val write = writeChar
        if (activeGatt == null || write == null || !isConnected) {
            return Result.failure(IOException("Not connected -- cannot send command '$command'"))
        }
        if (!BluetoothPermissions.hasConnectPermission(context)) {
            return Result.failure(SecurityException("BLUETOOTH_CONNECT permission not granted"))
        }

        return commandMutex.withLock {
            val totalAttempts = retries + 1
            var lastTimeout: TimeoutCancellationException? = null

            // Each attempt installs a fresh deferred and empties the buffer, so partial text left
            // over from a timed-out attempt cannot prefix the next reply.
            repeat(totalAttempts) {
                val deferred = CompletableDeferred<String>()
                pendingResponse = deferred
                synchronized(responseBuffer) { responseBuffer.setLength(0) }

                try {
                    // The carriage return terminates the command, which is how the adapter
                    // recognizes the end of a line.
                    val payload = "$command\r".toByteArray(Charsets.UTF_8)
                    val writeStarted = writeCharacteristicCompat(activeGatt, write, payload)
                    if (!writeStarted) {
                        // This return leaves sendCommand from inside the inline repeat and
                        // withLock, and the finally block and mutex release still run.
                        return Result.failure(IOException("gatt.writeCharacteristic failed for '$command'"))
                    }
                    // A TimeoutCancellationException from this inner withTimeout is caught below
                    // and starts the next attempt, not cancellation of the caller.
                    val response = withContext(Dispatchers.IO) {
                        withTimeout(timeoutMs) { deferred.await() }
                    }
                    return Result.success(response)
                } catch (timeout: TimeoutCancellationException) {
                    lastTimeout = timeout
                } catch (security: SecurityException) {
                    return Result.failure(security)
                } catch (cancelled: CancellationException) {
                    throw cancelled
                } catch (unexpected: Exception) {
                    return Result.failure(IOException("Error sending command '$command'", unexpected))
                } finally {
                    // The identity check clears only this attempt's own deferred, never one that
                    // belongs to a different command.
                    if (pendingResponse === deferred) pendingResponse = null
                }
            }

            // Reached only when every attempt timed out; the last timeout is kept as the cause.
            Result.failure(
                IOException(
                    "No '>' prompt received for command '$command' " +
                        "after $totalAttempts attempt(s)",
                    lastTimeout
                )
            )
        }
    }

    /**
     * A true result means the write was started, not that it was acknowledged. On API 33+ the
     * status code is compared with GATT_SUCCESS; older levels set the characteristic value and use
     * the boolean call. The SecurityException thrown for a missing permission is caught by
     * sendCommand.
     */
    @Suppress("DEPRECATION")
    private fun writeCharacteristicCompat(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        payload: ByteArray
    ): Boolean {
        if (!BluetoothPermissions.hasConnectPermission(context)) {
            throw SecurityException("BLUETOOTH_CONNECT permission not granted")
        }
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            gatt.writeCharacteristic(
                characteristic,
                payload,
                BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
            ) == BluetoothGatt.GATT_SUCCESS
        } else {
            characteristic.value = payload
            gatt.writeCharacteristic(characteristic)
        }
    }

    /**
     * Same split as writeCharacteristicCompat, applied to the CCCD write during setup.
     */
    @Suppress("DEPRECATION")
    private fun writeDescriptorCompat(
        gatt: BluetoothGatt,
        descriptor: BluetoothGattDescriptor,
        value: ByteArray
    ): Boolean {
        if (!BluetoothPermissions.hasConnectPermission(context)) {
            throw SecurityException("BLUETOOTH_CONNECT permission not granted")
        }
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            gatt.writeDescriptor(descriptor, value) == BluetoothGatt.GATT_SUCCESS
        } else {
            descriptor.value = value
            gatt.writeDescriptor(descriptor)
        }
    }

    /**
     * The flag is set before the loop is stopped, so a loop iteration that is already running sees
     * it and does not reconnect.
     */
    override suspend fun disconnect() {
        deliberateDisconnect = true
        stopAutoReconnect()
        withContext(Dispatchers.IO) { closeGattQuietly() }
        _connectionState.value = ConnectionState.DISCONNECTED
        _connectedDeviceName.value = null
    }

    /**
     * Without the permission, the disconnect and close calls are skipped, but the references and
     * buffer are still cleared, so the transport always ends up unconnected.
     */
    private fun closeGattQuietly() {
        val activeGatt = gatt
        if (activeGatt != null && BluetoothPermissions.hasConnectPermission(context)) {
            try {
                activeGatt.disconnect()
                activeGatt.close()
            } catch (_: SecurityException) {
                // Ignored; the references are cleared below regardless.
            }
        }
        gatt = null
        writeChar = null
        notifyChar = null
        pendingResponse = null
        synchronized(responseBuffer) { responseBuffer.setLength(0) }
    }

    /**
     * Both conditions must hold: the published state alone is not enough if the client has already
     * been released.
     */
    override val isConnected: Boolean
        get() = _connectionState.value == ConnectionState.CONNECTED && gatt != null

    /**
     * Watches [connectionState] and attempts to reconnect after an unexpected drop, with
     * exponential backoff (3s -> up to 30s). Does NOT reconnect after a deliberate [disconnect].
     */
    fun startAutoReconnect(scope: CoroutineScope, lastKnownAddress: String) {
        // Any earlier loop is cancelled first, so at most one loop runs per transport.
        stopAutoReconnect()
        autoReconnectJob = scope.launch(Dispatchers.IO) {
            var delayMs = INITIAL_RECONNECT_DELAY_MS
            // Backoff example after repeated failures: the waits are 3 s, 6 s, 12 s, 24 s, then 30
            // s from then on; one success resets the wait to 3 s.
            while (isActive) {
                val state = _connectionState.value
                val shouldReconnect = !deliberateDisconnect &&
                    (state == ConnectionState.ERROR || state == ConnectionState.DISCONNECTED)

                if (shouldReconnect) {
                    // RECONNECTING marks the wait. connect then sets CONNECTING, followed by
                    // CONNECTED or ERROR, which decides the next iteration.
                    _connectionState.value = ConnectionState.RECONNECTING
                    delay(delayMs)
                    if (!isActive) break
                    val result = connect(lastKnownAddress)
                    delayMs = if (result.isSuccess) {
                        INITIAL_RECONNECT_DELAY_MS
                    } else {
                        (delayMs * 2).coerceAtMost(MAX_RECONNECT_DELAY_MS)
                    }
                } else {
                    // While connected or deliberately disconnected, the loop only polls the state
                    // once per interval.
                    delay(RECONNECT_POLL_INTERVAL_MS)
                }
            }
        }
    }

    /**
     * Safe to call when no loop is running; it cancels the job and forgets it.
     */
    fun stopAutoReconnect() {
        autoReconnectJob?.cancel()
        autoReconnectJob = null
    }

    companion object {
        /**
         * This single limit covers the whole of connection setup. The reconnect values are the
         * starting wait, the cap on backoff growth and the poll interval.
         */
        private const val CONNECT_TIMEOUT_MS = 10_000L
        private const val INITIAL_RECONNECT_DELAY_MS = 3_000L
        private const val MAX_RECONNECT_DELAY_MS = 30_000L
        private const val RECONNECT_POLL_INTERVAL_MS = 1_000L
    }
}
