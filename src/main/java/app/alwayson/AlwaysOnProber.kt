package app.alwayson

import android.content.Context
import android.content.ServiceConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber
import vpn.state.VpnConnectionState
import kotlin.jvm.internal.Ref

/**
 * On-demand prober: binds AlwaysOnEntryService to read the two state flags
 * (always-on, lockdown) and stores them in [AlwaysOnStateStore].
 */
internal class AlwaysOnProber {
    suspend fun probeAndLog(context: Context, reason: String): Snapshot? {
        val appCtx = context.applicationContext
        // No probe is run unless the VPN is connected or the kill switch is engaged.
        if (!VpnConnectionState.isConnected() && !VpnConnectionState.snapshotFlow.value.killSwitchEngaged) return null
        val res = runProbe(appCtx) ?: return null
        val lockdown = res.second
        val alwaysOn = res.first
        // Checked again because the state can change during the bind (up to 2000 ms) and the
        // query. A result that arrives after the condition has cleared is not stored.
        if (!VpnConnectionState.isConnected() && !VpnConnectionState.snapshotFlow.value.killSwitchEngaged) return null
        Timber.d("probe($reason): alwaysOn=$alwaysOn lockdown=$lockdown")
        AlwaysOnStateStore.update(appCtx, alwaysOn == true, lockdown, AlwaysOnSource.PROBE)
        return AlwaysOnStateStore.current(appCtx)
    }

    internal companion object {
        val instance: AlwaysOnProber = AlwaysOnProber()

        /**
         * Returns (alwaysOn, lockdown), or null when the service could not be
         * bound within the timeout.
         */
        suspend fun runProbe(context: Context): Pair<Boolean?, Boolean?>? {
            val resultHolder = Ref.ObjectRef<ServiceConnection?>()
            // Null here covers three cases: a timeout, a refused bind, and a binder that is not a
            // BlockReason.
            val r = withTimeoutOrNull(2000L) { AlwaysOnProbeCoroutine(resultHolder, context)() }
            try {
                if (r == null) return null
                // query() runs on Dispatchers.IO, not on the caller's dispatcher.
                return withContext(Dispatchers.IO) { r.query() }
            } finally {
                // the probe binding is released on every exit path
                (resultHolder.element)?.let { runCatching { context.unbindService(it) } }
            }
        }
    }
}
