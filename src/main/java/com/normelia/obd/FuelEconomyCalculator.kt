package com.normelia.obd

object FuelEconomyCalculator {

    // ── Unit conversion constants ──────────────────────────────────────────

    private const val KMH_PER_MPH = 1.60934

    /**
     * US customary gallon: 3.78541 liters.
     */
    internal const val LITERS_PER_GALLON = 3.78541

    /**
     * Stoichiometric A/F ratio for gasoline (mass basis).
     */
    internal const val STOICH_AFR_GASOLINE = 14.7

    /**
     * Approximate mass of one US gallon of gasoline (grams): 6.17 lb × 453.6 g/lb.
     */
    internal const val GRAMS_FUEL_PER_GALLON = 2800.0

    /**
     * L/100km conversion constant: 235.214
     * Derivation: 100 km × 3.78541 L/gal ÷ 1.60934 km/mi = 235.214
     */
    private const val L_PER_100KM_CONSTANT = 235.214

    /** Guard against session averages with fewer than 0.05 km of travel. */
    private const val MIN_SESSION_KM = 0.05

    // ── Result type ────────────────────────────────────────────────────────

    /**
     * Represents a single instantaneous fuel-economy reading.
     *
     * @param value         The economy value (mpg or L/100km) or fuel rate (L/h or gal/h)
     *                      depending on [isRateOnly].
     * @param isRateOnly    True when speed is too low to compute distance-based economy —
     *                      the caller should display [value] with [unitLabel] as a consumption
     *                      rate instead (e.g. idling, parked).
     * @param unitLabel     Pre-formatted unit string for the caller to display directly.
     *                      One of: "mpg" / "L/100km" / "L/h" / "gal/h".
     */
    data class FuelEconomyReading(
        val value: Double,
        val isRateOnly: Boolean,
        val unitLabel: String,
    )

    // ── Instantaneous economy ──────────────────────────────────────────────

    /**
     * Compute instantaneous fuel economy from raw PID readings.
     *
     * Resolution order for fuel consumption rate:
     *   1. Use [fuelRateLph] directly if > 0
     *   2. Derive from [mafGps] using the stoichiometric AFR and the mass of a
     *      gallon of gasoline, converted to L/h
     *   3. If both are absent or zero, return null
     *
     * Distance efficiency:
     *   speed > 0  → mpg / L/100km  (isRateOnly = false)
     *   otherwise  → fuel rate      (isRateOnly = true)
     *
     * Conversion chain (US units):
     *   mpg    = (km/h ÷ 1.60934) ÷ (L/h ÷ 3.78541)   — winds up as miles/hr ÷ gal/hr
     *   L/100km = 235.214 ÷ mpg                          — inverse of mpg (by construction)
     *
     * @param fuelRateLph  Fuel rate in liters per hour; null when sensor absent.
     * @param mafGps       MAF in grams per second; null when absent.
     * @param speedKmh     Vehicle speed in km/h.
     * @param isMetric     True → L/100km; False → mpg.
     * @return FuelEconomyReading or null if no fuel-flow data is available.
     */
    fun instantaneousEconomy(
        fuelRateLph: Double?,
        mafGps: Double?,
        speedKmh: Double?,
        isMetric: Boolean,
    ): FuelEconomyReading? {
        // Resolve fuel consumption rate in L/h.
        val consumptionRateLph: Double = when {
            // A zero or negative PID reading is treated as absent, so MAF is tried next instead of
            // reporting zero consumption.
            fuelRateLph != null && fuelRateLph > 0.0 -> fuelRateLph
            // Example: 10 g/s gives 36000 / (14.7 × 2800) ≈ 0.875 gal/h, about 3.31 L/h.
            mafGps != null && mafGps > 0.0 -> {
                // Fuel mass = MAF / stoich AFR; grams per hour ÷ grams per gallon → gal/h → L/h
                mafGps * 3600.0 / (STOICH_AFR_GASOLINE * GRAMS_FUEL_PER_GALLON) * LITERS_PER_GALLON
            }
            else -> return null   // no fuel-flow source — skip
        }

        // Convert to gallons/hr for the mpg path, or work in L/h for L/100km.
        val gallonsPerHour = consumptionRateLph / LITERS_PER_GALLON

        // Null, zero or negative speed goes to rate-only mode, because a distance-based figure
        // needs movement.
        return if (speedKmh != null && !(speedKmh <= 0.0)) {
            // ── Distance-based efficiency ──────────────────────────────────
            val speedMph = speedKmh / KMH_PER_MPH
            // gallonsPerHour is always above zero here, so this cannot divide by zero. Example: 60
            // km/h at 3.31 L/h is 37.28 mph ÷ 0.875 gal/h ≈ 42.6 mpg.
            val mpg = speedMph / gallonsPerHour

            if (isMetric) {
                // Guards the division below; it also rejects NaN, because NaN > 0 is false.
                // Example: 235.214 ÷ 42.6 ≈ 5.52 L/100km.
                if (!(mpg > 0.0)) return null
                FuelEconomyReading(
                    value = L_PER_100KM_CONSTANT / mpg,
                    isRateOnly = false,
                    unitLabel = "L/100km",
                )
            } else {
                FuelEconomyReading(
                    value = mpg,
                    isRateOnly = false,
                    unitLabel = "mpg",
                )
            }
        } else {
            // ── Rate-only mode (stationary / idling) ───────────────────────
            if (isMetric) {
                // Rate-only value is the L/h figure itself, whether it came from the fuel-rate PID
                // or from MAF.
                FuelEconomyReading(
                    value = consumptionRateLph,
                    isRateOnly = true,
                    unitLabel = "L/h",
                )
            } else {
                FuelEconomyReading(
                    value = gallonsPerHour,
                    isRateOnly = true,
                    unitLabel = "gal/h",
                )
            }
        }
    }

