/*
 * Reads and writes per-PID readings, each tied to one scan, either as a Flow that re-emits when
 * the table changes or as one-off suspend queries.
 */
package com.normelia.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface PidHistoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(reading: PidHistoryEntity): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(readings: List<PidHistoryEntity>)

    @Query("SELECT * FROM pid_history WHERE scanId = :scanId ORDER BY pid")
    fun observeForScan(scanId: Long): Flow<List<PidHistoryEntity>>

    @Query("SELECT * FROM pid_history WHERE scanId = :scanId")
    suspend fun getForScan(scanId: Long): List<PidHistoryEntity>

    /**
     * The join through scans filters by vehicle, so this returns one PID's readings from every
     * scan of that vehicle, oldest first by reading time.
     */
    @Query("""
        SELECT h.* FROM pid_history h
        JOIN scans s ON s.id = h.scanId
        WHERE s.vehicleId = :vehicleId AND h.pid = :pid
        ORDER BY h.timestamp
    """)
    suspend fun getHistoryForPidAcrossVehicle(vehicleId: Long, pid: Int): List<PidHistoryEntity>
}
