/*
 * Four severity levels used by DtcCode, declared from HIGH down to INFO.
 */
package com.normelia.obd.model

enum class DtcSeverity {
    HIGH,
    MEDIUM,
    LOW,
    INFO
}
