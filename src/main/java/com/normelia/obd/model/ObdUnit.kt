/*
 * Units of measure, each paired with the display string held in symbol.
 */
package com.normelia.obd.model

enum class ObdUnit(val symbol: String) {
    PERCENT("%"),
    CELSIUS("°C"),
    RPM("rpm"),
    KMH("km/h"),
    DEGREES_BTDC("°BTDC"),
    GRAMS_PER_SEC("g/s"),
    SECONDS("s"),
    KM("km"),
    VOLTS("V"),
    KPA("kPa"),
    /**
     * RATIO displays as the lambda sign, not as a text abbreviation.
     */
    RATIO("λ"),
    LITERS_PER_HOUR("L/h"),
    MILLIVOLTS("mV"),
    NONE("")
}
