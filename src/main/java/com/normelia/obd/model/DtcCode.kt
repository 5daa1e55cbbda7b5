package com.normelia.obd.model

/**
 * description is never null, even when isKnown is false.
 */
data class DtcCode(
    val code: String,
    val description: String,
    val severity: DtcSeverity,
    val origin: DtcOrigin,
    val isKnown: Boolean,
    /** User-facing "likely causes" blurb; null when no curated entry exists for this code. */
    val commonCauses: String? = null
)
