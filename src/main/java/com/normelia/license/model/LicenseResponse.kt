/*
 * Holds a license status: tier, active flag and two optional timestamps.
 */
package com.normelia.license.model

data class LicenseResponse(
    val tier: LicenseTier,
    val active: Boolean,
    val currentPeriodEnd: Long?,
    val trialExpiresAt: Long?,
)
