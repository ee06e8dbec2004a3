package account

import device.getDeviceId
import de.blinkt.openvpn.auth2.model.CompleteRecoveryRequest

internal suspend fun AccountRecoveryRepository.completeWithToken(
    token: String,
    sessionKey: String
): AuthResult {
    val req = CompleteRecoveryRequest.withRestoreToken(
        token = token,
        deviceId = getDeviceId(appContext)
    )
    // A rejected restore token (400) maps to OtpExpired, and sessionKey is recorded as the auth
    // source.
    return completeRecovery(req, sessionKey, AuthErrorKind.OtpExpired)
}
