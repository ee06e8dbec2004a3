/*
 * Holds a required challengeId and an optional expiresIn that defaults to null.
 */
package de.blinkt.openvpn.auth2.model

data class ReauthChallengeResponse(
    val challengeId: String,
    val expiresIn: Int? = null
)
