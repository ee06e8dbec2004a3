package app.vpn

import android.content.Context

/**
 * Step run by [ConnectCoordinator] before the active engine is torn down;
 * quiesces [MultiProtocolManager].
 */
class TeardownContinuation(val context: Context) {
    suspend operator fun invoke() {
        // Exceptions from quiesce propagate out of ConnectCoordinator.bringUp uncaught.
        MultiProtocolManager.quiesce()
    }
}
