package de.blinkt.openvpn.auth2.model

/**
 * Body of a password change request.
 */
data class ChangePasswordRequest(
    val currentPassword: String,
    val newPassword: String,
)
