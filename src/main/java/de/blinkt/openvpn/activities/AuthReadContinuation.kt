package de.blinkt.openvpn.activities

import kotlinx.coroutines.Deferred

/**
 * Awaits the auth-flag read started in [startupRouting].
 */
internal suspend fun MainActivity.readAuth(authJob: Deferred<Pair<Boolean, Boolean>>): Pair<Boolean, Boolean> {
    // Cancelling this wait does not cancel authJob itself.
    return authJob.await()
}
