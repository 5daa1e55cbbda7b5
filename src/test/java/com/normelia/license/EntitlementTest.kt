/*
 * Checks LicenseTier parsing and how EntitlementState combines tier, trial and subscription flags
 * into access, by copying a locked state and changing one field at a time.
 */
package com.normelia.license

import com.normelia.license.model.EntitlementState
import com.normelia.license.model.LicenseTier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Which tier and trial state grant which access. */
@RunWith(RobolectricTestRunner::class)
class EntitlementTest {

    @Test
    fun tierParsingIgnoresCaseAndFallsBackToNone() {
        assertEquals(LicenseTier.PRO, LicenseTier.fromString("Pro"))
        assertEquals(LicenseTier.BASIC, LicenseTier.fromString("BASIC"))
        // A name outside the known tiers maps to NONE, the same as null, rather than failing.
        assertEquals(LicenseTier.NONE, LicenseTier.fromString("gold"))
        assertEquals(LicenseTier.NONE, LicenseTier.fromString(null))
    }

    @Test
    fun accessFollowsTrialTierAndSubscription() {
        val locked = EntitlementState.locked()
        assertFalse(locked.hasBasicAccess)
        // Before any trial has started, a locked state still allows a live connection, so a first
        // connect is possible.
        assertTrue(locked.canConnectLiveAdapter)

        val trial = locked.copy(isTrialActive = true, hasTrialEverStarted = true)
        assertTrue(trial.hasProAccess)

        // Once a trial has started and is no longer active, the live adapter is refused until a
        // tier or subscription is added.
        val trialOver = locked.copy(hasTrialEverStarted = true)
        assertFalse(trialOver.canConnectLiveAdapter)
        assertFalse(trialOver.hasProAccess)

        val basic = trialOver.copy(tier = LicenseTier.BASIC)
        assertTrue(basic.canConnectLiveAdapter)
        assertFalse(basic.hasProAccess)

        // An active subscription with tier NONE grants basic access only; pro access comes from
        // the PRO tier or an active trial.
        val subscribed = trialOver.copy(isSubscriptionActive = true)
        assertTrue(subscribed.hasBasicAccess)
        assertFalse(subscribed.hasProAccess)
        assertTrue(trialOver.copy(tier = LicenseTier.PRO).hasProAccess)
    }
}
