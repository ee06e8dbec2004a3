/*
 * Starts a warm-up service for the VPN engine named by a source string, so that engine's process
 * is already running before a connection is made. prewarm fires and forgets: it checks a feature
 * flag, skips low-RAM devices and a backgrounded app, then starts the matching service.
 * warmAndAwait2 checks only the flag, binds on the IO dispatcher, and waits up to a timeout on a
 * deferred it shares with the service connection.
 */
package app.vpn

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import app.dispatch3.DispatchRunnable
import appcontext.ContextHolder
import util.AppLog
import de.blinkt.openvpn.vpnservice.engine.OpenVpnWarmService
import de.blinkt.openvpn.vpnservice.engine.WireGuardWarmService
import de.blinkt.openvpn.vpnservice.engine.XrayWarmService
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

object EnginePrewarmer {

    private const val TAG = "EnginePrewarmer"

    @JvmStatic
    fun prewarm(context: Context, source: String?) {
        // The flag defaults to on, so a missing holder context or an absent key both leave
        // prewarming enabled.
        val enabled = ContextHolder.context
            ?.getSharedPreferences("feature_flags", Context.MODE_PRIVATE)
            ?.getBoolean("use_engine_prewarm", true) ?: true
        if (!enabled) return

        val app = context.applicationContext
        // The platform low-RAM flag decides outright; otherwise total memory is converted to whole
        // megabytes and compared.
        val lowRam = try {
            val am = app.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            if (am == null) {
                false
            } else if (am.isLowRamDevice) {
                true
            } else {
                // totalMem is in bytes; a zero reading is not gated.
                val memInfo = ActivityManager.MemoryInfo()
                am.getMemoryInfo(memInfo)
                val totalMb = memInfo.totalMem / (1024L * 1024L)
                // For example, 2 GiB gives 2048 MB, which is inside 1..3071, so prewarm is
                // skipped; 4 GiB gives 4096 MB and passes.
                val gated = totalMb in 1 until 3072
                if (gated) Log.i(TAG, "[VMP][ConnectFlow] prewarm gate: totalMem=${totalMb}MB < 3072MB")
                gated
            }
        } catch (_: Exception) {
            false // fail-open → prewarm
        }
        if (lowRam) {
            Log.i(TAG, "[VMP][ConnectFlow] prewarm skipped: low-RAM device (${source ?: "?"})")
            return
        }

        // Only a started (visible) process goes on, since starting a service from the background
        // can be refused; if the lifecycle cannot be read, prewarm is skipped.
        val foreground = try {
            ProcessLifecycleOwner.get().lifecycle.currentState
                .isAtLeast(Lifecycle.State.STARTED)
        } catch (_: Exception) {
            false
        }
        if (!foreground) {
            Log.i(TAG, "[VMP][ConnectFlow] prewarm skipped: app not foreground (${source ?: "?"})")
            return
        }

        // Matching is case-insensitive, so "WireGuard" selects the WireGuard service; a null or
        // unrecognised source does nothing, but only after the gates above have run.
        val key = source?.lowercase() ?: return
        val intent = when (key) {
            "openvpn" -> Intent(app, OpenVpnWarmService::class.java).setAction("de.blinkt.openvpn.vpnservice.engine.OVPN_WARM")
            "wireguard" -> Intent(app, WireGuardWarmService::class.java).setAction("de.blinkt.openvpn.vpnservice.engine.WG_WARM")
            "vmpguard" -> Intent(app, XrayWarmService::class.java).setAction("de.blinkt.openvpn.vpnservice.engine.XRAY_WARM")
            else -> return
        }
        // A refused start is logged and swallowed, so the caller sees no exception and the later
        // connect simply starts cold.
        try {
            app.startService(intent)
            Log.i(TAG, "[VMP][ConnectFlow] prewarm requested: $source")
        } catch (e: Exception) {
            AppLog.w(
                "[VMP][ConnectFlow] prewarm start denied (",
                e.javaClass.simpleName,
                ") \u2014 will connect cold",
                TAG
            )
        }
    }

    /**
     * Warm + ảnh-hóa (snapshot) xem tầng ứng đã sống.
     * Trả về TRUE nếu service process sống trong [timeoutMs].
     */
    suspend fun warmAndAwait2(context: Context, source: String?, timeoutMs: Long): Boolean {
        // Unlike prewarm, no low-RAM or foreground gate applies here, and every early exit returns
        // false.
        val enabled = ContextHolder.context
            ?.getSharedPreferences("feature_flags", Context.MODE_PRIVATE)
            ?.getBoolean("use_engine_prewarm", true) ?: true
        if (!enabled) {
            return false
        }
        val app = context.applicationContext
        val key = source?.lowercase() ?: return false
        val data = when (key) {
            "openvpn" -> Pair(OpenVpnWarmService::class.java, "de.blinkt.openvpn.vpnservice.engine.OVPN_WARM")
            "wireguard" -> Pair(WireGuardWarmService::class.java, "de.blinkt.openvpn.vpnservice.engine.WG_WARM")
            "vmpguard" -> Pair(XrayWarmService::class.java, "de.blinkt.openvpn.vpnservice.engine.XRAY_WARM")
            else -> return false
        }
        val host = data.first
        val action = data.second
        // The same deferred goes to the service connection and to the await step, which ties the
        // bind callbacks to the wait below.
        val connectionClosed = CompletableDeferred<Unit>()
        val connection = ProxyServiceConnection(connectionClosed)
        val warmAndBind = WarmAndBindContinuation(app, host, connection, action, null)
        // The bind attempt runs on Dispatchers.IO and reports success; on failure the connection
        // is still unbound, and any error from that is ignored.
        val bound = withContext(Dispatchers.IO, warmAndBind as suspend CoroutineScope.() -> Boolean)
        if (!bound) {
            try {
                app.unbindService(connection)
            } catch (_: Throwable) {
            }
            return false
        }
        // On timeout withTimeoutOrNull returns null, which is reported as false.
        val processAlive = withTimeoutOrNull(timeoutMs, AwaitSourceContinuation(connectionClosed)) ?: false
        Log.i(
            TAG,
            "[VMP][ConnectFlow] warmAndAwait(${source}): processAlive=${processAlive}"
        )
        // The connection is passed to a runnable posted on the main thread 6 s later, so the
        // caller gets its answer without waiting for that step.
        Handler(Looper.getMainLooper())
            .postDelayed(DispatchRunnable(app, 5, connection), 6000L)
        return processAlive
    }
}