    // ── Session accumulator ────────────────────────────────────────────────

    /**
     * Mutable accumulator for session-average fuel economy.
     *
     * Each accumulate call receives a time-slice of dtSeconds together with the
     * fuelRateLph and speedKmh readings for that slice, and adds rate × duration
     * to the running totals.
     *
     * reset() clears all state.
     *
     * Thread-safety: NOT thread-safe; calls must be externally synchronized.
     */
    class SessionAccumulator {

        /** Total fuel consumed (liters). */
        var totalLitersUsed: Double = 0.0
            /**
             * Totals change only through accumulate and reset.
             */
            private set

        /** Total distance traveled (km). */
        var totalKmTraveled: Double = 0.0
            private set

        /**
         * Integrate one time slice.
         *
         * @param fuelRateLph  Fuel consumption rate in L/h for this slice.
         * @param speedKmh     Speed in km/h for this slice.
         * @param dtSeconds    Duration of this slice in seconds.
         */
        fun accumulate(fuelRateLph: Double, speedKmh: Double, dtSeconds: Double) {
            // A zero, negative, NaN or infinite slice is dropped so one bad timestamp cannot
            // poison both totals.
            if (dtSeconds <= 0.0 || dtSeconds.isNaN() || dtSeconds.isInfinite()) return

            // Example: a 2 s slice at 1.5 L/h and 60 km/h adds about 0.00083 L and 0.033 km.
            val dtHours = dtSeconds / 3600.0
            totalLitersUsed += fuelRateLph * dtHours
            totalKmTraveled += speedKmh * dtHours
        }

        /**
         * Session-average fuel economy.
         *
         * Returns null when totalKmTraveled < [MIN_SESSION_KM] (0.05 km) — too
         * short a trip to produce a meaningful average (e.g. just started moving).
         *
         * @param isMetric True → L/100km; False → mpg.
         */
        fun sessionAverageEconomy(isMetric: Boolean): Double? {
            // 0.05 km is 50 m of travel.
            if (totalKmTraveled < MIN_SESSION_KM) return null
            if (totalLitersUsed <= 0.0) return null

            val gallonsUsed = totalLitersUsed / LITERS_PER_GALLON
            val milesTraveled = totalKmTraveled / KMH_PER_MPH
            val mpg = milesTraveled / gallonsUsed

            // Catches NaN, infinite or non-positive results from extreme totals.
            if (mpg.isNaN() || mpg.isInfinite() || mpg <= 0.0) return null

            return if (isMetric) {
                // Computed straight from liters and km; it matches 235.214 ÷ mpg up to rounding.
                totalLitersUsed / totalKmTraveled * 100.0  // L/100 km
            } else {
                mpg
            }
        }

        /** Reset all accumulators. */
        fun reset() {
            totalLitersUsed = 0.0
            totalKmTraveled = 0.0
        }
    }
}
