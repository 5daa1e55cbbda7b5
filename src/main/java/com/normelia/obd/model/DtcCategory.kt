package com.normelia.obd.model

/**
 * Top-level OBD-II DTC category, encoded by the first character of a code
 * (e.g. "P0301").
 */
enum class DtcCategory(val prefix: Char) {
    /**
     * Each prefix letter is distinct, so the first character maps to one category.
     */
    POWERTRAIN('P'),
    CHASSIS('C'),
    BODY('B'),
    NETWORK('U'),
}
