package com.normelia.obd

import com.normelia.bt.ObdTransport
import com.normelia.obd.model.AdapterHealth
import com.normelia.obd.model.DtcCode
import com.normelia.obd.model.DtcOrigin
import com.normelia.obd.model.FreezeFrame
import com.normelia.obd.model.O2SensorReading
import com.normelia.obd.model.PidReading
import com.normelia.obd.model.ReadinessStatus
import com.normelia.obd.model.VehicleInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The OBD2 command/parse engine. It talks to the vehicle exclusively through
 * [ObdTransport].
 *
 * Supported services:
 *  - Mode 03 (stored DTCs)                 -> [readDtcs]
 *  - Mode 07 (pending DTCs)                -> [readDtcs]
 *  - Mode 0A (permanent DTCs)              -> [readDtcs]
 *  - Mode 04 (clear DTCs)                  -> [clearDtcs]
 *  - Mode 02 (freeze-frame)                -> [readFreezeFrame]
 *  - Mode 01 PID 01 (monitor readiness)    -> [readReadiness]
 *  - Mode 09 PID 02 (VIN)                  -> [readVin]
 *  - Mode 01 PIDs 14..17 (O2 sensors)      -> [readO2Sensors]
 *  - ELM327 adapter identity / voltage     -> [queryAdapterHealth]
 *
 * The Result-returning functions report transport, timeout and parse errors
 * as Result.failure.
 */
class ObdEngine(private val transport: ObdTransport) {

    /**
     * Empty until discoverSupportedPids runs. Until then queryAllSupportedPids returns an empty
     * list, and readO2Sensors tries every sensor.
     */
    private val _supportedPids = MutableStateFlow<Set<Int>>(emptySet())
    val supportedPids: StateFlow<Set<Int>> = _supportedPids

    /**
     * Keyed by PID number. Entries are only added or replaced, so a PID whose later query fails
     * keeps its last reading.
     */
    private val _liveReadings = MutableStateFlow<Map<Int, PidReading>>(emptyMap())
    val liveReadings: StateFlow<Map<Int, PidReading>> = _liveReadings

    /**
     * Initialize the ELM327 chip. Sends, in order:
     *   ATZ    -> reset (long timeout)
     *   ATE0   -> echo off
     *   ATL0   -> linefeeds off
     *   ATS0   -> spaces off
     *   ATH0   -> headers off
     *   ATSP0  -> automatic protocol detection
     * then ATDPN to read the active protocol, which is returned on success.
     */
    suspend fun initialize(): Result<String> {
        // Reset gets a longer timeout than the default. Its transport exception is passed through
        // unwrapped, while later steps wrap theirs with the failing command name.
        val resetResult = transport.sendCommand("ATZ", timeoutMs = 3000)
        if (resetResult.isFailure) {
            return Result.failure(
                resetResult.exceptionOrNull() ?: IllegalStateException("ATZ failed with no response")
            )
        }

        for (cmd in listOf("ATE0", "ATL0", "ATS0", "ATH0", "ATSP0")) {
            val r = transport.sendCommand(cmd)
            if (r.isFailure) {
                return Result.failure(
                    IllegalStateException(
                        "ELM327 init failed at command $cmd: ${r.exceptionOrNull()?.message}"
                    )
                )
            }
        }

        // Fall back to the trimmed raw reply when cleanLines() leaves nothing.
        val dpnResult = transport.sendCommand("ATDPN")
        if (dpnResult.isFailure) {
            return Result.failure(
                IllegalStateException(
                    "ELM327 init failed at command ATDPN: ${dpnResult.exceptionOrNull()?.message}"
                )
            )
        }
        val dpnSequence = ElmResponseParser
            .cleanLines(dpnResult.getOrNull().orEmpty(), "ATDPN")
            .joinToString(" ")
        // If cleanLines strips everything, the trimmed raw reply is returned, so a successful
        // ATDPN never yields a blank protocol unless the reply itself was blank.
        val protocolName = dpnSequence.ifBlank { dpnResult.getOrNull().orEmpty().trim() }

        // Best-effort first query; its outcome never fails initialize.
        delay(1000)  // settle before the first real query
        // With ATSP0 the ELM327 searches for a protocol on the first OBD request. This request
        // lets that search happen inside initialize, after ATDPN has already been read.
        val probeResult = transport.sendCommand("010C")
        if (probeResult.isSuccess) {
            val probeLines = ElmResponseParser.cleanLines(probeResult.getOrNull().orEmpty(), "010C")
            if (probeLines.isNotEmpty()) {
                ElmResponseParser.hasError(probeLines)
            }
        }

        return Result.success(protocolName)
    }

