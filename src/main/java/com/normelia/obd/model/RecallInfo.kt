package com.normelia.obd.model

/**
 * A vehicle recall record.
 */
data class RecallInfo(
    val recallId: String,
    val component: String,
    val summary: String,
    val consequence: String,
    val remedy: String,
    val recallDate: String
)
