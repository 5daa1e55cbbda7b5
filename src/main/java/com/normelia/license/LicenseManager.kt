package com.normelia.license

import android.content.Context
import com.normelia.license.model.EntitlementState
import com.normelia.license.model.LicenseTier
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * LicenseManager orchestrates the 24-hour trial lifecycle and license sync with polling.
 *
 * Responsibilities:
 * - Start a 24-hour trial on first launch, falling back to a local trial when offline.
 * - Fetch subscription state from the license server.
 * - Cache tier + active status locally for offline use.
 * - Expose a unified [entitlement] StateFlow consumed by the UI.
 * - Trigger revalidation when the cache was last checked > 12 hours ago.
 * - Apply a 30-day offline grace period from the last successful validation.
 * - Begin checkout via [startCheckout] and poll the license state via [pollUntilActive].
 *
 * Cache: SharedPreferences ("normelia_license")
 *   - cached_tier              : LicenseTier name
 *   - cached_active            : Boolean
 *   - cached_current_period_end: Long (epoch ms), 0 = not set
 *   - cached_last_checked_at   : Long (epoch ms)
 *   - cached_email             : String
 *   - last_validated_at        : Long (epoch ms) — for 30-day grace period
 *   - trial_started_at         : Long (epoch ms)
 *   - trial_expires_at         : Long (epoch ms)
 *
 * @see LicenseApiClient
 * @see EntitlementState
 */