    /**
     * Health/diagnostics snapshot from the adapter itself: ELM327 identity
     * (ATI), battery/adapter voltage (ATRV), and whether the adapter is
     * currently talking to the ECU at all (ATDPN succeeding with a real,
     * non-error protocol). All three sub-queries are best-effort — a single
     * malformed/failed query never invalidates the others.
     */
    suspend fun queryAdapterHealth(): AdapterHealth {
        val elmVersion = sendAtCommandOrNull("ATI")
        val batteryVoltage = sendAtCommandOrNull("ATRV")
        val activeProtocol = sendAtCommandOrNull("ATDPN")

        // The voltage reading plays no part in the offline flag. Only ATI and ATDPN decide it, and
        // both must pass.
        val elmIdentificationOk = !elmVersion.isNullOrBlank() && !isErrorResponse(elmVersion)
        val phoneLinkOk = !activeProtocol.isNullOrBlank() &&
            !isErrorResponse(activeProtocol) &&
            activeProtocol.trim() != "0"   // ELM327 "0" = auto-select, still searching

        return AdapterHealth(
            identity = elmVersion,
            voltage = batteryVoltage,
            protocol = activeProtocol,
            looksLowQuality = !(elmIdentificationOk && phoneLinkOk),
        )
    }

    private fun isErrorResponse(response: String): Boolean =
        ElmResponseParser.hasError(listOf(response))

    /**
     * Send an AT (adapter) command and return its payload as text, or null if
     * the transport fails or the reply is empty/blank. Errors are
     * swallowed (never thrown) — [queryAdapterHealth] tolerates partial data.
     */
    private suspend fun sendAtCommandOrNull(command: String): String? {
        val result = transport.sendCommand(command)
        if (result.isFailure) return null
        val lines = ElmResponseParser.cleanLines(result.getOrNull().orEmpty(), command)
        if (lines.isEmpty()) return null
        // A multi-line reply is joined with single spaces into one string.
        return lines.joinToString(" ").trim().takeIf { it.isNotBlank() }
    }

    /**
     * Discover which PIDs the vehicle reports as supported, using the standard
     * 0100/0120/0140/0160 bitmask responses. Results are stored in
     * [supportedPids]; queryAllSupportedPids() only ever touches those.
     *
     * Each range is fetched individually so a failure on one range never
     * blocks discovering the others.
     */
    suspend fun discoverSupportedPids() {
        val discovered = mutableSetOf<Int>()
        for (base in listOf(0x00, 0x20, 0x40, 0x60)) {
            // Example: base 0x20 gives command "0120".
            val cmd = "01" + "%02X".format(base)
            val result = transport.sendCommand(cmd)
            if (result.isFailure) continue
            val lines = ElmResponseParser.cleanLines(result.getOrNull().orEmpty(), cmd)
            if (lines.isEmpty() || ElmResponseParser.hasError(lines)) continue
            val frame = ElmResponseParser.mergeMultilineData(lines) ?: continue
            // Data bytes [0..3] form the 32-bit support bitmask; the MSB of
            // byte 0 stands for PID base + 1.
            if (frame.dataBytes.size < 4) continue
            // Each set bit in bytes 0..3 marks one supported PID, numbered base + 1 + byteIdx * 8
            // + bit, where bit counts from the MSB. For base 0x00: byte 0 = 0x80 gives PID 0x01,
            // and the LSB of byte 3 gives PID 0x20, which is the next range's bitmask PID.
            val mask = frame.dataBytes
            for (byteIdx in 0 until 4) {
                val b = mask[byteIdx]
                for (bit in 0 until 8) {
                    if ((b and (1 shl (7 - bit))) != 0) {
                        val pidNum = base + 1 + byteIdx * 8 + bit
                        discovered.add(pidNum)
                    }
                }
            }
        }
        // Replaces the whole set, so a range that failed this time contributes nothing. If every
        // range fails, the set is empty and readO2Sensors falls back to trying all four sensors.
        _supportedPids.value = discovered
    }

