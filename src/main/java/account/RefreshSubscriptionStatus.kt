/*
 * Queries the subscription status for this device and normalises the response into a
 * CachedSubscriptionStatus. The result is persisted through store, and failures map to AuthFailure
 * kinds by HTTP code.
 */
package account

import device.getDeviceId
import de.blinkt.openvpn.auth2.model.CachedSubscriptionStatus
import de.blinkt.openvpn.auth2.model.SubscriptionStatusRequest

internal suspend fun AccountService.refreshSubscriptionStatus(): AuthResult {
    // If looking up the device id throws, deviceId is null and the request is still sent.
    val deviceId = runCatching { getDeviceId(appContext) }.getOrNull()
    val response = try {
        getApi().subscriptionStatus(SubscriptionStatusRequest(deviceId))
    } catch (_: Exception) {
        return AuthFailure(AuthErrorKind.Network)
    }

    if (response.isSuccessful) {
        val body = response.body()
        if (body != null) {
            // A null isPremium counts as not premium. Source and type are trimmed and lowercased,
            // so a type of "  " becomes "" and then null. The current time stamps when the status
            // was fetched.
            val status = CachedSubscriptionStatus(
                body.isPremium == true,
                body.premiumUntil,
                body.source?.trim()?.lowercase(),
                System.currentTimeMillis(),
                body.autoRenew,
                body.type?.trim()?.lowercase()?.ifEmpty { null }
            )
            // Cache the status as JSON.
            store.saveSubscriptionStatus(status)
            return AuthSuccess(status)
        }
    }
    // A 2xx response with no body also reaches this mapping, and nothing is cached.
    return when (response.code()) {
        401 -> AuthFailure(AuthErrorKind.Unauthorized)
        in 500..599 -> AuthFailure(AuthErrorKind.Server)
        else -> AuthFailure(AuthErrorKind.Unknown, parseErrorMessage(response))
    }
}
