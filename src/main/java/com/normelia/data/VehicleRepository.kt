package com.normelia.data

import com.normelia.data.db.NormeLiaDatabase
import com.normelia.data.db.VehicleEntity
import kotlinx.coroutines.flow.Flow

/**
 * Repository for vehicles.
 *
 * Provides a single API to the rest of the app for the active vehicle, the vehicle
 * list, and add/edit/delete actions. Activation is always routed through
 * VehicleDao.setActiveExclusive.
 */
class VehicleRepository(private val db: NormeLiaDatabase) {

    /** All stored vehicles. */
    fun observeVehicles(): Flow<List<VehicleEntity>> = db.vehicleDao().observeAll()

    /** Emits the current active vehicle, or null if there is none. */
    fun observeActiveVehicle(): Flow<VehicleEntity?> = db.vehicleDao().observeActive()

    /** Snapshot read of the current active vehicle. */
    suspend fun getActiveVehicleOnce(): VehicleEntity? = db.vehicleDao().getActiveOnce()

    /** Add a vehicle. If [makeActive] is true, or no vehicle is active yet, it becomes the active one. */
    suspend fun addVehicle(
        nickname: String,
        vin: String?,
        make: String?,
        model: String?,
        modelYear: String?,
        makeActive: Boolean = false,
    ): Long {
        // The vehicle is always inserted inactive. Activation happens only below, through
        // setActiveExclusive, as with every other switch.
        val id = db.vehicleDao().insert(
            VehicleEntity(
                nickname = nickname,
                vin = vin,
                make = make,
                model = model,
                modelYear = modelYear,
                isActive = false,
            )
        )
        // If no vehicle is active yet, always promote the new one.
        val active = db.vehicleDao().getActiveOnce()
        // The active vehicle is read after the insert. For example, a first vehicle added with
        // makeActive false still becomes active because none was active yet.
        val needsActivation = makeActive || active == null
        if (needsActivation) db.vehicleDao().setActiveExclusive(id)
        return id
    }

    /** Switches the active vehicle. */
    suspend fun switchActiveVehicle(id: Long) {
        db.vehicleDao().setActiveExclusive(id)
    }

    suspend fun updateVehicle(vehicle: VehicleEntity) {
        db.vehicleDao().update(vehicle)
    }

    /**
     * Deletes a vehicle and all its scans.
     */
    suspend fun deleteVehicle(vehicle: VehicleEntity) {
        // Scans are removed before the vehicle row, so no scan rows are left for this vehicle's
        // id.
        db.scanDao().deleteAllForVehicle(vehicle.id)
        db.vehicleDao().delete(vehicle)
    }
}
