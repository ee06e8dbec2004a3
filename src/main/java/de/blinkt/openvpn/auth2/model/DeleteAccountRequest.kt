package de.blinkt.openvpn.auth2.model

/**
 * Body of an account deletion request. All fields are optional.
 */
data class DeleteAccountRequest(
    val password: String? = null,
    val reason: String? = null,
    val reauth: DeleteReauth? = null,
)
