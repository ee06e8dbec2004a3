package account

import device.getDeviceId
import de.blinkt.openvpn.auth2.model.CompleteRecoveryRequest

internal suspend fun AccountRecoveryRepository.completeWithCode(
    email: String,
    code: String
): AuthResult {
    // Email is trimmed and lowercased and the code trimmed before sending.
    val req = CompleteRecoveryRequest.withCode(
        email = email.trim().lowercase(),
        code = code.trim(),
        deviceId = getDeviceId(appContext)
    )
    // A 400 maps to OtpInvalid, and the session is saved with source "unknown".
    return completeRecovery(req, "unknown", AuthErrorKind.OtpInvalid)
}
