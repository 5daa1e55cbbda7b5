package com.normelia.data.db

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One scan in the scan history. Linked to a [VehicleEntity].
 *
 * DTCs are stored as comma-separated codes ("P0171,P0174").
 *
 * `vin` is denormalised from the vehicle.
 *
 * Deleting the vehicle cascades here, so a scan never outlives its vehicle. Nothing ties
 * dtcCountAtScan to the CSV, so it need not equal the number of listed codes.
 */
@Entity(
    tableName = "scans",
    foreignKeys = [ForeignKey(
        entity = VehicleEntity::class,
        parentColumns = ["id"],
        childColumns = ["vehicleId"],
        onDelete = ForeignKey.CASCADE,
    )],
    indices = [Index("vehicleId"), Index("timestamp")],
)
data class ScanEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val vehicleId: Long,
    val timestamp: Long = System.currentTimeMillis(),
    /** Optional label for the scan. */
    val label: String?,
    val milOn: Boolean,
    val dtcCountAtScan: Int,
    /** Comma-separated list of stored DTC codes. Empty string when none. */
    val storedDtcCodesCsv: String,
    /** Denormalised VIN — see class header. Null when the vehicle has no saved VIN. */
    val vin: String?,
)

/** Helper to split the CSV column back into a list. */
fun ScanEntity.storedDtcCodes(): List<String> =
    storedDtcCodesCsv.split(",").map { it.trim() }.filter { it.isNotBlank() }
