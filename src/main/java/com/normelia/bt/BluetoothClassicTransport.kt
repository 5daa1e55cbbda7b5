package com.normelia.bt

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothSocket
import android.content.Context
import com.normelia.obd.model.ConnectionState
import com.normelia.obd.model.TransportMode
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class BluetoothClassicTransport(
    private val context: Context,
) : ObdTransport {

    private val _connectionState = MutableStateFlow(ConnectionState.DISCONNECTED)
    override val connectionState: StateFlow<ConnectionState> = _connectionState

    private val _connectedDeviceName = MutableStateFlow<String?>(null)
    override val connectedDeviceName: StateFlow<String?> = _connectedDeviceName

    override val mode: TransportMode = TransportMode.BLUETOOTH_CLASSIC

    private var socket: BluetoothSocket? = null
    private var inputStream: InputStream? = null
    private var outputStream: OutputStream? = null

    /**
     * Serializes concurrent sendCommand() callers so only one request is on the wire
     * at a time. Without this, two coroutines could interleave writes / reads on the
     * same RFCOMM socket and corrupt each other's responses.
     */
    private val commandMutex = Mutex()

    private var autoReconnectJob: Job? = null

    private val bluetoothAdapter: BluetoothAdapter? by lazy {
        val manager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
        manager?.adapter
    }

    override suspend fun connect(address: String): Result<Unit> {
        // This fails before CONNECTING is published, so observers go straight to ERROR.
        if (!BluetoothPermissions.hasConnectPermission(context)) {
            _connectionState.value = ConnectionState.ERROR
            return Result.failure(SecurityException("BLUETOOTH_CONNECT permission not granted"))
        }

        val adapter = bluetoothAdapter
        if (adapter == null) {
            _connectionState.value = ConnectionState.ERROR
            return Result.failure(IllegalStateException("No Bluetooth adapter available on this device"))
        }

        // This is cleared so a later drop is auto-reconnected again. Reconnect attempts also pass
        // through here.
        deliberateDisconnect = false
        _connectionState.value = ConnectionState.CONNECTING

        return withContext(Dispatchers.IO) {
            try {
                val device = adapter.getRemoteDevice(address)
                // Cancel any in-flight device discovery before opening the RFCOMM socket.
                if (adapter.isDiscovering) {
                    adapter.cancelDiscovery()
                }

                // One 10s budget covers both the SPP attempt and the channel-1 fallback together.
                val newSocket = withTimeout(CONNECT_TIMEOUT_MS) {
                    openSocket(device)
                }
                // A socket still held from an earlier connect is closed before it is replaced.
                closeQuietly()
                socket = newSocket
                inputStream = newSocket.inputStream
                outputStream = newSocket.outputStream

                // The name can be null when the device has none cached, so the address is shown
                // instead.
                _connectedDeviceName.value = device.name ?: address
                // Trust the socket's own connected flag rather than just the absence
                // of an exception from openSocket().
                val actuallyConnected = newSocket.isConnected
                _connectionState.value =
                    if (actuallyConnected) ConnectionState.CONNECTED else ConnectionState.ERROR

                // The result follows the state set just above, so callers and observers always
                // agree.
                if (_connectionState.value == ConnectionState.CONNECTED) {
                    Result.success(Unit)
                } else {
                    Result.failure(IOException("Socket did not report connected state after connect()"))
                }
            } catch (timeout: TimeoutCancellationException) {
                closeQuietly()
                _connectionState.value = ConnectionState.ERROR
                Result.failure(IOException("Timed out connecting to $address", timeout))
            } catch (security: SecurityException) {
                closeQuietly()
                _connectionState.value = ConnectionState.ERROR
                Result.failure(security)
            } catch (io: IOException) {
                closeQuietly()
                _connectionState.value = ConnectionState.ERROR
                Result.failure(io)
            } catch (cancellation: CancellationException) {
                // This catch must stay after the TimeoutCancellationException catch, because that
                // type is itself a CancellationException. Real cancellation is rethrown rather
                // than wrapped in a Result, and placing it before the Exception catch keeps it
                // from being reported as an unexpected error.
                throw cancellation
            } catch (unexpected: Exception) {
                closeQuietly()
                _connectionState.value = ConnectionState.ERROR
                Result.failure(IOException("Unexpected error connecting to $address", unexpected))
            }
        }
    }

    /**
     * Tries the SPP UUID first, then falls back to a hidden-API channel-1 socket for
     * devices that ignore SDP. Throws IOException if both fail.
     */
    private fun openSocket(device: BluetoothDevice): BluetoothSocket {
        try {
            val sppSocket = device.createRfcommSocketToServiceRecord(
                UUID.fromString(SPP_UUID)
            )
            sppSocket.connect()
            return sppSocket
        } catch (primaryFailure: IOException) {
            try {
                @Suppress("DiscouragedPrivateApi")
                val method = device.javaClass.getMethod(
                    "createRfcommSocket",
                    Int::class.javaPrimitiveType
                )
                val fallbackSocket = method.invoke(device, 1) as BluetoothSocket
                fallbackSocket.connect()
                return fallbackSocket
            } catch (fallbackFailure: Exception) {
                // A reflection problem, such as a missing method or an invoke failure, is reported
                // as the cause. If the channel-1 connect itself threw IOException, the original
                // SPP failure is reported instead.
                val cause = if (fallbackFailure is IOException) primaryFailure else fallbackFailure
                throw IOException(
                    "Both standard SDP-based RFCOMM connect and the reflection channel-1 " +
                        "fallback failed",
                    cause
                )
            }
        }
    }

    override suspend fun sendCommand(
        command: String,
        timeoutMs: Long,
        retries: Int
    ): Result<String> {
        // These are local snapshots taken before locking. If closeQuietly() later nulls the
        // fields, this request keeps its own references and fails with an IOException instead of a
        // null dereference.
        val currentSocket = socket
        val out = outputStream
        val inp = inputStream
        if (currentSocket == null || out == null || inp == null || !isConnected) {
            return Result.failure(IOException("Not connected -- cannot send command '$command'"))
        }

        return commandMutex.withLock {
            var lastFailure: Throwable? = null
            // For example, retries = 2 gives 3 attempts. With retries below 0, no attempt runs and
            // the failure below has a null cause.
            val attempts = retries + 1
            repeat(attempts) {
                try {
                    val response = withContext(Dispatchers.IO) {
                        withTimeout(timeoutMs) {
                            writeAndReadUntilPrompt(command, out, inp)
                        }
                    }
                    // This returns from sendCommand through the inline withLock, which still
                    // releases the mutex.
                    return Result.success(response)
                } catch (timeout: TimeoutCancellationException) {
                    lastFailure = timeout
                } catch (io: IOException) {
                    // Only timeouts are retried. A stream error ends the request at once, since
                    // retrying on a broken socket would not help. The broken link is closed and
                    // marked ERROR, so the auto-reconnect loop sees the drop.
                    closeQuietly()
                    _connectionState.value = ConnectionState.ERROR
                    return Result.failure(io)
                } catch (cancellation: CancellationException) {
                    // TimeoutCancellationException is a CancellationException, so the timeout
                    // catch must stay first. Only real cancellation reaches this rethrow.
                    throw cancellation
                }
            }
            Result.failure(
                IOException(
                    "No '>' prompt received for command '$command' after " +
                        "$attempts attempt(s)",
                    lastFailure
                )
            )
        }
    }

    /**
     * Sends a command (suffixed with CR) and reads bytes until the ELM327 '>' response
     * terminator arrives, returning everything that preceded it. Must be called while
     * holding [commandMutex] and inside an active timeout/cancellation wrapper. A blocking
     * read can't be cancelled, so a byte is read only once it has arrived, and the wait
     * between checks is where the timeout ends the request.
     */
    private suspend fun writeAndReadUntilPrompt(
        command: String,
        out: OutputStream,
        inp: InputStream
    ): String {
        // Bytes left from a request that was cancelled or timed out are dropped first, so they
        // are not taken as this command's response.
        inp.skip(inp.available().toLong())
        // The ELM327 treats CR as the end of a command.
        out.write("$command\r".toByteArray(Charsets.UTF_8))
        out.flush()

        val buffer = StringBuilder()
        val single = ByteArray(1)
        while (true) {
            if (inp.available() == 0) {
                delay(READ_POLL_INTERVAL_MS)
                continue
            }
            val bytesRead = inp.read(single)
            if (bytesRead == -1) {
                throw IOException("Input stream closed while waiting for '>' prompt")
            }
            // Bytes are decoded one at a time, so only single-byte ASCII replies come back
            // unchanged.
            val ch = single[0].toInt().toChar()
            if (ch == '>') break
            buffer.append(ch)
        }
        // The '>' itself is never included. Trimming removes the surrounding CR/LF line breaks.
        return buffer.toString().trim()
    }

    override suspend fun disconnect() {
        // This is set before stopping the loop and closing the socket, so the ERROR or
        // DISCONNECTED state that follows is not treated as a drop to recover from.
        deliberateDisconnect = true
        stopAutoReconnect()
        withContext(Dispatchers.IO) {
            closeQuietly()
        }
        _connectionState.value = ConnectionState.DISCONNECTED
        _connectedDeviceName.value = null
    }

    private fun closeQuietly() {
        try {
            inputStream?.close()
        } catch (_: IOException) {
            // Ignore -- already tearing down.
        }
        try {
            outputStream?.close()
        } catch (_: IOException) {
            // Ignore -- already tearing down.
        }
        try {
            socket?.close()
        } catch (_: IOException) {
            // Ignore -- already tearing down.
        }
        inputStream = null
        outputStream = null
        socket = null
    }

    override val isConnected: Boolean get() =
        connectionState.value == ConnectionState.CONNECTED &&
            (socket?.isConnected == true)

    /**
     * Set to true by [disconnect] so the auto-reconnect loop does not fight a user-initiated
     * teardown. Reset to false at the start of the next explicit connect() call.
     */
    @Volatile
    private var deliberateDisconnect: Boolean = false

    /**
     * Starts a background loop that watches connection state and reconnects with exponential
     * backoff (3s -> 6s -> 12s -> capped at 30s) whenever the link drops unexpectedly.
     * Any in-progress backoff delay is cancelled immediately if the job is stopped or the
     * caller's scope is cancelled.
     */
    fun startAutoReconnect(scope: CoroutineScope, lastKnownAddress: String) {
        // Only one loop runs at a time. Starting again replaces the previous loop and its address.
        stopAutoReconnect()
        autoReconnectJob = scope.launch(Dispatchers.IO) {
            var backoffMs = INITIAL_RECONNECT_DELAY_MS
            while (isActive) {
                val state = _connectionState.value
                val shouldAttempt = !deliberateDisconnect &&
                    (state == ConnectionState.ERROR || state == ConnectionState.DISCONNECTED)

                if (shouldAttempt) {
                    // RECONNECTING is not in the attempt condition, so a second attempt cannot
                    // start while this delay is pending. It also tells observers that a retry is
                    // scheduled.
                    _connectionState.value = ConnectionState.RECONNECTING
                    delay(backoffMs)
                    if (!isActive) break

                    val result = connect(lastKnownAddress)
                    // Failed attempts wait 3s, 6s, 12s, 24s, then 30s for every attempt after
                    // that. One success resets the wait to 3s.
                    backoffMs = if (result.isSuccess) {
                        INITIAL_RECONNECT_DELAY_MS
                    } else {
                        (backoffMs * 2).coerceAtMost(MAX_RECONNECT_DELAY_MS)
                    }
                } else {
                    // While connected, deliberately disconnected or connecting, the state is only
                    // polled once per second.
                    delay(RECONNECT_POLL_INTERVAL_MS)
                }
            }
        }
    }

    fun stopAutoReconnect() {
        autoReconnectJob?.cancel()
        autoReconnectJob = null
    }

    companion object {
        private const val CONNECT_TIMEOUT_MS = 10_000L
        private const val RECONNECT_POLL_INTERVAL_MS = 1_000L
        private const val READ_POLL_INTERVAL_MS = 10L
        private const val INITIAL_RECONNECT_DELAY_MS = 3_000L
        private const val MAX_RECONNECT_DELAY_MS = 30_000L
    }
}
