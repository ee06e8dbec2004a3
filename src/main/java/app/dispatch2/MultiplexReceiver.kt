package app.dispatch2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import app.render.DelayedAction
import app.vpn.ConnectStatus
import app.vpn.WireGuardEngine
import app.vpn.XrayEngine
import flags.FeatureFlags
import app.dispatch3.EngineTask

/**
 * BroadcastReceiver shared by several components: [kind] selects the behaviour and
 * [target] holds the object that behaviour works on. The WireGuard and VMPGuard engines'
 * state kinds (7, 8) are built; the other kinds wait in MultiplexReceiverPending.kt until their classes come in.
 */
class MultiplexReceiver(
    val kind: Int,
    var target: Any?
) : BroadcastReceiver() {

    /**
     * Every branch returns after handling.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        when (kind) {
            7 -> {
                if (intent != null && intent.action == "de.blinkt.openvpn.vpnservice.engine.WG_STATE") {
                    // A "released" phase completes the teardown barrier whatever token it carries.
                    // The token check applies only to up/failed reports.
                    if (intent.getStringExtra("de.blinkt.openvpn.vpnservice.engine.WG_PHASE") == "released") {
                        Log.i("WireGuardEngine",
                            "[VMP][ConnectFlow][Protocol] proto=wireguard released — completing teardown barrier")
                        (this.target as WireGuardEngine).pendingRelease?.complete(Unit)
                    } else {
                        val tok: Long = intent.getLongExtra("de.blinkt.openvpn.vpnservice.engine.WG_TOKEN", -1L)
                        val eng: WireGuardEngine = this.target as WireGuardEngine
                        // Broadcasts from an earlier start carry an older token and are dropped. A
                        // missing token reads as -1, so it only matches when lastToken is also -1.
                        if (tok != eng.lastToken) {
                            Log.i("WireGuardEngine",
                                "[VMP][ConnectFlow][Protocol] proto=wireguard ignoring stale state (token=$tok cur=${eng.lastToken})")
                        } else {
                            val up: Boolean = intent.getBooleanExtra("de.blinkt.openvpn.vpnservice.engine.WG_UP", false)
                            val detailMsg: String? = intent.getStringExtra("de.blinkt.openvpn.vpnservice.engine.WG_DETAIL")
                            Log.i("WireGuardEngine",
                                "[VMP][ConnectFlow][Protocol] proto=wireguard action=START phase=${if (up) "up" else "failed"} (detail=$detailMsg)")
                            eng.notifyState(if (up) ConnectStatus.UP else ConnectStatus.FAILED, detailMsg)
                        }
                    }
                }
                return
            }
            8 -> {
                if (intent != null && intent.action == "de.blinkt.openvpn.vpnservice.engine.XRAY_STATE") {
                    if (intent.getStringExtra("de.blinkt.openvpn.vpnservice.engine.XRAY_PHASE") == "released") {
                        Log.i("XrayEngine",
                            "[VMP][ConnectFlow][Protocol] proto=vmpguard released — completing teardown barrier")
                        (this.target as XrayEngine).pendingRelease?.complete(Unit)
                        val eng: XrayEngine = this.target as XrayEngine
                        // The flag defaults to true, and a lookup that throws also counts as true.
                        // A flag failure therefore still schedules the idle stop.
                        val warmStopEnabled: Boolean = runCatching {
                            FeatureFlags.getBoolean("vmpguard_idle_warm_stop_enabled", true)
                        }.getOrDefault(true)
                        if (warmStopEnabled) {
                            // The epoch is read at release time and handed to the delayed action.
                            // The action is posted through the engine's handler, not run on the
                            // receiver thread.
                            val epoch: Long = eng.prepareCounter.get()
                            val idleStop = DelayedAction(1, epoch, eng)
                            eng.mainHandler.post(EngineTask(eng, 7, idleStop))
                        }
                    } else {
                        val tok: Long = intent.getLongExtra("de.blinkt.openvpn.vpnservice.engine.XRAY_TOKEN", -1L)
                        val eng: XrayEngine = this.target as XrayEngine
                        // Same stale-token rule as the WireGuard branch, compared against
                        // generation instead of lastToken.
                        if (tok != eng.generation) {
                            Log.i("XrayEngine",
                                "[VMP][ConnectFlow][Protocol] proto=vmpguard ignoring stale state (token=$tok cur=${eng.generation})")
                        } else {
                            val up: Boolean = intent.getBooleanExtra("de.blinkt.openvpn.vpnservice.engine.XRAY_UP", false)
                            val detailMsg: String? = intent.getStringExtra("de.blinkt.openvpn.vpnservice.engine.XRAY_DETAIL")
                            Log.i("XrayEngine",
                                "[VMP][ConnectFlow][Protocol] proto=vmpguard action=START phase=${if (up) "up" else "failed"} (detail=$detailMsg)")
                            eng.notifyState(if (up) ConnectStatus.UP else ConnectStatus.FAILED, detailMsg)
                        }
                    }
                }
                return
            }
        }
    }
}
