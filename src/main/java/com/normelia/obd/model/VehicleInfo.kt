package com.normelia.obd.model

/**
 * A vehicle's identity: the VIN read over Mode 09, plus the details a VIN decoder fills in. Every
 * detail is null until decoded.
 */
data class VehicleInfo(
    val vin: String,
    val make: String? = null,
    val model: String? = null,
    val modelYear: String? = null,
    val engine: String? = null,
    val transmission: String? = null,
    val body: String? = null,
    val driveType: String? = null,
    val plantCountry: String? = null,
    val plantCompany: String? = null,
)
