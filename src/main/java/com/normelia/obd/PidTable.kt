/*
 * Holds a fixed table of standard service 01 OBD-II PID definitions that turn raw response data
 * bytes into display values, plus a default list of PIDs for dashboard tiles. Each PidDefinition
 * pairs a PID number with a long and short name, a unit, a category, a display range, a decimal
 * count and a decoder lambda. The list of definitions is indexed by pid into the map ALL, and get
 * reads that map. Callers look a definition up by PID and then hand the response bytes to its
 * decoder. Each of the nine dashboard PIDs is a key in ALL, so looking any of them up through get
 * returns a definition.
 */
package com.normelia.obd

import com.normelia.obd.model.ObdUnit
import com.normelia.obd.model.PidCategory
import com.normelia.obd.model.PidDefinition

/**
 * Decoders follow one pattern: one-byte values use A alone, and two-byte values combine the bytes
 * as A*256+B before scaling and offsetting. For example, RPM with A=26 and B=248 gives
 * (6656+248)/4 = 1726, coolant with A=90 gives 50 °C, fuel trim with A=128 gives 0 % and A=255
 * gives 99.21875, and timing with A=0 gives -64. No decoder reads past index numBytes-1, and the
 * two-byte decoders read d[1], so callers must pass at least numBytes bytes. Nothing here clamps a
 * decoded value to minValue or maxValue. If two entries shared a pid, associateBy would keep the
 * last one.
 */
object PidTable {

