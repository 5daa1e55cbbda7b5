package com.normelia.obd.model

/**
 * An oxygen-sensor reading.
 * The voltage is always present; [fuelTrim] is null when not reported.
 *
 * @param pid       The raw PID.
 * @param label     Human-readable sensor label (e.g., "B1S1", "B2S2").
 * @param voltage   Sensor voltage in volts.
 * @param fuelTrim  Short-term fuel trim in %, or null when not reported.
 */
data class O2SensorReading(
    val pid: Int,
    val label: String,
    val voltage: Double,
    val fuelTrim: Double?
)
