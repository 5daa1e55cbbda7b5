package com.normelia.obd

import com.normelia.obd.model.DtcCode
import com.normelia.obd.model.PidReading
import com.normelia.obd.model.ReadinessStatus
import com.normelia.obd.model.VehicleInfo

/**
 * A complete diagnostic snapshot: readiness, stored and pending DTCs,
 * vehicle info and PID readings taken at one point in time.
 */
data class DiagnosticSnapshot(
    val timestamp: Long,
    val readiness: ReadinessStatus?,
    val storedDtcs: List<DtcCode>,
    val pendingDtcs: List<DtcCode>,
    val vehicleInfo: VehicleInfo?,
    val readings: List<PidReading>
)
