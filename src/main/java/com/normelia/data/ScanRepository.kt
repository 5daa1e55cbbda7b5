package com.normelia.data

import androidx.room.withTransaction
import com.normelia.data.db.NormeLiaDatabase
import com.normelia.data.db.PidHistoryEntity
import com.normelia.data.db.ScanEntity
import com.normelia.obd.model.PidReading
import kotlinx.coroutines.flow.Flow

/**
 * Repository for saved scans and their PID history.
 *
 * The PidHistory snapshot is what makes per-vehicle PID trend charts possible;
 * see [getPidTrendAcrossVehicle].
 */
class ScanRepository(private val db: NormeLiaDatabase) {

    fun observeScansForVehicle(vehicleId: Long): Flow<List<ScanEntity>> =
        db.scanDao().observeForVehicle(vehicleId)

    fun observeRecentScans(limit: Int = 50): Flow<List<ScanEntity>> =
        db.scanDao().observeRecent(limit)

    suspend fun getScan(id: Long): ScanEntity? = db.scanDao().getById(id)

    suspend fun getPidHistoryForScan(scanId: Long): List<PidHistoryEntity> =
        db.pidHistoryDao().getForScan(scanId)

    /** Returns the history of a single PID across all saved scans for one vehicle. */
    suspend fun getPidTrendAcrossVehicle(vehicleId: Long, pid: Int): List<PidHistoryEntity> =
        db.pidHistoryDao().getHistoryForPidAcrossVehicle(vehicleId, pid)

    /**
     * Persist a completed scan as one ScanEntity row plus N PidHistoryEntity rows
     * (one per PidReading), in a single transaction.
     *
     * @return the new ScanEntity id.
     */
    suspend fun saveScan(
        vehicleId: Long,
        label: String?,
        milOn: Boolean,
        dtcCodes: List<String>,
        vin: String?,
        readings: List<PidReading>,
    ): Long = db.withTransaction {
        // The scan row goes in first because its generated id becomes scanId on every history row.
        // dtcCountAtScan and storedDtcCodesCsv come from the same list; for example, ["P0300",
        // "P0171"] gives count 2 and the text "P0300,P0171".
        val scanId = db.scanDao().insert(
            ScanEntity(
                vehicleId = vehicleId,
                label = label,
                milOn = milOn,
                dtcCountAtScan = dtcCodes.size,
                storedDtcCodesCsv = dtcCodes.joinToString(","),
                vin = vin,
            )
        )
        // Each reading becomes one history row. The label and unit symbol are stored as text so
        // the row reads on its own in trend queries.
        val historyRows = readings.map { r ->
            PidHistoryEntity(
                scanId = scanId,
                pid = r.pid,
                label = r.shortLabel,
                value = r.value,
                unitSymbol = r.unit.symbol,
                timestamp = r.timestampMs,
            )
        }
        // With no readings, only the scan row is saved and insertAll is skipped.
        if (historyRows.isNotEmpty()) db.pidHistoryDao().insertAll(historyRows)
        // This id is returned from the transaction block, so callers get it only after both
        // inserts have run.
        scanId
    }

    suspend fun deleteScan(scan: ScanEntity) {
        db.scanDao().delete(scan)
    }
}
