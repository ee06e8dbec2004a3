/*
 * Watches the connection snapshot flow and, whenever the kill-switch flag changes, posts a job to
 * the handler that launches an always-on probe in the given scope.
 */
package app.alwayson

import android.content.Context
import android.os.Handler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.launch
import vpn.state.VpnConnectionState

/** Collects the connection snapshot flow and hands each change over to [handler]. */
internal class HandlerDispatchCoroutine(private val handler: Handler, private val context: Context) {
    suspend operator fun invoke(sup: CoroutineScope) {
        // The first snapshot always passes, and later ones pass only when killSwitchEngaged
        // differs.
        VpnConnectionState.snapshotFlow
            .distinctUntilChangedBy { it.killSwitchEngaged }
            .collect {
                handler.post { sup.launch { AlwaysOnProber.instance.probeAndLog(context, "state-change") } }
            }
    }
}
