/*
 * Holds the MIL flag, the trouble-code count and one completion flag per emissions monitor, and
 * summarizes them as an overall readiness flag and a labelled list for display.
 */
package com.normelia.obd.model

/**
 * Parsed OBD-II readiness monitors.
 */
data class ReadinessStatus(
    val milOn: Boolean,
    val dtcCount: Int,
    val misfire: Boolean,
    val fuelSystem: Boolean,
    val components: Boolean,
    val catalyst: Boolean,
    val o2Sensors: Boolean,
    val egr: Boolean,
    val evap: Boolean,
    val secondaryAir: Boolean
) {
    // Secondary air is not part of the overall readiness check
    val allReady: Boolean
        get() = misfire && fuelSystem && components && catalyst &&
                o2Sensors && egr && evap

    /**
     * Lists all eight monitors in a fixed display order, including secondary air even though
     * allReady ignores it.
     */
    fun monitors(): List<Pair<String, Boolean>> = listOf(
        "Misfire"            to misfire,
        "Fuel System"        to fuelSystem,
        "Components"         to components,
        "Catalyst"           to catalyst,
        "O2 Sensors"         to o2Sensors,
        "EGR System"         to egr,
        "Evaporative System" to evap,
        "Secondary Air"      to secondaryAir
    )
}
