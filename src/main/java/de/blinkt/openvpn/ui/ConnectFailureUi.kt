/*
 * Decides and shows the user-facing response when a VPN connect fails terminally. show computes a
 * Remedy through decide, switches to the foreign-VPN toast when the ownership check reports
 * FOREIGN, records and logs the failure, shows a toast, then schedules a delayed probe on the main
 * thread. After two seconds the probe runs decide again with real ownership and kill-switch inputs
 * and offers the reset dialog only if that yields DIALOG_RESET. One pendingProbe/pendingOwner slot
 * is shared by all calls, so a new show or destruction of the owning view cancels an earlier
 * probe.
 */
package de.blinkt.openvpn.ui

import app.shared.Analytics
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import app.support3.resolveNetworkOwnership
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import de.blinkt.openvpn.feature.support.api.dto.SupportOrigin
import io.securevpn.android.R
import java.lang.ref.WeakReference
import killswitch.KillSwitchSettings
import kotlinx.coroutines.launch
import premium.TextHelpers
import app.feedback.FeedbackScope
import app.startup.SupportRouter
import killswitch.KillSwitchController
import ownership.OwnershipState as Ownership
import vpn.state.ConnectionStatus2 as VpnStatus
import vpn.state.VpnConnectionState as VpnService2
import app.vpn.MultiProtocolManager as VpnController

object ConnectFailureUi {

    private const val TAG = "VMPConnectFailure"
    private const val PREFIX = "[VMP][ConnectFlow]"

    // Delay before re-checking whether a failed connect left an orphaned tunnel that needs a reset.
    private const val SETTLE_PROBE_MS = 2000L

    const val SOURCE_PROFILE = "profile"
    const val SOURCE_CONNECT_FAILURE = "connect_failure"

    /**
     * Main-looper handler, so probes and the reset dialog always run on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Only one probe is tracked at a time; scheduling or cancelling replaces it.
     */
    private var pendingProbe: Runnable? = null

    /**
     * Lets the view-destroy observer cancel only while the pending probe still belongs to that
     * fragment.
     */
    private var pendingOwner: WeakReference<Fragment>? = null

    /**
     * Branch order sets priority: SILENT unless both the resolver and every variant failed, then a
     * user-initiated stop, a foreign VPN, an owned tunnel without the kill switch probably off,
     * and finally the reason strings. For example "timeout" with both failures true, no foreign
     * VPN and ownsTunnel false gives TOAST_PROTOCOL; the same inputs with ownsTunnel true and
     * ksProbablyOff false give DIALOG_RESET.
     */
    @JvmStatic
    fun decide(
        reason: String?,
        resolverFailed: Boolean,
        allVariantsFailed: Boolean,
        ownsTunnel: Boolean,
        foreignVpn: Boolean,
        ksProbablyOff: Boolean,
    ): Remedy = when {
        !resolverFailed || !allVariantsFailed -> Remedy.SILENT
        reason == "user_initiated" -> Remedy.SILENT
        foreignVpn -> Remedy.TOAST_FOREIGN_VPN
        ownsTunnel && !ksProbablyOff -> Remedy.DIALOG_RESET
        reason == "network_error" -> Remedy.TOAST_NETWORK
        reason == "tunnel_not_usable" || reason == "timeout" -> Remedy.TOAST_PROTOCOL
        else -> Remedy.TOAST_GENERIC
    }

    @JvmStatic
    fun show(fragment: Fragment, reason: String?, resolverFailed: Boolean, allVariantsFailed: Boolean) {
        // A later failure replaces any probe still waiting from an earlier one.
        cancelPendingProbe()

        // ownsTunnel is passed as false, so this first decision can never be DIALOG_RESET; a reset
        // is offered only by the delayed probe.
        var remedy = decide(reason, resolverFailed, allVariantsFailed, ownsTunnel = false, foreignVpn = false, ksProbablyOff = false)
        if (remedy == Remedy.SILENT) return

        // An exception while checking ownership yields UNKNOWN, which leaves the remedy unchanged
        // here.
        val ownership =
            runCatching { resolveNetworkOwnership(fragment.requireContext()) }.getOrDefault(Ownership.UNKNOWN)
        if (ownership == Ownership.FOREIGN) remedy = Remedy.TOAST_FOREIGN_VPN

        Log.i(TAG, "$PREFIX connect failed terminally reason=$reason remedy=$remedy ownership=$ownership")
        // Recorded on a scope that outlives the fragment.
        runCatching {
            val context = fragment.requireContext().applicationContext
            val remedyName = remedy.name
            FeedbackScope.scope.launch {
                FeedbackScope.recordConnectFailure(context, remedyName, reason)
            }
        }
        renderToast(fragment, remedy, reason)
        logSurface(reason, remedy)

        // A foreign VPN gets no probe, so it never leads to the reset dialog.
        if (remedy != Remedy.TOAST_FOREIGN_VPN) scheduleOrphanProbe(fragment, reason)
    }

