/*
 * Sends a recovery-completion request that pairs the activity's recovery token with the given
 * link; any exception is swallowed and returned as null.
 */
package de.blinkt.openvpn.activities

import api.ApiClientHolder
import de.blinkt.openvpn.auth2.model.CompleteRecoveryRequest
import de.blinkt.openvpn.auth2.model.AuthResponse
import retrofit2.Response

suspend fun accountRecoveryComplete(activity: AccountRecoveryV2Activity, link: String): Response<AuthResponse>? {
    return runCatching {
        ApiClientHolder.api().completeRecovery(
            CompleteRecoveryRequest.withLink(activity.recoveryToken, link)
        )
    }.getOrNull()
}
