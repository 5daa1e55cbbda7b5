package com.normelia.obd.model

/**
 * Defines an OBD‑II PID, how to parse its raw bytes, and how to display it.
 *
 * @param pid          PID code
 * @param name         Human‑readable name
 * @param shortName    Short UI label
 * @param numBytes     Number of data bytes expected in the response
 * @param unit         Measurement unit
 * @param category     Dashboard grouping
 * @param minValue     Display range minimum
 * @param maxValue     Display range maximum
 * @param decimals     Display decimal places
 * @param decoder      Lambda: list of parsed data bytes (integers) → double value
 */
data class PidDefinition(
    val pid: Int,
    val name: String,
    val shortName: String,
    val numBytes: Int,
    val unit: ObdUnit,
    val category: PidCategory,
    val minValue: Double,
    val maxValue: Double,
    val decimals: Int = 0,
    val decoder: (List<Int>) -> Double
) {
    /**
     * Two-digit uppercase hex of the PID, zero-padded: pid 12 gives "0C" and pid 5 gives "05".
     * Values above 255 print more than two digits.
     */
    val hex: String get() = "%02X".format(pid)
}
