package de.blinkt.openvpn.loyaltyservice.v2.model

/**
 * Standard v2 error response format.
 */
data class LoyaltyV2Error(
    val success: Boolean? = null,
    val error: String? = null,
    val message: String? = null,
    val statusCode: Int? = null,
    val timestamp: String? = null,
) {
    /** Returns the best available user-facing message, if any. */
    fun bestMessage(): String? {
        // message wins over error, and blank strings count as absent, so null means neither has
        // text.
        if (!message.isNullOrBlank()) return message
        if (!error.isNullOrBlank()) return error
        return null
    }
}
