package com.normelia.obd.model

/**
 * Adapter-quality summary: the raw identity/voltage/protocol strings reported by
 * the adapter plus a flag for adapters that look low quality.
 */
data class AdapterHealth(
    val identity: String?,
    val voltage: String?,
    val protocol: String?,
    /** True when the adapter looks like a low-quality one. */
    val looksLowQuality: Boolean
)
