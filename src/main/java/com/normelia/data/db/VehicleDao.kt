package com.normelia.data.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface VehicleDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(vehicle: VehicleEntity): Long

    /**
     * Matches by primary key, so a vehicle whose id is 0 updates no row.
     */
    @Update
    suspend fun update(vehicle: VehicleEntity)

    @Delete
    suspend fun delete(vehicle: VehicleEntity)

    @Query("SELECT * FROM vehicles ORDER BY createdAt DESC")
    fun observeAll(): Flow<List<VehicleEntity>>

    @Query("SELECT * FROM vehicles WHERE id = :id")
    suspend fun getById(id: Long): VehicleEntity?

    @Query("SELECT * FROM vehicles WHERE isActive = 1 LIMIT 1")
    fun observeActive(): Flow<VehicleEntity?>

    /**
     * With LIMIT 1 and no ORDER BY, any one flagged row comes back if several are active.
     */
    @Query("SELECT * FROM vehicles WHERE isActive = 1 LIMIT 1")
    suspend fun getActiveOnce(): VehicleEntity?

    /** Sets `isActive = false` on every row so we can pick a single active vehicle. */
    @Query("UPDATE vehicles SET isActive = 0")
    suspend fun clearAllActive()

    /** Mark [id] active (flat). Pair with [clearAllActive] in a transaction. */
    @Query("UPDATE vehicles SET isActive = 1 WHERE id = :id")
    suspend fun setActive(id: Long)

    /** Atomically deactivate every row, then activate [id]. Caller doesn't
     *  need a @Transaction wrapper. */
    @Transaction
    suspend fun setActiveExclusive(id: Long) {
        // Both statements run in one transaction, so readers never see two active rows. An unknown
        // id leaves no vehicle active.
        clearAllActive()
        setActive(id)
    }
}
