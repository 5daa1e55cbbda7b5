/*
 * Defines three license tiers and parses them from text.
 */
package com.normelia.license.model

enum class LicenseTier {
    NONE, BASIC, PRO;

    companion object {
        /**
         * Ignores case; null or unrecognized text falls back to NONE.
         */
        fun fromString(s: String?): LicenseTier = when (s?.lowercase()) {
            "basic" -> BASIC
            "pro" -> PRO
            else -> NONE
        }
    }
}
