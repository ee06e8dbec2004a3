package de.blinkt.openvpn.auth2.model

/**
 * Re-authentication payload for [DeleteAccountRequest].
 */
data class DeleteReauth(
    val provider: String,
    val challengeId: String,
    val idToken: String,
) {
    // Leaves the challenge id and token out of the text.
    override fun toString(): String = "DeleteReauth(provider=$provider)"

    companion object {
        /**
         * A value for [provider]; toString still shows it, unlike the other fields.
         */
        const val PROVIDER_GOOGLE = "google"
    }
}
