package com.normelia.license.model

/**
 * The checkout session the license server opened; the user completes payment at [url].
 */
data class CheckoutResponse(
    val url: String,
)