    /**
     * Query a single PID by decimal number. Returns a Result — never throws.
     * Error paths covered: transport failure, an empty response, an
     * ELM327/ECU error token, an unparseable or short response, and an
     * unknown PID number (no formula available).
     */
    suspend fun queryPid(pid: Int): Result<PidReading> {
        // An unknown PID fails before any transport traffic.
        val def = PidTable.get(pid)
            ?: return Result.failure(IllegalArgumentException("Unknown PID: ${"%02X".format(pid)}"))

        val cmd = "01" + "%02X".format(pid)
        val result = transport.sendCommand(cmd)
        if (result.isFailure) {
            return Result.failure(
                result.exceptionOrNull() ?: IllegalStateException("Transport failure for $cmd")
            )
        }

        val lines = ElmResponseParser.cleanLines(result.getOrNull().orEmpty(), cmd)
        if (lines.isEmpty()) {
            return Result.failure(IllegalStateException("Empty response for PID ${def.hex}"))
        }
        if (ElmResponseParser.hasError(lines)) {
            // Classify up front so the caller/UI sees a precise reason, not a
            // generic parse failure (see ElmResponseParser.SpecialResponse).
            val kinds = lines.map { ElmResponseParser.classify(it) }
            return Result.failure(
                IllegalStateException("Adapter/vehicle error for PID ${def.hex}: $kinds")
            )
        }

        val frame = ElmResponseParser.mergeMultilineData(lines)
            ?: return Result.failure(IllegalStateException("Unparseable response for PID ${def.hex}"))

        // Checked before calling the decoder, so the decoder can index up to numBytes - 1 without
        // bounds errors.
        if (frame.dataBytes.size < def.numBytes) {
            return Result.failure(
                IllegalStateException(
                    "Short response for PID ${def.hex}: expected ${def.numBytes} bytes, got ${frame.dataBytes.size}"
                )
            )
        }

        val reading = PidReading(
            pid = def.pid,
            name = def.name,
            shortLabel = def.shortName,
            value = def.decoder(frame.dataBytes),
            unit = def.unit,
            category = def.category,
            minValue = def.minValue,
            maxValue = def.maxValue,
            decimals = def.decimals,
        )

        // Assigns a fresh map rather than mutating the current one, so collectors never see a map
        // change after they have received it.
        val current = _liveReadings.value.toMutableMap()
        current[pid] = reading
        _liveReadings.value = current

        return Result.success(reading)
    }

    suspend fun queryAllSupportedPids(): List<PidReading> {
        val supported = supportedPids.value
        // Only PIDs that are both supported and present in PidTable are queried. Failed queries
        // are dropped from the list without any report.
        val known = supported.intersect(PidTable.ALL.keys)
        val results = mutableListOf<PidReading>()
        for (pid in known) {
            // Each success also updates liveReadings through queryPid.
            val r = queryPid(pid)
            r.getOrNull()?.let { results.add(it) }
        }
        return results
    }

    /**
     * Continuously poll a set of PIDs on an interval until cancelled. The loop
     * checks scope.isActive and tolerates per-PID failures (a single failed
     * query never kills the whole poll cycle) — it only stops when the
     * surrounding coroutine scope is cancelled.
     */
    suspend fun startLivePolling(
        scope: CoroutineScope,
        pids: List<Int>,
        intervalMs: Long = 500,
    ): Job {
        // Returns as soon as the coroutine is launched. Readings reach callers only through
        // liveReadings, because queryPid's Results are discarded here.
        return scope.launch {
            while (isActive) {
                for (pid in pids) {
                    queryPid(pid)
                }
                // The pause comes after a full cycle, so one cycle lasts the sum of the query
                // times plus intervalMs. For example, 4 PIDs at about 100 ms each with the 500 ms
                // default gives roughly 900 ms per cycle.
                delay(intervalMs)
            }
        }
    }

