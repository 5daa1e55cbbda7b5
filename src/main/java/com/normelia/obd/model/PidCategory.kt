/*
 * Eight categories for grouping PIDs, with OTHER as the final catch-all value.
 */
package com.normelia.obd.model

enum class PidCategory {
    ENGINE,
    FUEL,
    INTAKE,
    EXHAUST,
    ELECTRICAL,
    VEHICLE,
    DIAGNOSTIC,
    OTHER
}
