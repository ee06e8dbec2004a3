/*
 * Acts as a single BroadcastReceiver whose kind picks one handler in onReceive and whose target is
 * the object that handler casts and updates. Handlers cover a one-shot Firebase messaging
 * connectivity wait, battery plug state, VPN disconnect reasons, power, battery and storage
 * broadcasts, OpenVPN status updates, network-type classification and measurement trigger notices.
 * Kind 0 depends on an order: registerConnectivityReceiver runs first, and once the device reports
 * a connection the receiver unregisters itself and clears target. Every other kind leaves target
 * in place, and any kind without its own branch goes to the measurement handler.
 */
package app.dispatch2

import util.AppLog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Handler
import android.telephony.TelephonyManager
import android.util.Log
import android.util.TypedValue
import android.view.View
import app.render.DelayedAction
import com.google.android.gms.internal.measurement.d4_2
import com.google.android.gms.internal.measurement.f9_2
import com.google.android.material.button.MaterialButton
import com.google.firebase.messaging.FirebaseMessaging
import de.blinkt.openvpn.core.ConnectionStatus
import de.blinkt.openvpn.feature.home.HomeFragment
import de.blinkt.openvpn.ui.DisconnectReasonTask
import de.blinkt.openvpn.ui.PopupGate
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import io.securevpn.android.R
import app.vpn.ConnectStatus
import app.vpn.WireGuardEngine
import app.vpn.XrayEngine
import app.vpn.OpenVpnEngine
import vpn.state.ConnectedServerStore
import vpn.state.ConnectionStatus2
import vpn.state.VpnConnectionState
import vpn.VpnProtocols
import x7.MeasurementService
import x7.MeasurementLogger
import x7.MeasurementFlags
import x7.TriggerService
import x7.TriggerTask
import g.AppError
import flags.FeatureFlags
import app.shared.Analytics
import app.support2.AppUtils
import w1.ConstantsHolder
import w1.NetworkTypeReporter
import w1.PhoneStateCallback
import c2.BatteryMonitor
import g5.PowerStateListener
import z4.Tracer
import app.tasks.TaskParser
import app.tasks.TaskConfig
import t1.TaskSource
import app.dispatch.PrefsInitializer
import app.autoconnect.DispatchRunnable
import app.dispatch3.EngineTask

/**
 * BroadcastReceiver shared by several components: [kind] selects the behaviour and
 * [target] holds the object that behaviour works on.
 */
