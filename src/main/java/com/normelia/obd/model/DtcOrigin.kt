package com.normelia.obd.model

/**
 * DTC "origin": the group a code was read from, independent of [DtcSeverity].
 *
 *  - [STORED]    active DTCs currently set.
 *  - [PENDING]   failed once, not yet a confirmed fault.
 *  - [PERMANENT] permanent DTCs.
 */
enum class DtcOrigin {
    /**
     * Constant order sets ordinal values; reordering changes ordinal-based sorting.
     */
    STORED,
    PENDING,
    PERMANENT,
}
