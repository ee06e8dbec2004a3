/*
 * Sends an old/new password change request and returns the response, or null when the call throws
 * anything except cancellation.
 */
package de.blinkt.openvpn.activities

import api.ApiClientHolder
import de.blinkt.openvpn.auth2.model.ChangePasswordRequest
import android.util.Log
import retrofit2.Response
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun ChangePasswordV2Activity.changePassword(
    oldPassword: String,
    newPassword: String,
): Response<okhttp3.ResponseBody?>? {
    return try {
        ApiClientHolder.service().changePassword(ChangePasswordRequest(oldPassword, newPassword))
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation still propagates instead of being turned into a null
        // result.
        throw e
    } catch (e: Throwable) {
        Log.w("ChangePassword", "changePassword failed", e)
        null
    }
}
