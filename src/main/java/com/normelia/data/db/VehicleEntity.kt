package com.normelia.data.db

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One row per car the user has set up. Holds the bare minimum to
 * label a vehicle in the UI and to denormalise into each scan record.
 *
 * `vin` is nullable because a vehicle may have no VIN entered.
 *
 * The schema does not enforce a single active row; setActiveExclusive keeps it to one. The vin
 * index is not unique, so duplicate VINs are allowed.
 */
@Entity(
    tableName = "vehicles",
    indices = [Index("vin")],
)
data class VehicleEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    /** User-supplied nickname shown in the UI ("My Corolla", "Daily"). */
    val nickname: String,
    val vin: String?,
    val make: String?,
    val model: String?,
    val modelYear: String?,
    /** True for the currently-selected scan target. Only one row should ever be true. */
    val isActive: Boolean = false,
    val createdAt: Long = System.currentTimeMillis(),
)
