/*
 * Stores scan records and lists them newest first, per vehicle or across all vehicles; deleting a
 * scan also removes its PID readings through the cascade on pid_history.
 */
package com.normelia.data.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface ScanDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(scan: ScanEntity): Long

    @Delete
    suspend fun delete(scan: ScanEntity)

    @Query("SELECT * FROM scans WHERE vehicleId = :vehicleId ORDER BY timestamp DESC")
    fun observeForVehicle(vehicleId: Long): Flow<List<ScanEntity>>

    /**
     * Without an argument this caps the list at the 50 newest scans.
     */
    @Query("SELECT * FROM scans ORDER BY timestamp DESC LIMIT :limit")
    fun observeRecent(limit: Int = 50): Flow<List<ScanEntity>>

    /**
     * Returns null when no scan has this id.
     */
    @Query("SELECT * FROM scans WHERE id = :id")
    suspend fun getById(id: Long): ScanEntity?

    /** Wipe every scan belonging to a vehicle. */
    @Query("DELETE FROM scans WHERE vehicleId = :vehicleId")
    suspend fun deleteAllForVehicle(vehicleId: Long)
}
