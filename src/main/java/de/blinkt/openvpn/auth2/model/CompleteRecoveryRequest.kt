package de.blinkt.openvpn.auth2.model

/**
 * Body of an account recovery completion request.
 *
 * Three flows:
 *  - Web-link: [token] + [password]
 *  - OTP:      [email], [otp], [deviceId]
 *  - Restore:  [restoreToken], [deviceId]
 */
data class CompleteRecoveryRequest private constructor(
    val token: String? = null,
    val password: String? = null,
    val email: String? = null,
    val otp: String? = null,
    val restoreToken: String? = null,
    val deviceId: String? = null,
) {
    /**
     * The constructor is private, so these factories are the only way to build a request. Each one
     * sets exactly one flow's fields and leaves all others null, so a single request never mixes
     * fields from two flows.
     */
    companion object {
        /** OTP flow. */
        fun withCode(
            email: String,
            otp: String,
            deviceId: String,
        ): CompleteRecoveryRequest = CompleteRecoveryRequest(
            email = email,
            otp = otp,
            deviceId = deviceId,
        )

        /** Web-link flow. */
        fun withLink(
            token: String,
            password: String,
        ): CompleteRecoveryRequest = CompleteRecoveryRequest(
            token = token,
            password = password,
        )

        /** Restore-token flow; sends no password. */
        fun withRestoreToken(
            restoreToken: String,
            deviceId: String,
        ): CompleteRecoveryRequest = CompleteRecoveryRequest(
            restoreToken = restoreToken,
            deviceId = deviceId,
        )
    }
}