class LicenseManager(
    private val context: Context,
    private val apiClient: LicenseApiClient = LicenseApiClient(),
    private val deviceIdProvider: DeviceIdProvider = DeviceIdProvider(context)
) {
    private companion object {
        const val PREFS_NAME = "normelia_license"

        const val KEY_CACHED_TIER = "cached_tier"
        const val KEY_CACHED_ACTIVE = "cached_active"
        const val KEY_CACHED_CURRENT_PERIOD_END = "cached_current_period_end"
        const val KEY_CACHED_LAST_CHECKED_AT = "cached_last_checked_at"
        const val KEY_CACHED_EMAIL = "cached_email"
        const val KEY_LAST_VALIDATED_AT = "last_validated_at"
        const val KEY_TRIAL_STARTED_AT = "trial_started_at"
        const val KEY_TRIAL_EXPIRES_AT = "trial_expires_at"

        /** How often to re-check the license server while online (12 hours). */
        const val REVALIDATION_INTERVAL_MS: Long = 12L * 60 * 60 * 1000

        /** Maximum offline grace period after a successful validation (30 days). */
        const val OFFLINE_VALIDATION_TTL_MS: Long = 30L * 24 * 60 * 60 * 1000

        /** Trial duration: 24 hours. */
        const val TRIAL_DURATION_MS: Long = 24L * 60 * 60 * 1_000

        /** Plan identifiers accepted by [startCheckout]. */
        const val PLAN_BASIC = "basic"
        const val PLAN_PRO = "pro"
    }

    /** Set by refreshLicense() on failure; cleared on successful refresh. */
    private var lastRefreshWasOfflineGrace: Boolean = false

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private val _entitlement = MutableStateFlow(EntitlementState.locked())

    /** Observable entitlement state — updated after every revalidation attempt. */
    val entitlement: StateFlow<EntitlementState> = _entitlement

    /**
     * This must run after prefs and _entitlement are initialised, so it depends on declaration
     * order. Collectors then see the cached state instead of the initial locked() value.
     */
    init {
        recomputeEntitlementFromCache()
    }

    // -------------------------------------------------------------------------
    // Trial lifecycle
    // -------------------------------------------------------------------------

    /**
     * Ensure the trial has been started for this device.
     * Idempotent — no-op if trial_started_at is already set (non-zero).
     *
     * Asks the license server to start the trial. On failure, falls back
     * to a locally-generated trial expiry ([TRIAL_DURATION_MS] from now) so the
     * trial flow is never blocked by connectivity.
     */
    suspend fun ensureTrialStarted(): Result<Unit> {
        // Only the start time gates idempotency. Once it is non-zero, no further server call is
        // made, even if the expiry is zero.
        if (trialStartedAt != 0L) return Result.success(Unit)
        val deviceId = deviceIdProvider.getOrCreateDeviceId()
        // A network or server error is turned into null and never reaches the caller. The function
        // always returns success.
        val response = apiClient.postTrial(deviceId).getOrNull()
        if (response != null) {
            trialStartedAt = response.trialStartedAt
            trialExpiresAt = response.trialExpiresAt
        } else {
            // Fall back to local wall-clock: if the network call failed we start the
            // trial immediately so the user isn't blocked.
            val now = System.currentTimeMillis()
            trialStartedAt = now
            trialExpiresAt = now + TRIAL_DURATION_MS
        }
        // Republishes state so collectors see the new trial without waiting for a refresh.
        recomputeEntitlementFromCache()
        return Result.success(Unit)
    }

    // -------------------------------------------------------------------------
    // License refresh + polling
    // -------------------------------------------------------------------------

    /**
     * Fetch the current subscription state from the license server and update the local cache.
     *
     * On success: caches all fields and updates last_validated_at to now.
     * On failure: falls back to the offline grace period — if the last
     * successful validation was within [OFFLINE_VALIDATION_TTL_MS], the existing
     * cached state is preserved. If the grace period has also expired,
     * effective entitlement becomes NONE/inactive.
     *
     * @param email The account email address. Null if not available.
     */
    suspend fun refreshLicense(email: String?): Result<Unit> {
        val deviceId = deviceIdProvider.getOrCreateDeviceId()
        val result = apiClient.getLicense(email, deviceId)
        // Either branch ends in a recompute, so entitlement is republished after every attempt,
        // including failed ones.
        return result.fold(
            onSuccess = { response ->
                cachedTier = response.tier
                cachedActive = response.active
                cachedCurrentPeriodEnd = response.currentPeriodEnd ?: 0L
                if (!email.isNullOrBlank()) cachedEmail = email
                val now = System.currentTimeMillis()
                cachedLastCheckedAt = now
                lastValidatedAt = now  // refresh the 30-day grace window
                lastRefreshWasOfflineGrace = false
                recomputeEntitlementFromCache()
                Result.success(Unit)
            },
            onFailure = { error ->
                // Failure — the cached tier + active flags are the source of
                // truth. Stamp last_checked_at with the attempt time. The 30-day grace
                // window from lastValidatedAt decides whether
                // recomputeEntitlementFromCache keeps them in effect; once that window
                // is exceeded the user is locked out.
                cachedLastCheckedAt = System.currentTimeMillis()
                lastRefreshWasOfflineGrace = cachedActive
                recomputeEntitlementFromCache()
                Result.failure(error)
            }
        )
    }

    /**
     * Returns true if the cache was last checked longer ago than
     * [REVALIDATION_INTERVAL_MS] (12 hours), or if it has never been checked.
     */
    fun shouldRevalidate(): Boolean {
        val lastChecked = cachedLastCheckedAt
        if (lastChecked == 0L) return true
        // Strict ">": a check exactly 12 h (43,200,000 ms) ago does not yet trigger revalidation.
        return (System.currentTimeMillis() - lastChecked) > REVALIDATION_INTERVAL_MS
    }

    // -------------------------------------------------------------------------
    // Checkout + polling
    // -------------------------------------------------------------------------

    /**
     * Start a checkout session for the specified plan.
     *
     * Requests a checkout URL from the license server and returns it to the caller.
     *
     * @param email Email address to pre-fill on the checkout page.
     * @param plan  Plan identifier: [PLAN_BASIC] or [PLAN_PRO].
     * @return Result with the checkout URL on success.
     */
    suspend fun startCheckout(email: String?, plan: String): Result<String> {
        // The plan is rejected before any device ID is created or a request is sent.
        if (plan != PLAN_BASIC && plan != PLAN_PRO) {
            return Result.failure(
                IllegalArgumentException("Invalid plan '$plan' — expected '$PLAN_BASIC' or '$PLAN_PRO'")
            )
        }
        val deviceId = deviceIdProvider.getOrCreateDeviceId()
        return apiClient.postCheckout(email, plan, deviceId).map { it.url }
    }

    /**
     * Poll the license server until the subscription shows active=true, up to [maxAttempts]
     * attempts at [intervalMs] ms apart.
     *
     * @param email       Email to pass to refreshLicense for each poll.
     * @param maxAttempts Maximum number of poll attempts (default 20).
     * @param intervalMs  Delay between attempts in ms (default 3000 = 3 s).
     * @return Result with the final EntitlementState on success (active=true);
     *         Result.failure if the subscription never became active.
     */
    suspend fun pollUntilActive(
        email: String,
        maxAttempts: Int = 20,
        intervalMs: Long = 3_000L
    ): Result<EntitlementState> {
        repeat(maxAttempts) { attempt ->
            refreshLicense(email)
            val state = entitlement.value
            if (state.isSubscriptionActive) {
                return Result.success(state)
            }
            // No delay after the last attempt. With the defaults, 20 attempts wait at most 19 ×
            // 3,000 ms = 57 s, plus request time.
            if (attempt < maxAttempts - 1) {
                delay(intervalMs)
            }
        }
        // Also reached when maxAttempts is zero or negative, since repeat then runs no iterations.
        return Result.failure(
            IllegalStateException("Timed out waiting for subscription to become active after $maxAttempts attempts")
        )
    }

    // -------------------------------------------------------------------------
    // Cached data accessors (used by UI)
    // -------------------------------------------------------------------------

    /** Returns the cached email from the last successful license refresh. */
    fun getCachedEmail(): String? = cachedEmail

    // -------------------------------------------------------------------------
    // Internal — entitlement recomputation
    // -------------------------------------------------------------------------

    private fun recomputeEntitlementFromCache() {
        val now = System.currentTimeMillis()
        val expiresAt = trialExpiresAt
        // A zero expiry means no trial was ever recorded. The strict "<" ends the trial exactly at
        // the expiry instant.
        val trialActive = expiresAt != 0L && now < expiresAt
        val startedAt = trialStartedAt

        var tier = cachedTier
        var isActive = cachedActive
        val lastChecked = cachedLastCheckedAt

        // 30-day validation grace: if the last successful validation was outside the
        // OFFLINE_VALIDATION_TTL window, this device requires a fresh check before the
        // paid tier is honoured.
        val lastValidated = lastValidatedAt
        // Zero means never validated, so only a recorded validation can go stale. Strict ">":
        // validated 31 days ago gives 2,678,400,000 ms, which exceeds 2,592,000,000 ms (30 days),
        // so the cache is stale.
        val validationIsStale = lastValidated != 0L &&
            (System.currentTimeMillis() - lastValidated) > OFFLINE_VALIDATION_TTL_MS
        if (validationIsStale) {
            // Only a paid or active cache is downgraded. A cache that is already NONE and inactive
            // passes through unchanged.
            if (isActive || tier != LicenseTier.NONE) {
                // Cached validation is outside the grace window — drop paid state until
                // the next successful refresh.
                tier = LicenseTier.NONE
                isActive = false
            }
        }

        _entitlement.value = EntitlementState(
            tier = tier,
            isTrialActive = trialActive,
            trialExpiresAt = if (expiresAt == 0L) null else expiresAt,
            isSubscriptionActive = isActive,
            isOfflineGrace = lastRefreshWasOfflineGrace && !validationIsStale,
            lastCheckedAt = lastChecked,
            hasTrialEverStarted = startedAt != 0L
        )
    }

    // -------------------------------------------------------------------------
    // SharedPreferences accessors
    // -------------------------------------------------------------------------

    private var trialStartedAt: Long
        get() = prefs.getLong(KEY_TRIAL_STARTED_AT, 0L)
        set(value) = prefs.edit().putLong(KEY_TRIAL_STARTED_AT, value).apply()

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background. A
     * getter called right after a setter therefore sees the new value.
     */
    private var trialExpiresAt: Long
        get() = prefs.getLong(KEY_TRIAL_EXPIRES_AT, 0L)
        set(value) = prefs.edit().putLong(KEY_TRIAL_EXPIRES_AT, value).apply()

    private var cachedTier: LicenseTier
        get() = LicenseTier.fromString(prefs.getString(KEY_CACHED_TIER, null))
        set(value) = prefs.edit().putString(KEY_CACHED_TIER, value.name).apply()

    private var cachedActive: Boolean
        get() = prefs.getBoolean(KEY_CACHED_ACTIVE, false)
        set(value) = prefs.edit().putBoolean(KEY_CACHED_ACTIVE, value).apply()

    @Suppress("unused")
    private var cachedCurrentPeriodEnd: Long
        get() = prefs.getLong(KEY_CACHED_CURRENT_PERIOD_END, 0L)
        set(value) = prefs.edit().putLong(KEY_CACHED_CURRENT_PERIOD_END, value).apply()

    private var cachedLastCheckedAt: Long
        get() = prefs.getLong(KEY_CACHED_LAST_CHECKED_AT, 0L)
        set(value) = prefs.edit().putLong(KEY_CACHED_LAST_CHECKED_AT, value).apply()

    private var lastValidatedAt: Long
        get() = prefs.getLong(KEY_LAST_VALIDATED_AT, 0L)
        set(value) = prefs.edit().putLong(KEY_LAST_VALIDATED_AT, value).apply()

    /**
     * Only a non-blank email from a successful refresh is stored.
     */
    private var cachedEmail: String?
        @JvmName("readCachedEmail") get() = if (prefs.contains(KEY_CACHED_EMAIL)) prefs.getString(KEY_CACHED_EMAIL, null) else null
        set(value) {
            // A null value is ignored, so once stored the email can be overwritten but never
            // cleared through this property.
            if (value != null) prefs.edit().putString(KEY_CACHED_EMAIL, value).apply()
        }
}