    /**
     * Read a DTC set: Mode 03 (stored/confirmed), Mode 07 (pending), or
     * Mode 0A (permanent). Mode 04 (clear) is deliberately NOT a "read" mode —
     * see [clearDtcs].
     *
     * Every response line is compacted and concatenated before parsing rather
     * than assuming a single response line.
     *
     * Returns an empty list (success, not failure) for an empty or NO DATA
     * response — that's a normal, healthy vehicle state, not an error.
     */
    suspend fun readDtcs(mode: Int): Result<List<DtcCode>> {
        // Mode 04 falls to the else branch, so clearing can only happen through clearDtcs.
        val (command, origin) = when (mode) {
            0x03 -> "03" to DtcOrigin.STORED
            0x07 -> "07" to DtcOrigin.PENDING
            0x0A -> "0A" to DtcOrigin.PERMANENT
            else -> return Result.failure(IllegalArgumentException("Unsupported DTC mode: $mode"))
        }

        val result = transport.sendCommand(command)
        if (result.isFailure) {
            return Result.failure(result.exceptionOrNull() ?: IllegalStateException("Transport failure for $command"))
        }

        val lines = ElmResponseParser.cleanLines(result.getOrNull().orEmpty(), command)
        if (lines.isEmpty()) return Result.success(emptyList())
        // Checked before hasError so that a NO DATA line yields an empty success rather than an
        // adapter error.
        if (lines.any { ElmResponseParser.classify(it) == ElmResponseParser.SpecialResponse.NO_DATA }) {
            return Result.success(emptyList())
        }
        if (ElmResponseParser.hasError(lines)) {
            val kinds = lines.map { ElmResponseParser.classify(it) }
            return Result.failure(IllegalStateException("Adapter/vehicle error reading DTCs ($command): $kinds"))
        }

        // Each line (one per frame or ECU) starts with its own response-mode byte, which is dropped
        // from every line. For example, "430100" and "430301" leave "01000301" for the decoder.
        val codeBytesOnly = lines.joinToString("") { ElmResponseParser.compactHex(it).drop(2) }
        val parsedCodes = DtcDecoder.parseCodesFromHex(codeBytesOnly)
        return Result.success(DtcDecoder.decodeAll(parsedCodes, origin))
    }

    /**
     * Mode 04 — clear stored DTCs and readiness data. A success response
     * starts with the "44" response-mode byte.
     *
     * Risk: destructive and irreversible against real vehicle state.
     */
    suspend fun clearDtcs(): Result<Unit> {
        val result = transport.sendCommand("04")
        if (result.isFailure) {
            return Result.failure(result.exceptionOrNull() ?: IllegalStateException("Transport failure for 04 (clear DTC)"))
        }
        val lines = ElmResponseParser.cleanLines(result.getOrNull().orEmpty(), "04")
        val compactCombined = lines.joinToString("") { ElmResponseParser.compactHex(it) }
        // An empty reply joins to "" and so fails. Unlike readDtcs, no reply here counts as
        // success.
        return if (compactCombined.startsWith("44")) {
            Result.success(Unit)
        } else {
            Result.failure(IllegalStateException("Unexpected response clearing DTCs: ${lines.joinToString(" ")}"))
        }
    }

    /**
     * Mode 02 freeze-frame data: a fixed subset of PIDs read from frame 00.
     * [dtcCode] only labels the result ("N/A" when absent). Returns a failure
     * if no PID in the subset yields freeze frame data.
     */
    suspend fun readFreezeFrame(dtcCode: String? = null): Result<FreezeFrame> {
        val pidsToFetch = listOf(0x04, 0x05, 0x0C, 0x0D, 0x0F, 0x10, 0x11)
        val readings = mutableListOf<PidReading>()
        var anyData = false

        for (pid in pidsToFetch) {
            // A PID without a PidTable entry is skipped, so it never appears in the frame.
            val def = PidTable.get(pid) ?: continue
            // Example: PID 0x0C gives "020C00".
            val cmd = "02" + "%02X".format(pid) + "00"   // frame 00
            val result = transport.sendCommand(cmd)
            if (result.isFailure) continue

            val lines = ElmResponseParser.cleanLines(result.getOrNull().orEmpty(), cmd)
            if (lines.isEmpty() || ElmResponseParser.hasError(lines)) continue

            val frame = ElmResponseParser.mergeMultilineData(lines) ?: continue
            // responseMode must be 42 for a Mode 02 response (not 41).
            if (frame.responseMode != 0x42) continue
            if (frame.dataBytes.size < def.numBytes) continue

            readings.add(
                PidReading(
                    pid = def.pid,
                    name = def.name,
                    shortLabel = def.shortName,
                    value = def.decoder(frame.dataBytes),
                    unit = def.unit,
                    category = def.category,
                    minValue = def.minValue,
                    maxValue = def.maxValue,
                    decimals = def.decimals,
                )
            )
            anyData = true
        }

        // This fails only when none of the seven PIDs produced a reading. A partial frame still
        // succeeds.
        return if (anyData) {
            Result.success(FreezeFrame(dtc = dtcCode ?: "N/A", readings = readings))
        } else {
            Result.failure(IllegalStateException("No freeze frame data stored"))
        }
    }

