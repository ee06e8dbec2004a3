/*
 * The members and kinds of app.ui.DeferredActionRunnable (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * Each goes back into DeferredActionRunnable when what it uses comes in.
 */
package app.ui

import android.content.Context
import android.os.Build
import android.os.Handler
import android.util.Log
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.sidesheet.SideSheetBehavior
import de.blinkt.openvpn.activities.AuthHostActivity
import de.blinkt.openvpn.activities.DnsSettingsActivity
import de.blinkt.openvpn.activities.RestoreAccountActivity
import de.blinkt.openvpn.core.OpenVPNManagement
import de.blinkt.openvpn.core.OpenVPNService
import de.blinkt.openvpn.core.OpenVpnManagementThread
import de.blinkt.openvpn.family.FamilyActivity
import de.blinkt.openvpn.fragments.SplitTunnelFragment
import de.blinkt.openvpn.fragments.ThemeColorSliderSheet
import de.blinkt.openvpn.fragments.UnsavedDialogChoice
import de.blinkt.openvpn.ui.ConnectFailureUi
import app.alwayson.AlwaysOnDecider
import app.analytics.AnalyticsDispatcher
import app.analytics.EventCallback
import app.autoconnect.AutoConnectHolder
import app.cache.CacheEntry
import app.core.MultiTypeHolder
import app.shared.NotificationStore
import app.insets.InsetsControllerApi30
import app.insets.InsetsControllerApi35
import app.insets.InsetsControllerLegacy
import util.AppLog
import app.messaging.PrefsWriter
import app.messaging.ServiceIntent
import app.player.ErrorEvent
import app.player.MessageException
import app.player.MessageTarget
import app.render.DataSourceWrapper
import app.render.DnsResolver
import app.render.FrameEvent
import app.render.FrameQueue
import app.render.ReshapeHost
import app.render.SideSheetTask
import app.sync.CountdownLatch
import app.tasks.CopyToCacheCoroutine
import app.tasks.RenderTarget
import app.widget.Fader
import app.widget.FadingDrawable
import java.io.File
import java.util.concurrent.atomic.AtomicMarkableReference
import androidx.activity.ComponentActivity

/**
 * Holds the cases of DeferredActionRunnable's run, chosen by kind; each case casts the single
 * payload to the type it needs, so a payload of another type throws ClassCastException.
 */
final class DeferredActionRunnablePending {
    /**
     * Builds a kind 8 runnable whose payload is timeout.
     */
    constructor(target: ErrorEvent, timeout: MessageTarget) : this(
        8, timeout)

    /**
     * Kind 25 takes one off the latch under its lock and completes it only when remaining reaches
     * exactly 0; above 0 it returns to wait, and below 0 it records an IllegalStateException
     * instead. For example remaining 2 gives 1 and returns, the next call gives 0 and completes,
     * and a latch already done is left alone.
     */
    private fun countDown() {
        val latch = payload as CountdownLatch
        synchronized(latch.lock) {
            if (!latch.done) {
                latch.remaining -= 1L
                val remaining = latch.remaining
                if (remaining > 0L) return
                if (remaining < 0L) {
                    val error = IllegalStateException()
                    // Taking latch.lock again inside itself works because JVM monitors are
                    // reentrant.
                    synchronized(latch.lock) { latch.error = error }
                    return
                }
                latch.complete()
            }
        }
    }

