/*
 * Tests the parsing and decoding helpers (ElmResponseParser, DtcDecoder, PidReading formatting,
 * FuelEconomyCalculator), then ObdEngine over a scripted transport whose replies cover error,
 * short, multi-line and multi-frame answers. Fixed inputs let each rule be checked by exact value,
 * unlike the demo ECU's varying readings.
 */
package com.normelia.obd

import com.normelia.bt.ObdTransport
import com.normelia.obd.model.ConnectionState
import com.normelia.obd.model.DtcOrigin
import com.normelia.obd.model.DtcSeverity
import com.normelia.obd.model.ObdUnit
import com.normelia.obd.model.PidCategory
import com.normelia.obd.model.PidReading
import com.normelia.obd.model.TransportMode
import java.io.IOException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The parsing and decoding rules the engine and the screens rest on. */
@RunWith(RobolectricTestRunner::class)
class ObdRulesTest {

    /** Answers each command from a table; a missing command fails like a dead link. */
    private class ScriptedTransport(private val replies: Map<String, String>) : ObdTransport {
        /**
         * Reports itself connected through fixed flows, so the engine sends commands without
         * connecting first.
         */
        override val mode = TransportMode.BLUETOOTH_CLASSIC
        override val connectionState = MutableStateFlow(ConnectionState.CONNECTED)
        override val connectedDeviceName = MutableStateFlow<String?>("test")
        override val isConnected = true
        override suspend fun connect(address: String) = Result.success(Unit)
        override suspend fun disconnect() = Unit
        /**
         * Timeouts and retries are ignored: a command either has a scripted reply or fails at once
         * with an IOException naming it.
         */
        override suspend fun sendCommand(command: String, timeoutMs: Long, retries: Int): Result<String> =
            replies[command]?.let { Result.success(it) } ?: Result.failure(IOException("no reply to $command"))
    }

    @Test
    fun elmParserCleansClassifiesAndMerges() {
        // The echoed command, the SEARCHING... notice, the prompt and blank lines are removed and
        // hex is upper-cased, leaving one data line.
        assertEquals(listOf("41 0C 1A F8"), ElmResponseParser.cleanLines("010C\rSEARCHING...41 0c 1a f8\r\r>", "010C"))
        // A line carrying both notices is classified as SEARCHING.
        assertEquals(ElmResponseParser.SpecialResponse.SEARCHING, ElmResponseParser.classify("SEARCHING... NO DATA"))
        // Only exact notices count, so "OK?" is no special response.
        assertEquals(ElmResponseParser.SpecialResponse.NONE, ElmResponseParser.classify("OK?"))
        assertTrue(ElmResponseParser.hasError(listOf("41 0C", "CAN ERROR")))
        // STOPPED and OK are not errors, while CAN ERROR in any line is.
        assertFalse(ElmResponseParser.hasError(listOf("STOPPED", "OK")))
        // The last byte has a single hex digit, so the line cannot be split into bytes and parsing
        // gives null.
        assertNull(ElmResponseParser.parseModeResponse("41 0C 1A F"))
        val merged = ElmResponseParser.mergeMultilineData(listOf("41 0C 1A", "41 0D 20", "41 0C F8"))!!
        // The line for a different PID is left out and the rest are joined: 1A from the first line
        // and F8 from the third.
        assertEquals(listOf(0x1A, 0xF8), merged.dataBytes)
    }

    @Test
    fun dtcDecoderMapsCategoriesAndSkipsPadding() {
        // The first byte's top two bits pick the letter and its remaining bits give the next two
        // digits, and the second byte gives the last two: 0x03, 0x01 gives P, 0, 3, then 01.
        assertEquals("P0301", DtcDecoder.parseCode(0x03, 0x01))
        // 0x41 has top bits 01, giving C, then 0 and 1; 0x9A has 10, giving B, then 1 and A; 0xC1
        // has 11, giving U, then 0 and 1.
        assertEquals("C0123", DtcDecoder.parseCode(0x41, 0x23))
        assertEquals("B1A00", DtcDecoder.parseCode(0x9A, 0x00))
        assertEquals("U0100", DtcDecoder.parseCode(0xC1, 0x00))
        // An all-zero pair is padding and yields no code.
        assertNull(DtcDecoder.parseCode(0, 0))
        // Spaces are ignored and the text is read four digits at a time: 0301 gives P0301, 0000 is
        // padding, ZZ01 is not hex and is skipped, 0420 gives P0420, and the two-digit remainder
        // 04 is dropped.
        assertEquals(listOf("P0301", "P0420"), DtcDecoder.parseCodesFromHex("03 01 0000 ZZ01 0420 04"))
        val unknown = DtcDecoder.decodeAll(listOf("P1999"), DtcOrigin.PENDING).single()
        assertFalse(unknown.isKnown)
        // A code missing from the table is still returned, marked unknown and given MEDIUM
        // severity.
        assertEquals(DtcSeverity.MEDIUM, unknown.severity)
    }

    @Test
    fun readingFormatsTruncatedValueWithUnit() {
        // formatted() is checked here only through value, unit and decimals.
        fun reading(value: Double, unit: ObdUnit, decimals: Int) =
            PidReading(1, "n", "s", value, unit, PidCategory.OTHER, 0.0, 1.0, decimals)
        // The value is truncated, not rounded: 2999.9 with no decimals shows 2999.
        assertEquals("2999 rpm", reading(2999.9, ObdUnit.RPM, 0).formatted())
        assertEquals("14.10 V", reading(14.1, ObdUnit.VOLTS, 2).formatted())
        // ObdUnit.NONE adds no unit text.
        assertEquals("3", reading(3.0, ObdUnit.NONE, 0).formatted())
    }

