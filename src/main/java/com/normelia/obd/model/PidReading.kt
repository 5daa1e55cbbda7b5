/*
 * Carries one decoded PID value with its display metadata, timestamped at creation unless given,
 * and formats it for display.
 */
package com.normelia.obd.model

/**
 * A single parsed reading of a PID from the vehicle.
 */
data class PidReading(
    val pid: Int,
    val name: String,
    val shortLabel: String,
    val value: Double,
    val unit: ObdUnit,
    val category: PidCategory,
    val minValue: Double,
    val maxValue: Double,
    val decimals: Int,
    val timestampMs: Long = System.currentTimeMillis()
) {
    fun formatted(): String {
        // Zero decimals truncates rather than rounds, so 87.9 shows as 87.
        val numStr = if (decimals == 0) value.toLong().toString()
                     else "%.${decimals}f".format(value)
        return if (unit == ObdUnit.NONE) numStr else "$numStr ${unit.symbol}"
    }
}
