/*
 * The members and kinds of app.dispatch.TaskRunnable (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into TaskRunnable when what it uses comes in.
 */
package app.dispatch

import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.widget.ImageButton
import androidx.work.impl.WorkDatabase
import app.alwayson.AlwaysOnDecider
import app.alwayson.AlwaysOnKind
import app.alwayson.AlwaysOnNotifier
import app.alwayson.AlwaysOnPending
import app.alwayson.AlwaysOnStateStore
import app.alwayson.Connected
import app.alwayson.Exhausted
import app.alwayson.NotEligible
import app.alwayson.Unavailable
import app.alwayson.Unknown
import app.alwayson.VpnState
import app.cache.CacheEntry
import app.connect.ConnectStatus
import app.ixrolix.AuthState
import app.ixrolix.AutoVerifiedState
import app.ixrolix.IxroLixOutcome
import app.ixrolix.ErrorOutcome
import app.ixrolix.ErrorState
import app.ixrolix.OtpSentState
import app.ixrolix.SuccessOutcome
import app.events.AnalyticsTracker
import app.ui.ListUpdater
import app.worker.Scheduler
import app.support2.WorkGenerationalId
import de.blinkt.openvpn.feature.ixrolix.model.LeakageData
import de.blinkt.openvpn.feature.home.AllConnectionsFragment
import de.blinkt.openvpn.fragments.IxroLixFragment
import de.blinkt.openvpn.fragments.OnVerified
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import de.blinkt.openvpn.vpnservice.viewmodel.ServerListViewModel
import io.securevpn.android.R
import java.util.concurrent.atomic.AtomicMarkableReference

/**
 * Runs one of several UI or state actions picked by the integer kind, reading four untyped slots
 * (arg0 to arg3) and casting each to the type that case expects. The one constructor shown fills
 * the slots for kind 1. Each case reads its slots in fixed roles, so whoever fills them must use
 * the same order as the casts in run(); a mismatch fails with a ClassCastException only when run()
 * executes. The cases update a list target from cached text, react to email verification and scan
 * results, drive always-on VPN retries with a growing delay, and spin a refresh button.
 */
final class TaskRunnablePending {

    /**
     * Sets kind 1 with the list in arg0 rather than arg3, which is the slot order that case 1
     * reads back.
     */
    constructor(e: CacheEntry, fetchedText: String, map: Map<*, *>, list: List<*>) {
        this.kind = 1; this.arg1 = e; this.arg2 = fetchedText; this.arg3 = map; this.arg0 = list
    }

