/*
 * Simulates an ELM327-style OBD adapter in software, with no hardware. connect and disconnect only
 * step the two state flows with short delays. sendCommand trims and upper-cases each command, then
 * maps it to a fixed reply or to simulated sensor data encoded as hex. Mode 01 PID reads first
 * advance a simulation driven by wall-clock time since construction. Mode 04 sets a flag that
 * empties later mode 03 replies, and the first mode 02 request locks a freeze frame that every
 * later mode 02 read returns.
 */
package com.normelia.obd

import com.normelia.bt.ObdTransport
import com.normelia.obd.model.ConnectionState
import com.normelia.obd.model.TransportMode
import kotlin.random.Random
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class DemoTransport : ObdTransport {

    override val mode = TransportMode.DEMO

    private val _connectionState = MutableStateFlow(ConnectionState.DISCONNECTED)
    override val connectionState: StateFlow<ConnectionState> = _connectionState

    private val _connectedDeviceName = MutableStateFlow<String?>(null)
    override val connectedDeviceName: StateFlow<String?> = _connectedDeviceName

    /**
     * Every simulated value is derived from time elapsed since this instance was built, so
     * reconnecting does not restart the simulation.
     */
    private val simulationStartMs = System.currentTimeMillis()
    /**
     * Set only by mode 04 and never reset, so once cleared, mode 03 returns "43" for the rest of
     * this instance's life.
     */
    private var demoDtcsCleared = false
    // Mode 02 freeze frame: snapshot of simulated values at time of "fault" (locked in after first capture)
    private var freezeFrameCaptured = false
    /**
     * These are meaningful only once freezeFrameCaptured is true; until then they hold 0.0.
     */
    private var freezeRpm = 0.0
    private var freezeCoolant = 0.0
    private var freezeSpeed = 0.0
    private var freezeLoad = 0.0
    private var freezeThrottle = 0.0
    private var freezeIat = 0.0
    private var freezeMaf = 0.0

    /**
     * These starting values never reach a reply, because every encode path calls advanceSimulation
     * first and overwrites them.
     */
    private var simRpm = 800.0
    private var simCoolant = 20.0
    private var simThrottle = 8.0
    private var simLoad = 15.0
    private var simMaf = 3.0
    private var simIat = 24.0
    private var simVoltage = 14.0
    private var simFuelLevel = 68.0
    private var simRuntimeSec = 0L
    private var simSpeed = 0.0

    /**
     * The address is ignored and the result is always success after about 900 ms. The name is set
     * before CONNECTED, so an observer reacting to CONNECTED can already read it.
     */
    override suspend fun connect(address: String): Result<Unit> {
        _connectionState.value = ConnectionState.CONNECTING
        delay(300)
        _connectionState.value = ConnectionState.INITIALIZING
        delay(300)
        _connectedDeviceName.value = "NormeLia Demo ECU"
        _connectionState.value = ConnectionState.CONNECTED
        delay(300)
        return Result.success(Unit)
    }

    override suspend fun disconnect() {
        delay(150)
        _connectionState.value = ConnectionState.DISCONNECTED
        _connectedDeviceName.value = null
    }

    override val isConnected: Boolean get() = _connectionState.value == ConnectionState.CONNECTED

    /**
     * Every branch returns Result.success; an unknown or unparsable command is reported as the
     * string "NO DATA", not as a failure.
     */
    override suspend fun sendCommand(command: String, timeoutMs: Long, retries: Int): Result<String> {
        delay(80)
        val normalized = command.trim().uppercase()
        val response = when {
            normalized == "ATZ" -> "ELM327 v2.3 DEMO"
            normalized in setOf("ATE0", "ATE1", "ATL0", "ATL1", "ATS0", "ATS1", "ATH0", "ATH1", "ATSP0") -> "OK"
            normalized == "ATDPN" -> "AUTO, ISO 15765-4 (CAN 11/500)"
            // Worked value: PIDs 04–07 set 0x1E, 0B–10 set 0x3F, 11 sets 0x80 and 1F sets 0x02,
            // giving "41001E3F8002".
            normalized == "0100" -> "4100" + supportBitmaskHex(listOf(0x04, 0x05, 0x06, 0x07, 0x0B, 0x0C, 0x0D, 0x0E, 0x0F, 0x10, 0x11, 0x1F), 0x01)
            normalized == "0120" -> "4120" + supportBitmaskHex(listOf(0x2F), 0x21)
            normalized == "0140" -> "4140" + supportBitmaskHex(listOf(0x42), 0x41)
            normalized == "0160" -> "4160" + supportBitmaskHex(emptyList(), 0x61)
            // The first data byte is 00 and the second is 7F, whatever the mode 03 state is.
            normalized == "0101" -> "4101" + String.format("%02X", 0) + String.format("%02X", 0x7F)
            // The exact 01xx matches above are tested first, so this branch handles the remaining
            // four-character mode 01 requests. A non-hex PID such as "01ZZ" returns "NO DATA"
            // early.
            normalized.startsWith("01") && normalized.length == 4 && normalized != "0100" -> {
                val pidByte = normalized.substring(2, 4)
                val pid = pidByte.toIntOrNull(16) ?: return Result.success("NO DATA")
                // The simulation advances on each PID request, so several PIDs polled in one cycle
                // can reflect slightly different moments.
                advanceSimulation()
                val dataBytes = simulatedBytesForPid(pid) ?: return Result.success("NO DATA")
                "41$pidByte" + dataBytes.joinToString("") { String.format("%02X", it) }
            }
            // This fixed stored-code reply is returned until mode 04 sets demoDtcsCleared.
            normalized == "03" -> if (demoDtcsCleared) "43" else "4303010420"
            normalized == "07" -> "47"
            normalized == "0A" -> "4A"
            normalized == "04" -> {
                demoDtcsCleared = true
                "44"
            }
            normalized == "0902" -> buildDemoVinResponse()
            // Only frame number 00 is accepted. For example, "020C00" selects PID 0C, while
            // "020C01" falls through to "NO DATA".
            normalized.startsWith("02") && normalized.length == 6 && normalized.endsWith("00") -> {
                val pidByte = normalized.substring(2, 4)
                val pid = pidByte.toIntOrNull(16) ?: return Result.success("NO DATA")
                // The capture happens before the PID lookup, so even a request for an unsupported
                // PID locks the frame.
                captureFreezeFrameIfNeeded()
                val data = freezeFrameBytesForPid(pid) ?: return Result.success("NO DATA")
                "42$pidByte" + data.joinToString("") { String.format("%02X", it) }
            }
            else -> "NO DATA"
        }
        return Result.success(response)
    }

    /**
     * The base PID maps to the top bit of the first byte, and PIDs outside base..base+31 are
     * ignored. Examples: 0x2F with base 0x21 is bit 14, giving "00020000"; 0x42 with base 0x41
     * gives "40000000".
     */
    private fun supportBitmaskHex(pids: List<Int>, base: Int): String {
        val mask = intArrayOf(0, 0, 0, 0)
        pids.forEach { pid ->
            val bit = pid - base
            if (bit in 0..31) {
                val byteIndex = bit / 8
                val bitIndex = bit % 8
                mask[byteIndex] = mask[byteIndex] or (1 shl (7 - bitIndex))
            }
        }
        return mask.joinToString("") { String.format("%02X", it) }
    }

    /**
     * RPM follows a sine of period about 25 s, swinging ±400 around 1100 plus jitter, then clamped
     * to 750..2500. Speed follows a sine of about 126 s mapped onto 0..110. Coolant rises linearly
     * from 20 to 90 over the first 60 s (55 at 30 s) and then hovers near 90. Fuel drops 1.5
     * points per hour.
     */
    private fun advanceSimulation() {
        val elapsedSec = (System.currentTimeMillis() - simulationStartMs) / 1000.0
        simRuntimeSec = elapsedSec.toLong()
        val oscillation = kotlin.math.sin(elapsedSec / 4.0) * 400.0
        simRpm = (1100 + oscillation + Random.nextDouble(-40.0, 40.0)).coerceIn(750.0, 2500.0)
        val speedOscillation = (kotlin.math.sin(elapsedSec / 20.0) + 1.0) / 2.0 * 110.0
        simSpeed = (speedOscillation + Random.nextDouble(-2.0, 2.0)).coerceIn(0.0, 110.0)
        simCoolant = if (elapsedSec < 60) {
            (20.0 + (elapsedSec / 60.0) * 70.0).coerceAtMost(90.0)
        } else {
            (90.0 + Random.nextDouble(-2.0, 2.0)).coerceIn(88.0, 92.0)
        }
        val loadTarget = (simSpeed / 110.0 * 60.0) + (oscillation / 400.0 * 10.0)
        simThrottle = (loadTarget + Random.nextDouble(-2.0, 2.0)).coerceIn(0.0, 100.0)
        // Worked value: throttle 40 and 1100 rpm give 28 + (350/1750 × 30 = 6) = 34, ±3.
        simLoad = ((simThrottle * 0.7) + (((simRpm - 750.0) / (2500.0 - 750.0)) * 30.0)
            + Random.nextDouble(-3.0, 3.0)).coerceIn(0.0, 100.0)
        simMaf = ((simLoad / 100.0 * 25.0) + 2.0 + Random.nextDouble(-0.5, 0.5)).coerceIn(0.5, 60.0)
        simIat = (24.0 + Random.nextDouble(-1.5, 1.5)).coerceIn(-10.0, 60.0)
        simVoltage = (14.1 + Random.nextDouble(-0.3, 0.3)).coerceIn(13.6, 14.6)
        simFuelLevel = (68.0 - (elapsedSec / 3600.0) * 1.5).coerceIn(0.0, 100.0)
    }

    /**
     * Each PID encodes its value with a standard byte scaling. For example, 0x0C sends rpm × 4, so
     * 1100 rpm gives 4400, sent as 11 30. Some PIDs answered here, such as 0x0A, 0x21 and 0x43,
     * are not advertised in the support bitmasks but still reply when asked directly.
     */
    private fun simulatedBytesForPid(pid: Int): List<Int>? = when (pid) {
        0x04 -> byteFromPercent(simLoad)
        0x05 -> byteFromTempOffset40(simCoolant)
        0x06 -> byteFromTrim(0.5)
        0x07 -> byteFromTrim(1.2)
        0x0A -> listOf(101)
        0x0B -> listOf((simMaf + 30.0).toInt().coerceIn(0, 255))
        0x0C -> twoBytesFromRaw((simRpm * 4).toInt().coerceIn(0, 65535))
        0x0D -> byteFromDirect(simSpeed)
        // Throttle 0 gives byte 144, which decodes under A/2 − 64 to 8. Full throttle adds 20
        // more.
        0x0E -> listOf((((simThrottle / 100.0 * 20.0) + 8.0 + 64.0) * 2.0).toInt().coerceIn(0, 255))
        0x0F -> byteFromTempOffset40(simIat)
        0x10 -> twoBytesFromRaw((simMaf * 100.0).toInt().coerceIn(0, 65535))
        0x11 -> byteFromPercent(simThrottle)
        0x1F -> twoBytesFromRaw(simRuntimeSec.toInt().coerceIn(0, 65535))
        0x21 -> twoBytesFromRaw(0)
        0x2F -> byteFromPercent(simFuelLevel)
        0x42 -> twoBytesFromRaw((simVoltage * 1000).toInt().coerceIn(0, 65535))
        0x43 -> twoBytesFromRaw(((simLoad / 100.0) * 255.0 * 100.0).toInt().coerceIn(0, 65535))
        0x44 -> twoBytesFromRaw(32768)
        0x46 -> byteFromTempOffset40(18.0)
        0x5C -> byteFromTempOffset40(simCoolant + 5)
        0x5E -> twoBytesFromRaw((simMaf / 14.0 * 100.0 * 20.0).toInt().coerceIn(0, 65535))
        else -> null
    }

    /**
     * Each of these helpers truncates toward zero and then clamps to 0..255. For example, 50 %
     * gives 127.
     */
    private fun byteFromPercent(percent: Double): List<Int> =
        listOf(((percent * 255.0) / 100.0).toInt().coerceIn(0, 255))

    private fun byteFromTempOffset40(celsius: Double): List<Int> =
        listOf((celsius + 40.0).toInt().coerceIn(0, 255))

    /**
     * Worked values: a trim of 0.5 gives 128.64, truncated to 128; a trim of 1.2 gives 129.
     */
    private fun byteFromTrim(percent: Double): List<Int> =
        listOf(((percent * 128.0 / 100.0) + 128.0).toInt().coerceIn(0, 255))

    private fun byteFromDirect(value: Double): List<Int> =
        listOf(value.toInt().coerceIn(0, 255))

    /**
     * The high byte comes first, so 4400 becomes [0x11, 0x30].
     */
    private fun twoBytesFromRaw(raw16: Int): List<Int> {
        val v = raw16.coerceIn(0, 65535)
        return listOf((v shr 8) and 0xFF, v and 0xFF)
    }

    /**
     * The capture runs once per instance. Neither disconnect nor mode 04 clears it, so every later
     * mode 02 read sees the same snapshot.
     */
    private fun captureFreezeFrameIfNeeded() {
        if (freezeFrameCaptured) return
        advanceSimulation()
        freezeRpm = simRpm
        freezeCoolant = simCoolant
        freezeSpeed = simSpeed
        freezeLoad = simLoad
        freezeThrottle = simThrottle
        freezeIat = simIat
        freezeMaf = simMaf
        freezeFrameCaptured = true
    }

    private fun freezeFrameBytesForPid(pid: Int): List<Int>? = when (pid) {
        0x04 -> byteFromPercent(freezeLoad)
        0x05 -> byteFromTempOffset40(freezeCoolant)
        0x0C -> twoBytesFromRaw((freezeRpm * 4).toInt().coerceIn(0, 65535))
        0x0D -> byteFromDirect(freezeSpeed)
        0x0F -> byteFromTempOffset40(freezeIat)
        0x10 -> twoBytesFromRaw((freezeMaf * 100.0).toInt().coerceIn(0, 65535))
        0x11 -> byteFromPercent(freezeThrottle)
        else -> null
    }

    /**
     * The 17 characters are split 6 + 7 + 4 over a first frame (after the item count 01) and
     * consecutive frames "21" and "22", joined by carriage returns.
     */
    private fun buildDemoVinResponse(): String {
        val vin = "1FADP3F20EL123456"
        val vinBytes = vin.map { it.code }
        val line1Data = vinBytes.subList(0, 6)
        val line2Data = vinBytes.subList(6, 13)
        val line3Data = vinBytes.subList(13, 17)
        // The first-frame header declares length 0x014 = 20 bytes: the three bytes 49 02 01 plus
        // the 17 VIN characters.
        return listOf(
            "1014490201" + line1Data.joinToString("") { String.format("%02X", it) },
            "21" + line2Data.joinToString("") { String.format("%02X", it) },
            "22" + line3Data.joinToString("") { String.format("%02X", it) }
        ).joinToString("\r")
    }
}
