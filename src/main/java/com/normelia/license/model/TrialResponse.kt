/*
 * Carries a trial's start and expiry times with the server's current time.
 */
package com.normelia.license.model

data class TrialResponse(
    val trialStartedAt: Long,
    val trialExpiresAt: Long,
    val serverNow: Long,
)
