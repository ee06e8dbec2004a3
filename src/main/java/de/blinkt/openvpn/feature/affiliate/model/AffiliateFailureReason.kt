package de.blinkt.openvpn.feature.affiliate.model

/**
 * Why the backend declined an attribution ({success:false, reason}). Only an unknown user is worth
 * a retry, after the device registers again; any other reason ends the attribution.
 */
enum class AffiliateFailureReason(val wire: String) {
    USER_NOT_FOUND("user_not_found"),
    UNKNOWN("unknown");

    fun isRetryable(): Boolean = this == USER_NOT_FOUND

    companion object {
        fun fromWire(reason: String?): AffiliateFailureReason =
            entries.firstOrNull { it.wire == reason } ?: UNKNOWN
    }
}
