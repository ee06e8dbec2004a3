/*
 * Drives the Xray-based VPN engine by sending intents to its VPN service and reporting status
 * through an optional listener. connect checks the payload, takes a new request id, registers a
 * non-exported state receiver when none is held, and prepares the config on its own thread.
 * disconnect and stopAndAwaitRelease take a new id and send a stop intent, and stopAndAwaitRelease
 * also waits a bounded time for a release signal. Connects and stops draw ids from the same
 * requestCounter, so generation holds the id of the latest request made.
 */
package app.vpn

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.content.ContextCompat
import app.dispatch2.MultiplexReceiver
import app.render.DelayedAction
import app.vpn.callbacks.TaskDispatcher
import de.blinkt.openvpn.vpnservice.engine.XrayVpnService
import de.blinkt.openvpn.vpnservice.model.ResolvedConnection
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull

class XrayEngine(context: Context) : VpnEngine {

    @JvmField
    val appContext: Context = context.applicationContext

    @Volatile
    @JvmField
    var listener: TaskDispatcher? = null

    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    @JvmField
    var generation: Long = 0L

    @JvmField
    val prepareCounter = AtomicLong(0L)

    @JvmField
    val requestCounter = AtomicLong(0L)

    @Volatile
    @JvmField
    var stateReceiver: MultiplexReceiver? = null

    @JvmField
    var cachedState: DelayedAction? = null

    /**
     * Set only while stopAndAwaitRelease waits; completing it ends that wait early.
     */
    @Volatile
    @JvmField
    var pendingRelease: CompletableDeferred<Unit>? = null

    override fun connect(connection: ResolvedConnection) {
        val vmpguard = connection.vmpguard
        // Without a vmpguard payload the call fails fast, before any counter changes or any
        // receiver is registered.
        if (vmpguard == null) {
            notifyState(ConnectStatus.FAILED, "ResolvedConnection has no vmpguard payload")
            return
        }

        prepareCounter.incrementAndGet()
        mainHandler.post(WarmStopTask(this, 1))

        Log.i(TAG, "[VMP][ConnectFlow][Protocol] proto=vmpguard action=START phase=requested server=" + connection.serverName + " — preparing config")
        notifyState(ConnectStatus.CONNECTING, connection.serverName)

        val requestId = requestCounter.incrementAndGet()
        // A later connect or stop overwrites this value; for example, connect takes id 3, then
        // disconnect sets 4, so id 3 no longer equals generation.
        generation = requestId

        // A receiver is registered only when none is held, and later connects and stops reuse it.
        if (stateReceiver == null) {
            val receiver = MultiplexReceiver(8, this)
            ContextCompat.registerReceiver(
                appContext, receiver,
                IntentFilter("de.blinkt.openvpn.vpnservice.engine.XRAY_STATE"),
                ContextCompat.RECEIVER_NOT_EXPORTED,
            )
            stateReceiver = receiver
        }

        // The request id travels with the config preparation, which runs on a dedicated thread and
        // leaves the caller's thread free.
        Thread(ConnectRunnable(vmpguard, this, connection, requestId), "xray-prepare").start()
    }

    override fun disconnect() {
        Log.i(TAG, "[VMP][ConnectFlow][Protocol] proto=vmpguard action=STOP phase=requested — sending ACTION_STOP to service")
        generation = requestCounter.incrementAndGet()
        stopService()
        // DOWN is reported right after the stop intent is sent, without waiting for the service.
        notifyState(ConnectStatus.DOWN, null)
    }

    override suspend fun stopAndAwaitRelease() {
        Log.i(TAG, "[VMP][ConnectFlow][Protocol] proto=vmpguard action=STOP phase=requested (awaitable)")
        // A fresh deferred is made for each call and published before the stop is sent, so a quick
        // release can still reach it.
        val release = CompletableDeferred<Unit>()
        pendingRelease = release
        if (stateReceiver == null) {
            val receiver = MultiplexReceiver(8, this)
            ContextCompat.registerReceiver(
                appContext,
                receiver,
                IntentFilter("de.blinkt.openvpn.vpnservice.engine.XRAY_STATE"),
                ContextCompat.RECEIVER_NOT_EXPORTED,
            )
            stateReceiver = receiver
        }
        generation = requestCounter.incrementAndGet()
        stopService()
        notifyState(ConnectStatus.DOWN, null)
        // Wait up to 4 s for the release to be signalled.
        val completed = withTimeoutOrNull(4_000L) { release.await() }
        Log.i(TAG, "[VMP][ConnectFlow][Protocol] proto=vmpguard action=STOP phase=released osVpnReleased=${ completed != null }")
        // Only its own deferred is cleared; if a second call replaced it in the meantime, the
        // newer one stays in place.
        if (pendingRelease === release) pendingRelease = null
    }

    override fun setCallback(callback: TaskDispatcher) {
        listener = callback
    }

    fun stopService() {
        val ctx = appContext
        // Any failure to send the stop intent is swallowed, so callers still go on to report DOWN.
        runCatching {
            val intent = Intent(ctx, XrayVpnService::class.java).apply {
                action = "de.blinkt.openvpn.vpnservice.engine.XRAY_STOP"
            }
            ctx.startService(intent)
        }
    }

    fun notifyState(status: ConnectStatus, message: String?) {
        listener?.propagateState(this, status, message)
    }

    companion object {

        private const val TAG = "XrayEngine"
    }
}
