/*
 * Runs ObdEngine over DemoTransport, the simulated ECU the app uses in demo mode, checking the
 * protocol, supported PIDs, live values, trouble codes, freeze frame, readiness, VIN and oxygen
 * sensors it reports. JUnit builds a new instance per test, so each test starts with its own
 * transport and engine; within a test they share state, so cleared codes stay cleared.
 */
package com.normelia.obd

import com.normelia.obd.model.DtcOrigin
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The OBD engine against the app's simulated ECU, as the screens use it in demo mode. */
@RunWith(RobolectricTestRunner::class)
class ObdEngineDemoTest {

    private val demo = DemoTransport()
    private val engine = ObdEngine(demo)

    @Test
    fun initializeRunsElmSetupAndReportsTheProtocol() = runTest {
        demo.connect("DEMO")
        assertTrue(demo.isConnected)
        // The protocol text is what the simulated ECU answers after the ELM setup commands.
        assertEquals("AUTO, ISO 15765-4 (CAN 11/500)", engine.initialize().getOrThrow())
    }

    @Test
    fun discoversSupportedPidsAndQueriesThem() = runTest {
        // Discovery fills supportedPids, which queryAllSupportedPids then walks: one reading per
        // PID, 14 here.
        engine.discoverSupportedPids()
        assertEquals(
            setOf(0x04, 0x05, 0x06, 0x07, 0x0B, 0x0C, 0x0D, 0x0E, 0x0F, 0x10, 0x11, 0x1F, 0x2F, 0x42),
            engine.supportedPids.value,
        )
        val rpm = engine.queryPid(0x0C).getOrThrow()
        assertEquals("RPM", rpm.shortLabel)
        // The simulated engine speed varies, so only a range is checked.
        assertTrue(rpm.value in 750.0..2500.0)
        // A successful query also stores its reading in liveReadings under its PID.
        assertEquals(rpm, engine.liveReadings.value[0x0C])
        assertEquals(14, engine.queryAllSupportedPids().size)
        // A PID outside the supported set fails instead of returning a reading.
        assertTrue(engine.queryPid(0x99).isFailure)
    }

    @Test
    fun readsStoredPendingPermanentCodesAndClearsThem() = runTest {
        val stored = engine.readDtcs(0x03).getOrThrow()
        assertEquals(listOf("P0301", "P0420"), stored.map { it.code })
        assertTrue(stored.all { it.isKnown && it.origin == DtcOrigin.STORED })
        // Modes 0x07 (pending) and 0x0A (permanent) return no codes, while 0x03 (stored) returns
        // two.
        assertEquals(emptyList<Any>(), engine.readDtcs(0x07).getOrThrow())
        assertEquals(emptyList<Any>(), engine.readDtcs(0x0A).getOrThrow())
        // Mode 0x04 is the clear command, not a read, so readDtcs refuses it.
        assertTrue(engine.readDtcs(0x04).isFailure)

        assertTrue(engine.clearDtcs().isSuccess)
        // After clearing, the stored codes read back empty.
        assertEquals(emptyList<Any>(), engine.readDtcs(0x03).getOrThrow())
    }

    @Test
    fun readsFreezeFrameReadinessVinAndO2() = runTest {
        val frame = engine.readFreezeFrame("P0301").getOrThrow()
        assertEquals("P0301", frame.dtc)
        // The frame holds readings for seven PIDs, in this order.
        assertEquals(listOf(0x04, 0x05, 0x0C, 0x0D, 0x0F, 0x10, 0x11), frame.readings.map { it.pid })

        val readiness = engine.readReadiness().getOrThrow()
        assertFalse(readiness.milOn)
        assertTrue(readiness.allReady)
        // monitors() yields name and flag pairs; here Secondary Air is the only one whose flag is
        // false.
        assertEquals(listOf("Secondary Air"), readiness.monitors().filterNot { it.second }.map { it.first })

        assertEquals("1FADP3F20EL123456", engine.readVin().getOrThrow().vin)
        // The simulated ECU has no oxygen sensors: every sensor is tried and none answers.
        assertEquals(emptyList<Any>(), engine.readO2Sensors().getOrThrow())
    }
}
