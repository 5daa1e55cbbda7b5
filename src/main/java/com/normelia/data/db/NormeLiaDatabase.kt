/*
 * Declares the Room database over the vehicle, scan and PID-history tables and hands out one
 * shared instance per process, through which callers reach the three DAOs.
 */
package com.normelia.data.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(
    entities = [
        VehicleEntity::class,
        ScanEntity::class,
        PidHistoryEntity::class,
    ],
    version = 1,
    exportSchema = true,
)
abstract class NormeLiaDatabase : RoomDatabase() {

    abstract fun vehicleDao(): VehicleDao
    abstract fun scanDao(): ScanDao
    abstract fun pidHistoryDao(): PidHistoryDao

    companion object {
        @Volatile private var instance: NormeLiaDatabase? = null
        /**
         * The volatile read skips the lock once the database is built, and the second null check
         * inside synchronized stops two racing threads from each building a database.
         */
        fun getInstance(context: Context): NormeLiaDatabase =
            instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    NormeLiaDatabase::class.java,
                    "normelia.db",
                ).build().also { instance = it }
            }
    }
}
