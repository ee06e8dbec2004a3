package app.vpn

import android.content.Context
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull

/**
 * One connect to a batch through [MultiProtocolManager], awaited: [ConnectedState] with the
 * session's protocol, [ConnectFailedState] with the manager's reason, or [ConnectCancelled] when
 * the connect job ended without a result (a newer connect or a disconnect took over).
 */
object ConnectTokenFetchJob {
    suspend operator fun invoke(context: Context, batchId: String, countryCode: String?, displayName: String?): ConnectState {
        val result = CompletableDeferred<ConnectState>()
        MultiProtocolManager.connect(context, batchId, displayName, countryCode, false) { outcome ->
            result.complete(
                when (outcome) {
                    is ConnectedSnapshot -> ConnectedState(outcome.protocol, outcome.batchId, outcome.objectId)
                    is ConnectFailed -> ConnectFailedState(outcome.reason)
                    else -> ConnectFailedState(outcome.toString())
                }
            )
        }
        while (true) {
            withTimeoutOrNull(250L) { result.await() }?.let { return it }
            // The job's completion handlers give the result right after it stops being active.
            if (!MultiProtocolManager.isConnectActive()) {
                return withTimeoutOrNull(500L) { result.await() } ?: ConnectCancelled.INSTANCE
            }
        }
    }
}