    // cases of: override fun run()
    override fun run() {
        // Kinds 0 to 4 have their own branches; any other value reaches the last branch, which
        // expects two AllConnectionsFragment values, a view model and a button.
        when (kind) {
            0 -> {
                val l = arg0 as List<AttachUiUpdate>
                val me = arg1 as WorkGenerationalId
                val s = arg2 as Scheduler
                val ws = arg3 as WorkDatabase
                // Every attach handler gets the work spec id before
                // LoadAchievementsCoroutine.dispatch receives the same list.
                for (attach in l) attach.handle(me.workSpecId)
                LoadAchievementsCoroutine.dispatch(s, ws, l)
            }
            1 -> {
                val e = arg1 as CacheEntry
                val fetchedUrl = arg2 as String
                val map = arg3 as Map<*, *>
                val list = arg0 as List<*>
                val target = e.target as ListUpdater
                val ref = e.ref as AtomicMarkableReference<String?>
                // Text is applied only while the marked reference holds a non-null value; an empty
                // map or list is skipped, so the target is never called with nothing to apply.
                ref.reference?.let { target.applyText(fetchedUrl, it) }
                if (map.isNotEmpty()) target.applyMap(fetchedUrl, map as Map<String, String>, false)
                if (list.isNotEmpty()) target.applyList(fetchedUrl, list as List<String>)
            }
            2 -> {
                val result = arg0 as AuthState
                val listener = arg1 as OnVerified
                val oldEmail = arg2 as String
                val f = arg3 as IxroLixFragment
                val set = f.refreshingEmails
                // AutoVerifiedState only calls the listener and leaves oldEmail in
                // refreshingEmails; the other two states remove it before redrawing the list.
                when (result) {
                    is AutoVerifiedState -> listener.invoke(oldEmail)
                    is OtpSentState -> {
                        set.remove(oldEmail)
                        f.refreshEmailList()
                        VmpToast.show(f.n(), R.string.dwm_status_reverify,
                            VmpToastType.WARNING, true)
                    }
                    is ErrorState -> {
                        set.remove(oldEmail)
                        f.refreshEmailList()
                        VmpToast.show(f.n(), result.message, VmpToastType.ERROR, true)
                    }
                }
            }
            3 -> {
                val result = arg0 as IxroLixOutcome
                val f = arg1 as IxroLixFragment
                val email = arg2 as String
                val dialog = arg3 as AlertDialog
                // A SuccessOutcome adds the scan data and logs the breach count as a string; an
                // ErrorOutcome adds a placeholder LeakageData for the email with a count of 0 and
                // an empty list. The dialog is dismissed in both cases.
                when (result) {
                    is SuccessOutcome -> {
                        f.addEmail(result.data)
                        AnalyticsTracker.logEvent("ixrolix_scan_completed", mapOf(
                            "success" to "true", "breach_count" to result.data.total_breaches.toString()
                        ))
                    }
                    is ErrorOutcome -> f.addEmail(
                        LeakageData(email, false, 0, emptyList(), true)
                    )
                }
                dialog.dismiss()
            }
            4 -> {
                val context = arg0 as Context
                val newState = arg1 as VpnState
                val reason = arg2 as String
                val autoAttempt = arg3 as Handler
                // The enabled flag is read once here and passed to every notification this case
                // shows.
                val enabled = AlwaysOnStateStore.load(context).enabled
                when (newState) {
                    is Connected -> AlwaysOnDecider.onConnected()
                    is NotEligible -> AlwaysOnNotifier.show(context,
                        if (newState.status == ConnectStatus.NEEDS_PAYWALL) AlwaysOnKind.CANNOT_CONNECT else AlwaysOnKind.SIGN_IN,
                        enabled)
                    is Unavailable -> AlwaysOnDecider.recheck("after:$reason")
                    is Unknown, is Exhausted, is AlwaysOnPending -> {
                        // The failure count rises by one on each result that is unknown, exhausted
                        // or pending. Example: previous 0 gives failures 1, so the notice shows
                        // and the retry waits retryDelays[0]. With previous 4, failures reaches 5,
                        // so the code notifies and posts no retry.
                        val previous = AlwaysOnDecider.failedLadders
                        val failures = previous + 1
                        AlwaysOnDecider.failedLadders = failures
                        if (failures >= 5) {
                            // Gives up until the next drop, toggle or boot
                            AlwaysOnNotifier.show(context, AlwaysOnKind.CANNOT_CONNECT, enabled)
                        } else {
                            val ladder = AlwaysOnDecider.retryDelays
                            // The index is clamped to the last entry of the ladder. Example: with
                            // 3 delays and previous 3, minOf(3, 2) picks retryDelays[2].
                            val delayMs = ladder[minOf(previous, ladder.size - 1)]
                            // The notice is shown only on the first failure in a row, so later
                            // retries stay silent until the limit of 5 is reached.
                            if (AlwaysOnDecider.failedLadders == 1)
                                AlwaysOnNotifier.show(context, AlwaysOnKind.CANNOT_CONNECT, enabled)
                            val retry = AlwaysOnDecider.retryRunnable
                            // Any queued retry is removed first, so the handler holds at most one
                            // pending retryRunnable.
                            autoAttempt.removeCallbacks(retry)
                            autoAttempt.postDelayed(retry, delayMs)
                        }
                    }
                    else -> {}
                }
            }
            else -> {
                val fragment = arg0 as AllConnectionsFragment
                val host = arg1 as AllConnectionsFragment
                val model = arg2 as ServerListViewModel
                val view = arg3 as ImageButton
                // The button turns once, through 360 degrees over 700 ms, only when fragment.y()
                // is true, host.d0 is set and refreshing is exactly true; a null value counts as
                // not refreshing.
                if (fragment.y() && host.d0 != null && model.refreshing.current() == true) {
                    view.animate().rotationBy(360.0f).setDuration(700L).start()
                }
            }
        }
    }

}