    /**
     * Mode 01 PID 01 — "monitor status since DTCs cleared": MIL state, DTC
     * count, and readiness test bits.
     * [ReadinessStatus.secondaryAir] is always false here.
     */
    suspend fun readReadiness(): Result<ReadinessStatus> {
        val cmd = "0101"
        val result = transport.sendCommand(cmd)
        if (result.isFailure) {
            return Result.failure(result.exceptionOrNull() ?: IllegalStateException("Transport failure for $cmd"))
        }

        val lines = ElmResponseParser.cleanLines(result.getOrNull().orEmpty(), cmd)
        if (lines.isEmpty() || ElmResponseParser.hasError(lines)) {
            return Result.failure(IllegalStateException("No readiness data returned (NO DATA/error)"))
        }

        val frame = ElmResponseParser.mergeMultilineData(lines)
            ?: return Result.failure(IllegalStateException("Unparseable readiness response"))
        if (frame.dataBytes.size < 2) {
            return Result.failure(
                IllegalStateException("Short readiness response: expected 2 data bytes, got ${frame.dataBytes.size}")
            )
        }

        // Example: byteA 0x83 gives milOn true and dtcCount 3, from the low seven bits.
        val byteA = frame.dataBytes[0]   // bit 7 = MIL on, bits 0-6 = DTC count
        val byteB = frame.dataBytes[1]   // readiness test bits

        val status = ReadinessStatus(
            milOn = (byteA and 0x80) != 0,
            dtcCount = byteA and 0x7F,
            misfire = (byteB and 0x10) != 0,
            fuelSystem = (byteB and 0x20) != 0,
            components = (byteB and 0x40) != 0,
            catalyst = (byteB and 0x08) != 0,
            evap = (byteB and 0x04) != 0,
            o2Sensors = (byteB and 0x02) != 0,
            egr = (byteB and 0x01) != 0,
            secondaryAir = false,
        )
        return Result.success(status)
    }

    /**
     * Mode 09 PID 02 — Vehicle Identification Number (17 ASCII chars). A VIN
     * response is multi-frame: the first frame leads with a 0x10 byte and its
     * VIN data begins at byte 5, after the length, 49 02 and the item count;
     * every subsequent frame leads with a continuation marker (0x2N) followed
     * by data bytes. We reassemble this manually rather than via
     * [ElmResponseParser.mergeMultilineData].
     */
    suspend fun readVin(): Result<VehicleInfo> {
        val cmd = "0902"
        val result = transport.sendCommand(cmd)
        if (result.isFailure) {
            return Result.failure(result.exceptionOrNull() ?: IllegalStateException("Transport failure for $cmd"))
        }

        val lines = ElmResponseParser.cleanLines(result.getOrNull().orEmpty(), cmd)
        if (lines.isEmpty()) return Result.failure(IllegalStateException("No VIN data returned"))
        if (ElmResponseParser.hasError(lines)) {
            val kinds = lines.map { ElmResponseParser.classify(it) }
            return Result.failure(IllegalStateException("Adapter/vehicle error reading VIN: $kinds"))
        }

        val vinBytes = mutableListOf<Int>()
        var sawFirstFrame = false
        for (line in lines) {
            val compact = ElmResponseParser.compactHex(line)
            if (compact.length < 2) continue
            val bytes = ElmResponseParser.hexToBytes(compact) ?: continue
            if (bytes.isEmpty()) continue

            if (!sawFirstFrame) {
                // First-frame line: 0x10 byte, data begins at byte 5.
                if (bytes[0] != 0x10 || bytes.size <= 5) continue
                vinBytes.addAll(bytes.drop(5))
                sawFirstFrame = true
            } else {
                // Subsequent lines: continuation marker (21/22/...) followed by data.
                if ((bytes[0] and 0xF0) != 0x20 || bytes.size <= 1) continue
                vinBytes.addAll(bytes.drop(1))
            }
            // Stops once 17 bytes are gathered. Any extra bytes are cut by take(17) below.
            if (vinBytes.size >= 17) break
        }

        if (!sawFirstFrame || vinBytes.size < 17) {
            return Result.failure(
                IllegalStateException("Incomplete VIN response: assembled ${vinBytes.size}/17 bytes; retry readVin()")
            )
        }

        val vinString = String(
            vinBytes.take(17).map { it.toByte() }.toByteArray(),
            Charsets.US_ASCII,
        ).trim()

        // trim() runs before this check, so a VIN padded with whitespace ends up shorter than 17
        // and fails.
        return if (vinString.length == 17) {
            Result.success(VehicleInfo(vinString))
        } else {
            Result.failure(IllegalStateException("Decoded VIN has unexpected length: '$vinString'"))
        }
    }