class MultiplexReceiver(
    val kind: Int,
    var target: Any?
) : BroadcastReceiver() {

    /**
     * Kind 0 with a null target does nothing in onReceive. Target must be assigned an AttachError
     * before registerConnectivityReceiver, or its cast throws.
     */
    constructor() : this(0, null)

    /**
     * Kind 11 has no branch of its own, so it reaches the measurement handler in the else branch.
     */
    constructor(target: MeasurementService) : this(11, target)

    fun registerConnectivityReceiver() {
        Log.isLoggable("FirebaseMessaging", 3)
        // The receiver is registered through messaging.b, and kind 0's branch later unregisters it
        // through the same object.
        val filter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        ((this.target as AttachError).messaging as FirebaseMessaging).b.registerReceiver(this, filter)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        when (kind) {
            2 -> {
                // Sticky broadcasts replayed at registration are ignored, so only broadcasts
                // arriving afterwards are parsed and passed to target.a.
                val isInitialSticky: Boolean = this.isInitialStickyBroadcast
                if (!isInitialSticky) {
                    val target = this.target as d4_2
                    target.a(
                        TaskParser.parseIntent(
                            context,
                            intent,
                            target.j as TaskSource,
                            target.i as TaskConfig
                        )
                    )
                }
                return
            }
            0 -> {
                val receiverTask = this.target as AttachError?
                if (receiverTask != null && receiverTask.isDeviceConnected()) {
                    Log.isLoggable("FirebaseMessaging", 3)
                    val task = this.target as AttachError
                    // The receiver unregisters itself and nulls target only after the device
                    // reports a connection. Any broadcast delivered later finds a null target and
                    // does nothing.
                    FirebaseMessaging.b(task, 0L)
                    ((this.target as AttachError).messaging as FirebaseMessaging).b.unregisterReceiver(this)
                    this.target = null
                }
                return
            }
            1 -> {
                // A missing plugged extra defaults to -1, so both absent and 0 count as unplugged;
                // plugged 2 gives false. The result is posted to the monitor's handler, so it is
                // handled on that handler's thread.
                if ("android.intent.action.BATTERY_CHANGED" == intent!!.action) {
                    val unplugged: Boolean = intent.getIntExtra("plugged", -1) <= 0
                    ((this.target as BatteryMonitor).handler as Handler).post(
                        DispatchRunnable(2, this, unplugged)
                    )
                }
                return
            }
            3 -> {
                // Without the disconnect-reason extra nothing is posted.
                val extra = intent?.getStringExtra("de.blinkt.openvpn.vpnservice.EXTRA_DISCONNECT_REASON")
                if (extra != null) {
                    (this.target as Handler).post(DisconnectReasonTask(extra, 3))
                }
                return
            }
            4 -> {
                (this.target as AppError).handle()
                return
            }
            5 -> {
                val listener = this.target as PowerStateListener
                // The listener's mode decides which broadcasts matter: 0 for charging and power
                // connection, 1 for battery low or okay, and anything else for device storage low
                // or ok.
                when (listener.mode) {
                    0 -> {
                        val action: String? = intent!!.action
                        if (action != null) {
                            Tracer.instance()
                            // Connected and charging actions emit true, disconnected and
                            // discharging actions emit false, and any other action emits nothing.
                            when (action) {
                                "android.intent.action.ACTION_POWER_DISCONNECTED" -> listener.emit(false)
                                "android.os.action.DISCHARGING" -> listener.emit(false)
                                "android.os.action.CHARGING" -> listener.emit(true)
                                "android.intent.action.ACTION_POWER_CONNECTED" -> listener.emit(true)
                            }
                        }
                    }
                    1 -> {
                        intent!!.action ?: return
                        Tracer.instance()
                        val intentAction: String = intent.action ?: return
                        // The hash only narrows the match; the equals check that follows means a
                        // different string with the same hash emits nothing.
                        when (intentAction.hashCode()) {
                            -1980154005 -> {
                                if (intentAction == "android.intent.action.BATTERY_OKAY") {
                                    listener.emit(true)
                                }
                            }
                            490310653 -> {
                                if (intentAction == "android.intent.action.BATTERY_LOW") {
                                    listener.emit(false)
                                }
                            }
                        }
                    }
                    else -> {
                        intent!!.action ?: return
                        Tracer.instance()
                        val intentAction: String = intent.action ?: return
                        when (intentAction.hashCode()) {
                            -1181163412 -> {
                                if (intentAction == "android.intent.action.DEVICE_STORAGE_LOW") {
                                    listener.emit(false)
                                }
                            }
                            -730838620 -> {
                                if (intentAction == "android.intent.action.DEVICE_STORAGE_OK") {
                                    listener.emit(true)
                                }
                            }
                        }
                    }
                }
                return
            }
            6 -> {
                if (intent != null && intent.action == "de.blinkt.openvpn.VPN_STATUS") {
                    val statusRaw: String? = intent.getStringExtra("status")
                    val eng: OpenVpnEngine = this.target as OpenVpnEngine
                    // Status broadcasts are dropped while the engine is not listening.
                    if (eng.listening) {
                        val detail: String? = intent.getStringExtra("detailstatus")
                        // A status name that valueOf cannot parse becomes null and is handled by
                        // the else branch.
                        val statusEnum: ConnectionStatus? = statusRaw?.let {
                            try {
                                ConnectionStatus.valueOf(it)
                            } catch (ignore: Throwable) {
                                null
                            }
                        }
                        when (statusEnum) {
                            ConnectionStatus.LEVEL_CONNECTED -> {
                                eng.connected = true
                                Log.i("OpenVpnEngine",
                                    "[VMP][ConnectFlow][Protocol] proto=openvpn action=START phase=up")
                                eng.notifyState(ConnectStatus.UP, null)
                            }
                            ConnectionStatus.LEVEL_AUTH_FAILED -> {
                                Log.w("OpenVpnEngine",
                                    "[VMP][ConnectFlow][Protocol] proto=openvpn action=START phase=failed reason=auth_failed")
                                eng.notifyState(ConnectStatus.FAILED, "auth_failed")
                            }
                            // A not-connected status counts as teardown only after a connected
                            // status, and as a failure only after some other status has set
                            // failed. Trace: an unlisted status sets failed, then not-connected
                            // with connected false reports FAILED with the detail. Not-connected
                            // arriving first is logged and ignored.
                            ConnectionStatus.LEVEL_NOTCONNECTED -> {
                                if (eng.connected) {
                                    Log.i("OpenVpnEngine",
                                        "[VMP][ConnectFlow][Protocol] proto=openvpn action=STOP phase=down")
                                    eng.connectJob?.complete(Unit)
                                    eng.notifyState(ConnectStatus.DOWN, null)
                                } else if (eng.failed) {
                                    AppLog.w(
                                        "[VMP][ConnectFlow][Protocol] proto=openvpn action=START phase=failed reason=not_connected state=",
                                        detail,
                                        "OpenVpnEngine"
                                    )
                                    eng.connectJob?.complete(Unit)
                                    eng.notifyState(ConnectStatus.FAILED, detail)
                                } else {
                                    Log.i("OpenVpnEngine",
                                        "[VMP][ConnectFlow][Protocol] proto=openvpn ignoring stale NOTCONNECTED (pre-launch)")
                                }
                            }
                            else -> {
                                // Any status other than the three named, including an unparseable
                                // one, sets failed, which decides how a later not-connected status
                                // is reported.
                                eng.failed = true
                            }
                        }
                    }
                }
                return
            }
            10 -> {
                val reporter: NetworkTypeReporter = this.target as NetworkTypeReporter

                val connectivityManager = context!!.getSystemService("connectivity") as ConnectivityManager?
                var networkType: Int = 0
                if (connectivityManager != null) {
                    networkType = try {
                        val networkInfo = connectivityManager.activeNetworkInfo
                        if (networkInfo == null || !networkInfo.isConnected) {
                            1
                        } else {
                            // Worked cases: network type 0 with subtype 13 gives 5, subtype 20
                            // gives 9 only when sdkInt is at least 29 and 0 otherwise, and an
                            // unlisted subtype gives 6.
                            when (networkInfo.type) {
                                1 -> 2
                                0, 4, 5 -> {
                                    when (networkInfo.subtype) {
                                        1, 2 -> 3
                                        3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 14, 15, 17 -> 4
                                        13 -> 5
                                        18 -> 2
                                        20 -> if (ConstantsHolder.sdkInt >= 29) 9 else 0
                                        else -> 6
                                    }
                                }
                                6 -> 5
                                9 -> 7
                                else -> 8
                            }
                        }
                    } catch (e: SecurityException) {
                        0
                    }
                }

                // On sdkInt 31 or higher a result of 5 is not reported directly; the reporter is
                // given to a PhoneStateCallback instead. The value 5 is reported directly only
                // when the telephony calls throw a RuntimeException.
                if (ConstantsHolder.sdkInt >= 31 && networkType == 5) {
                    try {
                        val telephonyManager = context.getSystemService("phone") as TelephonyManager
                        val callback = PhoneStateCallback(reporter)
                        telephonyManager.registerTelephonyCallback(context.mainExecutor, callback)
                        telephonyManager.unregisterTelephonyCallback(callback)
                    } catch (e: RuntimeException) {
                        NetworkTypeReporter.report(reporter, 5)
                    }
                } else {
                    NetworkTypeReporter.report(reporter, networkType)
                }
                return
            }
            else -> {
                // A null intent, a null action or any action other than the triggers action only
                // logs an error and submits nothing.
                val service: MeasurementService = this.target as MeasurementService
                if (intent == null) {
                    val logger: MeasurementLogger = service.logger
                    MeasurementService.checkInitialized(logger)
                    logger.error.log("App receiver called with null intent")
                } else {
                    val action: String? = intent.action
                    if (action == null) {
                        val logger: MeasurementLogger = service.logger
                        MeasurementService.checkInitialized(logger)
                        logger.error.log("App receiver called with null action")
                    } else if (action != "com.google.android.gms.measurement.TRIGGERS_AVAILABLE") {
                        val logger: MeasurementLogger = service.logger
                        MeasurementService.checkInitialized(logger)
                        logger.error.log("App receiver called with unknown action")
                    } else {
                        f9_2.a()
                        // When the triggers flag is off, the triggers action is accepted silently
                        // and nothing is submitted.
                        if (service.flags.isEnabled(null, MeasurementFlags.TRIGGERS_FLAG)) {
                            val logger: MeasurementLogger = service.logger
                            MeasurementService.checkInitialized(logger)
                            logger.verbose.log("App receiver notified triggers are available")
                            val triggerService: TriggerService = service.triggerService
                            MeasurementService.checkInitialized(triggerService)
                            // Each broadcast submits a new TriggerTask owned by this service, and
                            // checkInitialized is called on each collaborator before it is used.
                            val task: TriggerTask = TriggerTask()
                            task.owner = service
                            triggerService.submit(task)
                        }
                    }
                }
                return
            }
        }
    }
}