    // Decoder functions receive the response data bytes: d[0] = A, d[1] = B.
    // ─────────────────────────────────────────────────────────────────────────────────────
    // Standard OBD-II PIDs — service 01 (mode 01)
    // ─────────────────────────────────────────────────────────────────────────────────────
    val ALL: Map<Int, PidDefinition> = listOf(

        PidDefinition(
            pid = 0x03, name = "Fuel System Status", shortName = "FUEL SYS",
            numBytes = 2, unit = ObdUnit.NONE, category = PidCategory.OTHER,
            minValue = 0.0, maxValue = 31.0, decimals = 0,
            decoder = { d -> d[0].toDouble() }
        ),
        PidDefinition(
            pid = 0x04, name = "Engine Load", shortName = "LOAD",
            numBytes = 1, unit = ObdUnit.PERCENT, category = PidCategory.ENGINE,
            minValue = 0.0, maxValue = 100.0, decimals = 1,
            decoder = { d -> d[0] * 100.0 / 255.0 }
        ),
        PidDefinition(
            pid = 0x05, name = "Coolant Temperature", shortName = "COOLANT",
            numBytes = 1, unit = ObdUnit.CELSIUS, category = PidCategory.ENGINE,
            minValue = -40.0, maxValue = 150.0, decimals = 0,
            decoder = { d -> (d[0] - 40).toDouble() }
        ),
        PidDefinition(
            pid = 0x06, name = "Short Term Fuel Trim B1", shortName = "STFT B1",
            numBytes = 1, unit = ObdUnit.PERCENT, category = PidCategory.FUEL,
            minValue = -100.0, maxValue = 99.2, decimals = 1,
            decoder = { d -> (d[0] - 128) * 100.0 / 128.0 }
        ),
        PidDefinition(
            pid = 0x07, name = "Long Term Fuel Trim B1", shortName = "LTFT B1",
            numBytes = 1, unit = ObdUnit.PERCENT, category = PidCategory.FUEL,
            minValue = -100.0, maxValue = 99.2, decimals = 1,
            decoder = { d -> (d[0] - 128) * 100.0 / 128.0 }
        ),
        PidDefinition(
            pid = 0x0A, name = "Fuel Pressure", shortName = "FUEL PRES",
            numBytes = 1, unit = ObdUnit.KPA, category = PidCategory.FUEL,
            minValue = 0.0, maxValue = 765.0, decimals = 0,
            decoder = { d -> d[0] * 3.0 }
        ),
        PidDefinition(
            pid = 0x0B, name = "Intake Manifold Pressure", shortName = "MAP",
            numBytes = 1, unit = ObdUnit.KPA, category = PidCategory.INTAKE,
            minValue = 0.0, maxValue = 255.0, decimals = 0,
            decoder = { d -> d[0].toDouble() }
        ),
        PidDefinition(
            pid = 0x0C, name = "Engine RPM", shortName = "RPM",
            numBytes = 2, unit = ObdUnit.RPM, category = PidCategory.ENGINE,
            minValue = 0.0, maxValue = 8000.0, decimals = 0,
            decoder = { d -> ((d[0] * 256.0) + d[1]) / 4.0 }
        ),
        PidDefinition(
            pid = 0x0D, name = "Vehicle Speed", shortName = "SPEED",
            numBytes = 1, unit = ObdUnit.KMH, category = PidCategory.VEHICLE,
            minValue = 0.0, maxValue = 255.0, decimals = 0,
            decoder = { d -> d[0].toDouble() }
        ),
        PidDefinition(
            pid = 0x0E, name = "Timing Advance", shortName = "TIMING",
            numBytes = 1, unit = ObdUnit.DEGREES_BTDC, category = PidCategory.ENGINE,
            minValue = -64.0, maxValue = 63.5, decimals = 1,
            decoder = { d -> d[0] / 2.0 - 64.0 }
        ),
        PidDefinition(
            pid = 0x0F, name = "Intake Air Temperature", shortName = "IAT",
            numBytes = 1, unit = ObdUnit.CELSIUS, category = PidCategory.INTAKE,
            minValue = -40.0, maxValue = 150.0, decimals = 0,
            decoder = { d -> (d[0] - 40).toDouble() }
        ),
        PidDefinition(
            pid = 0x10, name = "Mass Air Flow", shortName = "MAF",
            numBytes = 2, unit = ObdUnit.GRAMS_PER_SEC, category = PidCategory.INTAKE,
            minValue = 0.0, maxValue = 655.35, decimals = 1,
            decoder = { d -> ((d[0] * 256.0) + d[1]) / 100.0 }
        ),
        PidDefinition(
            pid = 0x11, name = "Throttle Position", shortName = "THROTTLE",
            numBytes = 1, unit = ObdUnit.PERCENT, category = PidCategory.ENGINE,
            minValue = 0.0, maxValue = 100.0, decimals = 1,
            decoder = { d -> d[0] * 100.0 / 255.0 }
        ),
        PidDefinition(
            pid = 0x1F, name = "Runtime Since Start", shortName = "RUNTIME",
            numBytes = 2, unit = ObdUnit.SECONDS, category = PidCategory.OTHER,
            minValue = 0.0, maxValue = 65535.0, decimals = 0,
            decoder = { d -> d[0] * 256.0 + d[1] }
        ),
        PidDefinition(
            pid = 0x21, name = "Distance with MIL On", shortName = "MIL DIST",
            numBytes = 2, unit = ObdUnit.KM, category = PidCategory.DIAGNOSTIC,
            minValue = 0.0, maxValue = 65535.0, decimals = 0,
            decoder = { d -> d[0] * 256.0 + d[1] }
        ),
        PidDefinition(
            pid = 0x22, name = "Fuel Rail Pressure (rel. to manifold vacuum)", shortName = "RAIL PRES",
            numBytes = 2, unit = ObdUnit.KPA, category = PidCategory.FUEL,
            minValue = 0.0, maxValue = 5177.265, decimals = 1,
            decoder = { d -> ((d[0] * 256.0) + d[1]) * 0.079 }
        ),
        PidDefinition(
            pid = 0x2C, name = "Commanded EGR", shortName = "EGR CMD",
            numBytes = 1, unit = ObdUnit.PERCENT, category = PidCategory.EXHAUST,
            minValue = 0.0, maxValue = 100.0, decimals = 1,
            decoder = { d -> d[0] * 100.0 / 255.0 }
        ),
        PidDefinition(
            pid = 0x2E, name = "Commanded Evaporative Purge", shortName = "EVAP PURGE",
            numBytes = 1, unit = ObdUnit.PERCENT, category = PidCategory.EXHAUST,
            minValue = 0.0, maxValue = 100.0, decimals = 1,
            decoder = { d -> d[0] * 100.0 / 255.0 }
        ),
        PidDefinition(
            pid = 0x2F, name = "Fuel Tank Level", shortName = "FUEL",
            numBytes = 1, unit = ObdUnit.PERCENT, category = PidCategory.FUEL,
            minValue = 0.0, maxValue = 100.0, decimals = 1,
            decoder = { d -> d[0] * 100.0 / 255.0 }
        ),
        PidDefinition(
            pid = 0x31, name = "Distance Traveled Since Codes Cleared", shortName = "DIST CLR",
            numBytes = 2, unit = ObdUnit.KM, category = PidCategory.DIAGNOSTIC,
            minValue = 0.0, maxValue = 65535.0, decimals = 0,
            decoder = { d -> d[0] * 256.0 + d[1] }
        ),
        PidDefinition(
            pid = 0x33, name = "Barometric Pressure", shortName = "BARO",
            numBytes = 1, unit = ObdUnit.KPA, category = PidCategory.INTAKE,
            minValue = 0.0, maxValue = 255.0, decimals = 0,
            decoder = { d -> d[0].toDouble() }
        ),
        PidDefinition(
            pid = 0x3C, name = "Catalyst Temperature Bank 1 Sensor 1", shortName = "CAT TEMP",
            numBytes = 2, unit = ObdUnit.CELSIUS, category = PidCategory.EXHAUST,
            minValue = -40.0, maxValue = 6513.5, decimals = 1,
            decoder = { d -> ((d[0] * 256.0) + d[1]) / 10.0 - 40.0 }
        ),
        PidDefinition(
            pid = 0x42, name = "Control Module Voltage", shortName = "VOLTAGE",
            numBytes = 2, unit = ObdUnit.VOLTS, category = PidCategory.ELECTRICAL,
            minValue = 0.0, maxValue = 18.0, decimals = 2,
            decoder = { d -> ((d[0] * 256.0) + d[1]) / 1000.0 }
        ),
        PidDefinition(
            pid = 0x43, name = "Absolute Load Value", shortName = "ABS LOAD",
            numBytes = 2, unit = ObdUnit.PERCENT, category = PidCategory.ENGINE,
            minValue = 0.0, maxValue = 25700.0, decimals = 1,
            decoder = { d -> ((d[0] * 256.0) + d[1]) * 100.0 / 255.0 }
        ),
        PidDefinition(
            pid = 0x44, name = "Commanded Equivalence Ratio", shortName = "AFR CMD",
            numBytes = 2, unit = ObdUnit.RATIO, category = PidCategory.FUEL,
            minValue = 0.0, maxValue = 2.0, decimals = 3,
            decoder = { d -> ((d[0] * 256.0) + d[1]) * 2.0 / 65536.0 }
        ),
        PidDefinition(
            pid = 0x45, name = "Relative Throttle Position", shortName = "REL THR",
            numBytes = 1, unit = ObdUnit.PERCENT, category = PidCategory.ENGINE,
            minValue = 0.0, maxValue = 100.0, decimals = 1,
            decoder = { d -> d[0] * 100.0 / 255.0 }
        ),
        PidDefinition(
            pid = 0x46, name = "Ambient Air Temperature", shortName = "AMBIENT",
            numBytes = 1, unit = ObdUnit.CELSIUS, category = PidCategory.OTHER,
            minValue = -40.0, maxValue = 150.0, decimals = 0,
            decoder = { d -> (d[0] - 40).toDouble() }
        ),
        PidDefinition(
            pid = 0x47, name = "Absolute Throttle Position B", shortName = "THR B",
            numBytes = 1, unit = ObdUnit.PERCENT, category = PidCategory.ENGINE,
            minValue = 0.0, maxValue = 100.0, decimals = 1,
            decoder = { d -> d[0] * 100.0 / 255.0 }
        ),
        PidDefinition(
            pid = 0x48, name = "Absolute Throttle Position C", shortName = "THR C",
            numBytes = 1, unit = ObdUnit.PERCENT, category = PidCategory.ENGINE,
            minValue = 0.0, maxValue = 100.0, decimals = 1,
            decoder = { d -> d[0] * 100.0 / 255.0 }
        ),
        PidDefinition(
            pid = 0x49, name = "Accelerator Pedal Position D", shortName = "PEDAL D",
            numBytes = 1, unit = ObdUnit.PERCENT, category = PidCategory.ENGINE,
            minValue = 0.0, maxValue = 100.0, decimals = 1,
            decoder = { d -> d[0] * 100.0 / 255.0 }
        ),
        PidDefinition(
            pid = 0x4A, name = "Accelerator Pedal Position E", shortName = "PEDAL E",
            numBytes = 1, unit = ObdUnit.PERCENT, category = PidCategory.ENGINE,
            minValue = 0.0, maxValue = 100.0, decimals = 1,
            decoder = { d -> d[0] * 100.0 / 255.0 }
        ),
        PidDefinition(
            pid = 0x4C, name = "Commanded Throttle Actuator", shortName = "THR ACT",
            numBytes = 1, unit = ObdUnit.PERCENT, category = PidCategory.ENGINE,
            minValue = 0.0, maxValue = 100.0, decimals = 1,
            decoder = { d -> d[0] * 100.0 / 255.0 }
        ),
        PidDefinition(
            pid = 0x51, name = "Fuel Type", shortName = "FUEL TYPE",
            numBytes = 1, unit = ObdUnit.NONE, category = PidCategory.FUEL,
            minValue = 0.0, maxValue = 24.0, decimals = 0,
            decoder = { d -> d[0].toDouble() }
        ),
        PidDefinition(
            pid = 0x5C, name = "Engine Oil Temperature", shortName = "OIL TEMP",
            numBytes = 1, unit = ObdUnit.CELSIUS, category = PidCategory.ENGINE,
            minValue = -40.0, maxValue = 210.0, decimals = 0,
            decoder = { d -> (d[0] - 40).toDouble() }
        ),
        PidDefinition(
            pid = 0x5E, name = "Engine Fuel Rate", shortName = "FUEL RATE",
            numBytes = 2, unit = ObdUnit.LITERS_PER_HOUR, category = PidCategory.FUEL,
            minValue = 0.0, maxValue = 3276.75, decimals = 2,
            decoder = { d -> ((d[0] * 256.0) + d[1]) * 0.05 }
        ),
    ).associateBy { it.pid }

    /** Default dashboard tile PIDs. */
    val DEFAULT_DASHBOARD_PIDS = listOf(
        0x0C, // RPM
        0x0D, // Speed
        0x05, // Coolant
        0x04, // Load
        0x11, // Throttle
        0x0F, // IAT
        0x10, // MAF
        0x42, // Voltage
        0x2F  // Fuel tank %
    )

    /**
     * Lets callers write PidTable[0x0C] instead of reading ALL directly, and returns exactly what
     * the map read returns. There is no range check, so any number that is not a key, such as a
     * PID a vehicle supports but this table does not list, a negative number or one above 0xFF,
     * yields null. Callers must handle that null before they call a decoder.
     */
    operator fun get(pid: Int): PidDefinition? = ALL[pid]
}