    private fun scheduleOrphanProbe(fragment: Fragment, reason: String?) {
        val probe = object : Runnable {
            override fun run() {
                // Slots are cleared first so the probe that fired cannot be cancelled or matched
                // again.
                pendingProbe = null
                pendingOwner = null
                if (!canRender(fragment)) {
                    Log.i(TAG, "$PREFIX orphan probe skipped \u2014 view gone")
                    return
                }
                val status = VpnService2.snapshotFlow.value.state
                // Any status other than DISCONNECTED means the connection moved on during the
                // wait, so nothing is offered.
                if (status != VpnStatus.DISCONNECTED) {
                    Log.i(TAG, "$PREFIX orphan probe skipped \u2014 state moved on ($status)")
                    return
                }
                val ownership =
                    runCatching { resolveNetworkOwnership(fragment.requireContext()) }.getOrDefault(Ownership.NONE)
                // UNKNOWN counts as owned, while a failed check here defaults to NONE and so
                // counts as neither owned nor foreign.
                val ownsTunnel = ownership == Ownership.OURS || ownership == Ownership.UNKNOWN
                val foreignVpn = ownership == Ownership.FOREIGN
                // With both failure flags fixed true, DIALOG_RESET needs an owned tunnel, no
                // foreign VPN, the kill switch on and a reason other than "user_initiated".
                val remedy = decide(
                    reason,
                    resolverFailed = true,
                    allVariantsFailed = true,
                    ownsTunnel = ownsTunnel,
                    foreignVpn = foreignVpn,
                    ksProbablyOff = !KillSwitchController.isEnabled(),
                )
                if (remedy != Remedy.DIALOG_RESET) {
                    Log.i(TAG, "$PREFIX orphan cleared (ownership=$ownership) \u2014 no reset offered")
                    return
                }
                Log.i(TAG, "$PREFIX orphan confirmed (ownership=$ownership) \u2014 offering reset")
                showResetDialog(fragment, reason)
            }
        }
        pendingProbe = probe
        pendingOwner = WeakReference(fragment)
        // Drop the probe when the fragment's view that owns it is destroyed.
        runCatching {
            // viewLifecycleOwner throws when the fragment has no view; runCatching then schedules
            // the probe without an observer.
            fragment.viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    // The identity check stops a destroyed view from cancelling a probe that now
                    // belongs to another fragment.
                    if (pendingOwner?.get() === fragment) cancelPendingProbe()
                }
            })
        }
        mainHandler.postDelayed(probe, SETTLE_PROBE_MS)
    }

    private fun cancelPendingProbe() {
        pendingProbe?.let(mainHandler::removeCallbacks)
        pendingProbe = null
        pendingOwner = null
    }

    private fun logSurface(reason: String?, remedy: Remedy) {
        runCatching {
            Analytics.logEvent(
                "vpn_connect_failure_shown",
                mapOf("reason" to (reason ?: "unknown"), "remedy" to remedy.name),
            )
        }
    }

    @JvmStatic
    fun resetMessageRes(killSwitchProbablyOn: Boolean): Int =
        if (killSwitchProbablyOn) R.string.connect_failed_reset_message_killswitch
        else R.string.connect_failed_reset_message

    @JvmStatic
    fun resetConnection(context: Context, source: String) {
        Log.i(TAG, "$PREFIX reset connection requested (source=$source)")
        Analytics.logEvent("vpn_reset_connection", mapOf("source" to source))
        // Reset failures are swallowed, and the confirmation toast is still tried in its own
        // runCatching.
        runCatching { VpnController.forceStopAll(context) }
        runCatching {
            VmpToast.show(context, context.getString(R.string.vpn_reset_done), VmpToastType.INFO)
        }
    }

    private fun renderToast(fragment: Fragment, remedy: Remedy, reason: String?) {
        if (!canRender(fragment)) return
        runCatching {
            val base = fragment.getString(toastRes(remedy))
            VmpToast.show(fragment.requireContext(), base, VmpToastType.WARNING, true)
        }
    }

    /**
     * SILENT and DIALOG_RESET have no toast text of their own and fall back to the generic
     * message.
     */
    private fun toastRes(remedy: Remedy): Int = when (remedy) {
        Remedy.TOAST_NETWORK -> R.string.connect_failed_network
        Remedy.TOAST_PROTOCOL -> R.string.connect_failed_try_other_protocol
        Remedy.TOAST_FOREIGN_VPN -> R.string.connect_failed_foreign_vpn
        else -> R.string.connect_failed_generic
    }

    private fun showResetDialog(fragment: Fragment, reason: String?) {
        val context = fragment.requireContext()
        // The kill switch preference is read off the main thread; the dialog is posted back to it.
        val thread = Thread {
            // If building the settings fails, the defaults' enabled flag is used; if getting the
            // preferences fails, the result is false, which picks the plain reset message.
            val ksProbablyOn = runCatching {
                val prefs = context.applicationContext.applicationContext
                    .getSharedPreferences("kill_switch_prefs", Context.MODE_PRIVATE)
                runCatching {
                    val defaults = KillSwitchSettings.DEFAULT
                    KillSwitchSettings(
                        prefs.getBoolean("enabled", defaults.enabled),
                        prefs.getBoolean("unexpected_only", defaults.unexpectedOnly),
                    )
                }.getOrDefault(KillSwitchSettings.DEFAULT).enabled
            }.getOrDefault(false)
            mainHandler.post { postResetDialog(fragment, reason, ksProbablyOn) }
        }
        thread.name = "vmp-ks-read"
        // A daemon thread never keeps the JVM alive on its own.
        thread.isDaemon = true
        thread.start()
    }

    private fun postResetDialog(fragment: Fragment, reason: String?, ksProbablyOn: Boolean) {
        // Checked again because the fragment may have left RESUMED while the preference was being
        // read.
        if (!canRender(fragment)) return
        runCatching {
            VmpDialog.with(fragment.requireContext())
                .icon(R.drawable.ic_reset)
                .title(R.string.connect_failed_reset_title)
                .message(resetMessageRes(ksProbablyOn))
                .positive(R.string.connect_failed_reset_positive) {
                    resetConnection(fragment.requireContext(), SOURCE_CONNECT_FAILURE)
                }
                .negative(R.string.connect_failed_reset_negative)
                .neutral(R.string.support_entrypoints_contact_support) { contactSupportFromFragment(fragment, reason) }
                .show()
            // Logged only if building and showing the dialog didn't throw, since it sits in the
            // same runCatching.
            logSurface(reason, Remedy.DIALOG_RESET)
        }
    }

    /**
     * True only for an added fragment whose activity is alive and whose view lifecycle is at least
     * RESUMED; a fragment without a view gives false.
     */
    private fun canRender(fragment: Fragment): Boolean {
        if (!fragment.isAdded) return false
        val activity = fragment.activity
        if (activity == null || activity.isFinishing || activity.isDestroyed) return false
        return runCatching { fragment.viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) }
            .getOrDefault(false)
    }

    private fun contactSupportFromFragment(fragment: Fragment, reason: String?) {
        val activity = fragment.activity ?: return
        contactSupport(activity, reason)
    }

    private fun contactSupport(activity: Activity, reason: String?) {
        // The location label combines the failure reason with the server's label; the ids feed the
        // log line and the support launch.
        val ids = VpnService2.snapshotFlow.value
        val location = TextHelpers.buildVpnLabel(reason, ids.serverName)
        Log.i(TAG, "$PREFIX entry: connection failure (hasServer=${ids.serverId != null} protocol=${ids.protocol})")
        SupportRouter.contactSupport(
            activity,
            SupportOrigin.CONNECTION_FAILURE,
            location,
            ids.serverId,
            ids.serverName,
            ids.protocol,
        )
    }

    /**
     * Toast remedies map to strings in toastRes; SILENT shows nothing and DIALOG_RESET comes only
     * from the delayed probe.
     */
    enum class Remedy {
        SILENT,
        TOAST_PROTOCOL,
        TOAST_NETWORK,
        TOAST_GENERIC,
        TOAST_FOREIGN_VPN,
        DIALOG_RESET,
    }
}