    @Test
    fun fuelEconomyPicksItsSourceAndUnits() {
        // With no fuel-rate value, economy comes from MAF 10 and speed 60: about 42.6 in imperial
        // mode.
        val fromMaf = FuelEconomyCalculator.instantaneousEconomy(null, 10.0, 60.0, isMetric = false)!!
        assertEquals(42.6, fromMaf.value, 0.1)
        val metric = FuelEconomyCalculator.instantaneousEconomy(null, 10.0, 60.0, isMetric = true)!!
        // The metric figure is 235.214 divided by the imperial one, about 5.52 L/100 km here.
        assertEquals(235.214 / fromMaf.value, metric.value, 1e-9)
        // The fuel-rate PID wins over MAF; standing still gives a rate instead of a distance figure.
        val idle = FuelEconomyCalculator.instantaneousEconomy(2.0, 10.0, 0.0, isMetric = true)!!
        assertTrue(idle.isRateOnly)
        // The value is the fuel rate itself, 2.0, unchanged.
        assertEquals(2.0, idle.value, 1e-9)
        // A zero fuel rate with no MAF reading gives null.
        assertNull(FuelEconomyCalculator.instantaneousEconomy(0.0, null, 50.0, isMetric = true))

        val session = FuelEconomyCalculator.SessionAccumulator()
        // The 33 m in the next check is 60 km/h held for 2 s.
        session.accumulate(6.0, 60.0, 2.0)
        assertNull(session.sessionAverageEconomy(true))  // 33 m is too short for an average
        // A NaN sample adds nothing; the average below holds only because it is skipped.
        session.accumulate(6.0, 60.0, Double.NaN)
        session.accumulate(6.0, 60.0, 58.0)
        // 2 s plus 58 s at 60 km/h is 1 km, and 6.0 per hour over 60 s is 0.1 L, so the average is
        // 0.1 L per km, that is 10 per 100 km.
        assertEquals(10.0, session.sessionAverageEconomy(true)!!, 1e-9)
    }

    @Test
    fun engineReportsErrorsAndDecodesReadinessBitsAndO2() = runTest {
        // Unscripted commands fail, so each expectation below rests on which commands the table
        // holds.
        val engine = ObdEngine(
            ScriptedTransport(
                mapOf(
                    "ATZ" to "ELM327 v1.5", "010C" to "NO DATA", "0110" to "41 10 01",
                    "03" to "NO DATA", "04" to "?", "0101" to "41 01 83 A1",
                    "0114" to "41 14 80 80", "0115" to "41 15 66 FF",
                    "07" to "47 01 33 00 00 00 00\r47 03 01 00 00 00 00",
                    "0902" to "10 14 49 02 01 31 46 41\r21 44 50 33 46 32 30 45\r22 4C 31 32 33 34 35 36",
                )
            )
        )
        // ATZ is scripted but ATE0 is not, so initialization stops there and its error names that
        // command.
        assertTrue(engine.initialize().exceptionOrNull()!!.message!!.contains("ATE0"))
        // NO DATA for engine speed is a failure, not an empty reading.
        assertTrue(engine.queryPid(0x0C).isFailure)
        // PID 0x10 answers one data byte where two are expected, so the reply is rejected as
        // short.
        assertTrue(engine.queryPid(0x10).exceptionOrNull()!!.message!!.startsWith("Short response"))
        // No reply is scripted for 0x0D, so the transport's IOException comes through unchanged.
        assertTrue(engine.queryPid(0x0D).exceptionOrNull() is IOException)
        // For the code read, NO DATA means no stored codes: an empty success.
        assertEquals(emptyList<Any>(), engine.readDtcs(0x03).getOrThrow())
        // Each line of a reply (one per ECU) starts with its own mode byte.
        assertEquals(listOf("P0133", "P0301"), engine.readDtcs(0x07).getOrThrow().map { it.code })
        // The first frame holds the item count before the VIN's first three characters.
        assertEquals("1FADP3F20EL123456", engine.readVin().getOrThrow().vin)
        // The clear command gets "?", which counts as refused.
        assertTrue(engine.clearDtcs().isFailure)

        val readiness = engine.readReadiness().getOrThrow()
        // In 0x83 the high bit is the lamp flag and the low seven bits give the count, 3.
        assertTrue(readiness.milOn)
        assertEquals(3, readiness.dtcCount)
        // These two are the only monitors whose flag is true in this reply.
        assertEquals(listOf("Fuel System", "EGR System"), readiness.monitors().filter { it.second }.map { it.first })

        val sensors = engine.readO2Sensors().getOrThrow()
        assertEquals(listOf(0x14, 0x15), sensors.map { it.pid })
        // Voltage is the first data byte over 200: 0x80 is 128, and 128 / 200 = 0.64 V; the second
        // byte 0x80 is the midpoint, which gives a trim of 0.
        assertEquals(0.64, sensors[0].voltage, 1e-9)
        assertEquals(0.0, sensors[0].fuelTrim!!, 1e-9)
        // A second byte of FF marks a sensor not used for trim, so fuelTrim is null.
        assertNull(sensors[1].fuelTrim)
    }
}