    /**
     * Mode 01 PIDs 14..17 — four O2 sensors. Sensors missing from
     * [supportedPids] are skipped rather than attempted. If [supportedPids]
     * hasn't been discovered yet (empty set), we fall back to attempting all
     * four and relying on a failed/absent reply to simply omit that sensor
     * from the result.
     */
    suspend fun readO2Sensors(): Result<List<O2SensorReading>> {
        val sensorPids = mapOf(
            0x14 to "Bank 1, Sensor 1",
            0x15 to "Bank 1, Sensor 2",
            0x16 to "Bank 2, Sensor 1",
            0x17 to "Bank 2, Sensor 2",
        )
        val supported = _supportedPids.value

        val readings = mutableListOf<O2SensorReading>()
        for ((pid, label) in sensorPids) {
            // An empty set means discovery has not produced anything, so all four sensors are
            // attempted.
            if (supported.isNotEmpty() && !supported.contains(pid)) continue

            val cmd = "01" + "%02X".format(pid)
            val result = transport.sendCommand(cmd)
            if (result.isFailure) continue

            val lines = ElmResponseParser.cleanLines(result.getOrNull().orEmpty(), cmd)
            if (lines.isEmpty() || ElmResponseParser.hasError(lines)) continue

            val frame = ElmResponseParser.mergeMultilineData(lines) ?: continue
            if (frame.dataBytes.size < 2) continue

            // Example: byte A = 128 gives 128 / 200 = 0.64 V.
            val voltage = frame.dataBytes[0] / 200.0
            val rawFuelTrim = frame.dataBytes[1]
            // 0xFF means no trim value and maps to null. Otherwise 0x80 gives 0 %, 0x00 gives -100
            // %, and 0xFE gives about 98.4 %.
            val fuelTrimPercent = if (rawFuelTrim == 0xFF) null else (rawFuelTrim - 128) * 100.0 / 128.0

            readings.add(O2SensorReading(pid, label, voltage, fuelTrimPercent))
        }
        return Result.success(readings)
    }

    /**
     * Convenience composite: runs everything a "Full Diagnostic" snapshot needs
     * in one shot (readiness, stored/pending DTCs, VIN, every supported PID).
     * Each sub-call's failure is swallowed (null/empty) rather than aborting the
     * whole snapshot — a vehicle that rejects, say, Mode 07 (pending DTCs) or
     * Mode 09 (VIN) shouldn't lose the PIDs and readiness data it did answer.
     */
    suspend fun fullDiagnosticScan(): DiagnosticSnapshot {
        // The queries run one after another in this order. The timestamp is taken after all of
        // them finish, and each failure becomes null or an empty list.
        val readiness = readReadiness().getOrNull()
        val stored = readDtcs(0x03).getOrNull().orEmpty()
        val pending = readDtcs(0x07).getOrNull().orEmpty()
        val vin = readVin().getOrNull()
        // A fresh engine knows no supported PIDs yet, so they are discovered first.
        if (_supportedPids.value.isEmpty()) discoverSupportedPids()
        val pids = queryAllSupportedPids()

        return DiagnosticSnapshot(
            timestamp = System.currentTimeMillis(),
            readiness = readiness,
            storedDtcs = stored,
            pendingDtcs = pending,
            vehicleInfo = vin,
            readings = pids,
        )
    }
}
