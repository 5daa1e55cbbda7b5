package com.normelia.obd.model

/**
 * A freeze-frame capture: the DTC that triggered it plus the PID readings
 * the ECU stored at the moment the code was set.
 *
 * @param dtc      The DTC code this frame was recorded for (e.g., "P0301").
 * @param readings The PID readings stored in the freeze frame.
 */
data class FreezeFrame(
    val dtc: String,
    val readings: List<PidReading>
)
