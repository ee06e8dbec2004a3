/*
 * Runs fetchUser on the IO dispatcher and hands the outcome to a callback. The result is either a
 * UserProfile built from the UserDto or an error string.
 */
package account

import de.blinkt.openvpn.auth2.model.UserDto
import de.blinkt.openvpn.auth2.model.UserProfile

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AccountService.loadProfile(
    callback: UserProfileCallback,
    tag: UserProfileLoader
) {
    // Only the network call moves to IO. The callback runs back on the caller's dispatcher once
    // withContext returns.
    val result = withContext(Dispatchers.IO) {
        fetchUser()
    }
    if (result is AuthSuccess) {
        // This cast relies on fetchUser putting a UserDto into every AuthSuccess.
        val user = result.data as UserDto
        callback.onSuccess(
            UserProfile(
                user.id,
                user.email,
                "",
                "",
                null,
                user.createdAt,
                user.updatedAt
            )
        )
    } else {
        // When the failure carries no message, the callback receives the fixed text "Failed to
        // load profile".
        callback.onError((result as AuthFailure).message ?: "Failed to load profile")
    }
}
