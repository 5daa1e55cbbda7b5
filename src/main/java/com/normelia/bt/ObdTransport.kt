/*
 * Declares the contract a transport offers: connect by address, send a text command and get its
 * text reply, and disconnect. It also defines top-level UUID string constants. connectionState and
 * connectedDeviceName are StateFlows, so observers read the current value and then each later
 * change.
 */
package com.normelia.bt

import com.normelia.obd.model.ConnectionState
import com.normelia.obd.model.TransportMode
import kotlinx.coroutines.flow.StateFlow

const val SPP_UUID = "00001101-0000-1000-8000-00805F9B34FB"
const val CCCD_UUID = "00002902-0000-1000-8000-00805F9B34FB"
const val FFE0_SERVICE_UUID = "0000FFE0-0000-1000-8000-00805F9B34FB"
const val FFE1_CHAR_UUID = "0000FFE1-0000-1000-8000-00805F9B34FB"
const val FFF0_SERVICE_UUID = "0000FFF0-0000-1000-8000-00805F9B34FB"
const val FFF1_CHAR_UUID = "0000FFF1-0000-1000-8000-00805F9B34FB"
const val FFF2_CHAR_UUID = "0000FFF2-0000-1000-8000-00805F9B34FB"
const val NUS_SERVICE_UUID = "6E400001-B5A3-F393-E0A9-E50E24DCCA9E"
const val NUS_RX_CHAR_UUID = "6E400002-B5A3-F393-E0A9-E50E24DCCA9E"
const val NUS_TX_CHAR_UUID = "6E400003-B5A3-F393-E0A9-E50E24DCCA9E"

interface ObdTransport {
    val mode: TransportMode
    val connectionState: StateFlow<ConnectionState>
    val connectedDeviceName: StateFlow<String?>
    val isConnected: Boolean

    suspend fun connect(address: String): Result<Unit>
    suspend fun disconnect()
    /**
     * Callers who omit the last two arguments get a 2000 ms timeout and 2 retries; the reply comes
     * back as a String wrapped in a Result.
     */
    suspend fun sendCommand(command: String, timeoutMs: Long = 2000, retries: Int = 2): Result<String>
}
