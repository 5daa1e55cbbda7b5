/*
 * Holds one numeric PID reading with its label and unit, stamped in epoch milliseconds and owned
 * by a scan row.
 */
package com.normelia.data.db

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Deleting a scan cascades to its readings, and the scanId index serves the per-scan lookups.
 */
@Entity(
    tableName = "pid_history",
    foreignKeys = [ForeignKey(
        entity = ScanEntity::class,
        parentColumns = ["id"],
        childColumns = ["scanId"],
        onDelete = ForeignKey.CASCADE,
    )],
    indices = [Index("scanId")],
)
data class PidHistoryEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val scanId: Long,
    val pid: Int,
    val label: String,
    val value: Double,
    val unitSymbol: String,
    val timestamp: Long = System.currentTimeMillis(),
)