    // cases of: override fun run()
    override fun run() {
        when (kind) {
            // Kind 0 reads a marked value and clears the mark in one synchronized step, so two
            // runs of this case cannot both apply the same value; applyText is called after the
            // lock is released.
            0 -> {
                val e = payload as CacheEntry
                val ref = e.ref as AtomicMarkableReference<String?>
                var fetchedUrl: String? = null
                var found = false
                synchronized(ref) {
                    if (ref.isMarked) { fetchedUrl = ref.reference; ref.set(fetchedUrl, false); found = true }
                }
                if (found) (e.target as ListUpdater).applyText(e.key as String, fetchedUrl)
            }
            // Each line is followed by the separator, so lines a and b with "," are stored as
            // "a,b,"; holding the lock on lines keeps the list from changing mid-join, and commit
            // writes before returning.
            1 -> {
                val executor = payload as PrefsWriter
                synchronized(executor.lines) {
                    val editor = executor.prefs.edit()
                    val key = executor.key
                    val builder = StringBuilder()
                    for (line in executor.lines) {
                        builder.append(line)
                        builder.append(executor.separator)
                    }
                    editor.putString(key, builder.toString()).commit()
                }
            }
            // Kind 2 completes the request with null after the warning, so whoever waits on that
            // completion is released.
            2 -> {
                val request = payload as ServiceIntent
                Log.w("FirebaseMessaging",
                    "Service took too long to process intent: ${request.intent.action} finishing.")
                request.completion.complete(null)
            }
            3 -> {
                val task = (payload as AutoConnectHolder).task
                task.scheduled = false; task.execute()
            }
            // If A holds a runnable it runs once and A is then set to null, so a later run of this
            // case does nothing.
            4 -> {
                val holder = payload as ComponentActivity.ReportFullyDrawnExecutorImpl
                val runnable = holder.A
                if (runnable != null) {
                    runnable.run()
                    holder.A = null
                }
            }
            5 -> {
                val entry = payload as DnsResolver
                (entry.queue as FrameQueue).post(FrameEvent(entry, 2))
            }
            6 -> {
                val entry = payload as DataSourceWrapper
                (entry.host as ReshapeHost).callback.update(entry.bitmapMode)
            }
            // Under entry.lock the pending score is taken and both pending fields cleared, so each
            // score is handled once; prefs and the event change only when it differs from
            // last_security_score, which is -1 when none is stored. E.g. last 70 and score 80
            // builds an increase, and with nothing stored any score above -1 counts as an
            // increase.
            7 -> {
                val entry = payload as NotificationStore
                synchronized(entry.lock) {
                    entry.pendingScore?.let { score ->
                        entry.pendingTask = null; entry.pendingScore = null
                        val last = entry.prefs.getInt("last_security_score", -1)
                        if (last != score) {
                            val now = System.currentTimeMillis()
                            entry.prefs.edit()
                                .putLong("last_score_change_time", now)
                                .putInt("last_security_score", score)
                                .commit()
                            val event = when { score > last -> entry.buildIncrease(score, last, now); score < last -> entry.buildDecrease(score, last, now); else -> null }
                            if (event != null) entry.publish(event)
                        }
                    }
                }
            }
            // The empty synchronized block waits until no other thread holds timeout's lock; the
            // message is marked processed even if handle throws, and a MessageException is logged
            // and rethrown wrapped in a RuntimeException.
            8 -> {
                val timeout = payload as MessageTarget
                try {
                    synchronized(timeout) {}
                    try {
                        timeout.target.handle(timeout.type, timeout.content)
                    } finally {
                        timeout.markProcessed(true)
                    }
                } catch (e: MessageException) {
                    AppLog.e("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e)
                    throw RuntimeException(e)
                }
            }
            9 -> {
                val entry = payload as AnalyticsDispatcher
                entry.sendEvent(entry.eventTime(), 1028, EventCallback(24))
                entry.listeners.release()
            }
            10 -> {
                val activity = payload as AuthHostActivity
                val window = activity.window; val decorView = activity.window.decorView
                // The insets controller follows the SDK level: 35 and up, 30 through 34, else
                // legacy, so SDK 33 gets InsetsControllerApi30.
                val controller = MultiTypeHolder(decorView)
                val sdk = Build.VERSION.SDK_INT
                (when {
                    sdk >= 35 -> InsetsControllerApi35(window, controller)
                    sdk >= 30 -> InsetsControllerApi30(window, controller)
                    else -> InsetsControllerLegacy(window, controller)
                }).applyInitialState()
            }
            11 -> {
                // Scrolling to the first child's height reaches the end of the content; the scroll
                // view needs a child here, since getChildAt(0) is used directly.
                val view = (payload as DnsSettingsActivity).dnsScroll
                view.smoothScrollTo(0, view.getChildAt(0).height)
            }
            12 -> {
                val activity = payload as RestoreAccountActivity
                val editText = activity.etCode
                (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
            }
            13 -> {
                val service = payload as OpenVPNManagement
                OpenVPNService.handleManagement(service)
            }
            14 -> {
                val managementThread = payload as OpenVpnManagementThread
                OpenVpnManagementThread.runDeferred(managementThread)
            }
            15 -> {
                val activity = payload as FamilyActivity
                FamilyActivity.leaveFamily(activity)
            }
            16 -> {
                // Scrolls to the last item; with no adapter or an empty one nothing happens, as
                // itemCount 0 would give position -1.
                val recyclerView = payload as RecyclerView
                recyclerView.adapter?.let { adapter ->
                    if (adapter.itemCount > 0) {
                        recyclerView.scrollToPosition(adapter.itemCount - 1)
                    }
                }
            }
            // The unsaved-changes dialog opens only after sheet.y() is true and d0 is set, and
            // then only when the master switch is off and changes are unsaved.
            17 -> {
                val sheet = payload as SplitTunnelFragment
                if (sheet.y() && sheet.d0 != null) {
                    val masterSwitch = sheet.masterSwitch
                    if (!masterSwitch.isChecked && sheet.hasUnsavedChanges()) {
                        sheet.showUnsavedDialog(UnsavedDialogChoice.TOGGLE_OFF)
                    }
                }
            }
            18 -> {
                val colorSliderSheet = payload as ThemeColorSliderSheet
                colorSliderSheet.presetScrollView?.let { scrollView ->
                    val targetX = (colorSliderSheet.scrollPosition - colorSliderSheet.dpToPx(24)).coerceAtLeast(0)
                    scrollView.smoothScrollTo(targetX, 0)
                }
            }
            19 -> {
                val host = payload as Fragment
                ConnectFailureUi.show(host)
            }
            20 -> {
                val holder = payload as CopyToCacheCoroutine
                // Once elapsedMs reaches 300000 (five minutes) the render target is flagged for
                // reset and the count restarts at 0; below that nothing changes.
                if (holder.elapsedMs >= 300000L) { (holder.owner.target as RenderTarget).needsReset = true; holder.elapsedMs = 0L }
            }
            // Runs only while an AlwaysOnDecider session exists: it ticks, removes the pending
            // retry and posts it again 1000 ms later, so this handler keeps one queued copy and
            // the cycle repeats each second until the session is gone.
            23 -> {
                val handler = payload as Handler
                if (AlwaysOnDecider.session != null) {
                    AlwaysOnDecider.tick()
                    val retry = AlwaysOnDecider.retryRunnable
                    handler.removeCallbacks(retry)
                    handler.postDelayed(retry, 1000L)
                }
            }
            // scheduled is cleared first; when the drag helper exists and g() is true the task
            // settles toward targetState, otherwise a behavior still in STATE_SETTLING gets
            // targetState through x.
            24 -> {
                val task = payload as SideSheetTask
                task.scheduled = false
                val behavior = task.behavior as SideSheetBehavior<*>
                val dragHelper = behavior.H
                if (dragHelper != null && dragHelper.g()) {
                    task.settle(task.targetState)
                } else if (behavior.G == SideSheetBehavior.STATE_SETTLING) {
                    behavior.x(task.targetState)
                }
            }
            25 -> countDown()
            27 -> {
                // Deletes the file if it is there; a missing file or a failed delete passes
                // silently, as the result of delete is not checked.
                val file = payload as File
                if (file.exists()) file.delete()
            }
            28 -> {
                (payload as Fader).fade(true)
            }
            else -> {
                // Every kind not listed above, including 21, 22 and 26, lands here and needs a
                // FadingDrawable payload; the popup's showing state goes to setPopupState and is
                // also kept in popupShowing.
                val view = payload as FadingDrawable
                val isShowing = view.autoComplete.isPopupShowing
                view.setPopupState(isShowing); view.popupShowing = isShowing
            }
        }
    }
}
