package com.normelia.license.model

/**
 * Access flags are computed on each read; isOfflineGrace and trialExpiresAt feed none of them.
 */
data class EntitlementState(
    val tier: LicenseTier,
    val isTrialActive: Boolean,
    val trialExpiresAt: Long?,
    val isSubscriptionActive: Boolean,
    val isOfflineGrace: Boolean,
    val lastCheckedAt: Long,
    val hasTrialEverStarted: Boolean,
) {
    /** True during a trial, with a paid tier, or with an active subscription. */
    val hasBasicAccess: Boolean
        get() = isTrialActive || tier == LicenseTier.BASIC || tier == LicenseTier.PRO || isSubscriptionActive

    /** True during a trial or with the PRO tier. */
    val hasProAccess: Boolean
        get() = isTrialActive || tier == LicenseTier.PRO

    /** Allowed before any trial has started; afterwards only with basic access. */
    val canConnectLiveAdapter: Boolean
        get() = !hasTrialEverStarted || hasBasicAccess

    companion object {
        /**
         * Grants no tier, trial or subscription, yet canConnectLiveAdapter stays true because no
         * trial has started.
         */
        fun locked(): EntitlementState = EntitlementState(
            tier = LicenseTier.NONE,
            isTrialActive = false,
            trialExpiresAt = null,
            isSubscriptionActive = false,
            isOfflineGrace = false,
            lastCheckedAt = 0L,
            hasTrialEverStarted = false,
        )
    }
}
