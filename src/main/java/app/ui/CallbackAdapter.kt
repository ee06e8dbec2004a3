/*
 * Gathers many unrelated callbacks into one class: the interface method that fires, together with
 * kind, selects a branch, and that branch casts target to the type it expects. The methods a, b,
 * c, e, onMenuItemClick and onTouchExplorationStateChanged ignore kind and always use the same
 * cast. The other methods switch on kind: d handles activity and permission results, f handles
 * chip selection, invoke mutates its argument, u applies window insets and z reacts to task
 * completion. The only state is the immutable pair kind and target, so one instance can be called
 * repeatedly, and a kind paired with the wrong target type fails only when its branch runs.
 */
package app.ui

import app.runner.p0
import app.ui.l0_2
import app.ui.n0_2
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.MenuItem
import android.view.View
import com.google.android.gms.internal.measurement.o4_2
import com.google.android.material.chip.ChipGroup
import com.google.android.material.search.SearchBar
import com.google.firebase.messaging.FirebaseMessagingRegistrar
import de.blinkt.openvpn.activities.DnsSettingsActivity
import de.blinkt.openvpn.auth2.ui.SignupFragment
import de.blinkt.openvpn.family.FamilyActivity
import de.blinkt.openvpn.family.FamilyQrScannerActivity
import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerFragment
import de.blinkt.openvpn.fragments.DeleteAccountFragment
import de.blinkt.openvpn.fragments.NotificationFragment
import de.blinkt.openvpn.fragments.ProfileFragment
import de.blinkt.openvpn.fragments.ReportIssueFragment
import de.blinkt.openvpn.fragments.SettingsFragment
import de.blinkt.openvpn.fragments.antivirus.WifiAuditBottomSheet
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import io.securevpn.android.R
import java.util.concurrent.ScheduledFuture
import permissions.NotificationPermissionRequest
import recording.AudioPermissionState
import app.core.AnalyticsLogger
import t1.e1
import t1.h1_2
import t1.r0_2
import v0.v1_2
import z3.d1_2

/**
 * Single callback object whose behaviour is selected by [kind]; [target] is the object the callback acts on.
 */
class CallbackAdapter(
    val kind: Int,
    val target: Any,
) : sa.e_2, b8.d_2, v0.u_2, androidx.fragment.app.a1_2, b2.i1_2, v.i_2, w1.l_2,
    w0.b_2, androidx.activity.result.b_2, n8.f_2, androidx.appcompat.widget.h3_2 {

    /**
     * The source argument is discarded; only kind and target are kept.
     */
    constructor(source: d2.a_2, target: Any, kind: Int) : this(kind, target)

    /**
     * The source and token are discarded and kind is fixed at 16, which no explicit branch in this
     * class names.
     */
    constructor(source: d2.a_2, target: Any, token: Long) : this(16, target)

    override fun a(h: v.h): Any {
        val deferred: aj.u1_2 = target as aj.i0_2
        // The p0 built from h and the deferred is handed to G, and the method returns a fixed
        // label string rather than a result value.
        deferred.G(p0(h, 1, deferred))
        return "Deferred.asListenableFuture"
    }

    override fun b(h1: h1_2?) {
        with((target as v5.d_2).A as d1_2) {
            // A null argument is replaced by the result of h1_2.a(null); a non-null one is passed
            // on unchanged.
            val h = if (h1 == null) h1_2.a(h1) else h1
            this.D.b(h)
        }
    }

    override fun c(r: ca.r_2): Any {
        return FirebaseMessagingRegistrar.a(target as sa.q_2, r)
    }

    /**
     * The type of o depends on kind: kinds 18 and 22 receive an activity result object, while the
     * permission kinds receive a Boolean.
     */
    override fun d(o: Any?) {
        when (kind) {
            18 -> FamilyActivity.handleActivityResult(target as FamilyActivity, o as androidx.activity.result.a_2)
            19 -> FamilyQrScannerActivity.onPermissionResult(target as FamilyQrScannerActivity, o as Boolean)

            22 -> {
                val fragment = target as ProfileFragment
                val result = o as androidx.activity.result.a_2
                val pendingValue = fragment.pendingValue
            }
            24 -> {
                val fragment = target as SettingsFragment
                // onPermissionDenied runs only on denial, but refreshPermissionState runs for both
                // outcomes.
                if (!(o as Boolean)) {
                    fragment.onPermissionDenied()
                }
                fragment.refreshPermissionState()
            }
            25 -> {
                val sheet = target as WifiAuditBottomSheet
                val granted = o as Boolean
                val wifiAuditService = sheet.wifiAuditService
                // When the sheet has no wifiAuditService, the result is dropped.
                if (wifiAuditService == null) {
                } else if (granted) {
                    sheet.onLocationPermissionGranted()
                } else {
                    // refused starts as true, so a denial while R is null counts as refused;
                    // otherwise it is the negation of k's result for ACCESS_FINE_LOCATION.
                    var refused = true
                    val host = sheet.R
                    if (host != null) {
                        val shouldShowRationale =
                            i0.b_2.k(host.E, "android.permission.ACCESS_FINE_LOCATION")
                        refused = !shouldShowRationale
                    }
                    sheet.onLocationPermissionDenied(refused)
                }
            }
            28 -> {
                val request = target as NotificationPermissionRequest
                val granted = o as Boolean
                // elapsedRealtime is monotonic, so the wait is not affected by wall-clock changes.
                // For example, a request at 10000 answered at 10250 gives 250 ms, so a denial
                // opens settings, while an answer at 10500 gives 500 ms and does not. complete is
                // called in every case.
                val actualWaitMs = SystemClock.elapsedRealtime() - request.requestedAt
                val message = "notifications: permission result granted=" + granted + " after " + actualWaitMs + "ms"
                qi.k_2.h("msg", message)
                if (!granted && actualWaitMs < 400L) {
                    val activity = request.fragment.l()
                    if (activity != null) {
                        NotificationPermissionRequest.openSettings(activity)
                    }
                }
                request.complete()
            }
            else -> {
                val fragment = target as SupportComposerFragment
                val granted = o as Boolean
                // If l() returns null, the result is dropped without any state change.
                val activity = fragment.l()
                if (activity != null) {
                    val audioPermissionState = granted
                    val wasEverRequested = i0.b_2.k(
                        activity,
                        "android.permission.RECORD_AUDIO"
                    )
                    // The states map as follows: granted gives Granted, a denial where k returns
                    // true gives Denied, and any other denial gives PermanentlyDenied.
                    val effectiveAudioPermissionState =
                        if (audioPermissionState) AudioPermissionState.Granted
                        else if (wasEverRequested) AudioPermissionState.Denied
                        else AudioPermissionState.PermanentlyDenied

                    // The switch is on ordinal, so it depends on the declaration order of
                    // AudioPermissionState: ordinal 0 starts recording, while 1 and 2 show the
                    // refusal hint with focusMessage as its callback.
                    when (effectiveAudioPermissionState.ordinal) {
                        0 -> {
                            fragment.getViewModel().getAudioRecorder().start()
                        }
                        1, 2 -> {
                            val bind = fragment.binding
                            if (bind != null) {
                                bind.composerInput.showPermissionRefused(fragment::focusMessage)
                            }
                        }
                        else -> throw ah.p_2()
                    }
                }
            }
        }
    }

    override fun e(s: String, bundle: Bundle) {
        @Suppress("UNCHECKED_CAST")
        (target as Function2<String, Bundle, *>).invoke(s, bundle)
    }

    override fun f(group: ChipGroup, list: ArrayList<*>) {
        when (kind) {
            20 -> {
                val fragment = target as DeleteAccountFragment
                // The value from ci.l_2.c0(list) may be null and is passed on as such, always
                // together with true.
                val selectedChip = ci.l_2.c0(list) as Int?
                fragment.onChipSelected(selectedChip, true)
            }
            else -> {
                val fragment = target as ReportIssueFragment
                val pattern = ReportIssueFragment.URL_PATTERN
                val handoff = fragment.handoff
                // While the handoff is locked, chip changes are ignored; otherwise the current
                // value is reapplied with a freshly evaluated condition.
                if (!handoff.isLocked) {
                    handoff.update(handoff.value, handoff.condition.invoke() as Boolean)
                }
            }
        }
    }

    override fun invoke(o: Any?) {
        when (kind) {
            8 -> (o as r0_2).F(target as t1.i0_2)
            9 -> (o as r0_2).m(target as e1)
            10 -> (o as r0_2).B(target as v1.c_2)
            11 -> (o as r0_2).F((target as c2.c0_2).z.P)
            12 -> (o as r0_2).A(target as t1.k0_2)
            14 -> (o as d2.i_2).n = target as t1.n0_2
            15 -> {
                val listener = target as c2.g_2
                val inset = o as d2.i_2
                // The offsets accumulate: for example, x=10 and y=5 with g=3 and e=4 become 13 and
                // 9, and a second call adds them again.
                inset.x = inset.x + listener.g
                inset.y = inset.y + listener.e
            }
            else -> {
                o as d2.i_2
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val fragment = target as NotificationFragment
        if (item.itemId != R.id.action_mark_all_read) {
            return false
        }
        val notificationManager = fragment.notificationManager
        // The read, the in-place replacement of each unread entry by a copy with isRead set to
        // true, and the save all happen under the manager's lock, and the save runs only if at
        // least one entry changed.
        synchronized(notificationManager.lock) {
            val list = notificationManager.getNotifications()
            val size = list.size
            var changed = false
            for (i in 0 until size) {
                if (!list[i].isRead) {
                    list[i] = list[i].copy(isRead = true)
                    changed = true
                }
            }
            if (changed) {
                notificationManager.saveNotifications(list)
            }
        }
        // The analytics event, refresh and toast run even when every notification was already
        // read.
        val client = AnalyticsLogger.client
        AnalyticsLogger.logEvent("notifications_cleared", ci.y_2.E(bi.g_2("type", "mark_all_read")))
        fragment.refreshNotifications()
        VmpToast.show(fragment.n(), R.string.notification_marked_all_read, VmpToastType.SUCCESS)
        return true
    }

    override fun onTouchExplorationStateChanged(enabled: Boolean) {
        val it = target as SearchBar
        val companion = SearchBar.L0
        // Focusability in touch mode simply follows the touch-exploration state it is given.
        it.setFocusableInTouchMode(enabled)
    }

    override fun u(view: View, insets: v1_2): v1_2 {
        when (kind) {
            4 -> {
                val activity = target as DnsSettingsActivity
                val windowInsets = insets

                val impl = windowInsets.a
                val bars = impl.f(519) // WindowInsets.Type.systemBars
                val ime = impl.f(8)   // WindowInsets.Type.ime
                val cutout = impl.f(128) // WindowInsets.Type.displayCutout

                // Top and bottom take the larger of two insets. For example, a bar top of 24 with
                // a cutout top of 32 gives 32, and a bar bottom of 48 with an ime bottom of 300
                // gives 300. Left and right come from the bars alone.
                view.setPadding(
                    bars.a,
                    Math.max(bars.b, cutout.b),
                    bars.c,
                    Math.max(bars.d, ime.d)
                )

                if (ime.d > 0) {
                    val scroll = activity.findViewById<View>(R.id.dnsScroll)
                    // If the layout has no dnsScroll view, the o4_2.t call is skipped.
                    if (scroll != null) {
                        o4_2.t(scroll)
                    }
                }
                // Returns v1_2.b instead of the incoming insets, unlike the else branch, which
                // passes the insets through unchanged.
                return v1_2.b
            }

            else -> {
                (target as SignupFragment).keyboardInsetsHandler?.onApplyInsets(insets)
                return insets
            }
        }
    }

    override fun z(task: b8.i_2) {
        when (kind) {
            1 -> {
                l0_2.b(target as Intent)
            }
            2 -> {
                (target as n0_2).b.c(null)
            }
            else -> {
                (target as ScheduledFuture<*>).cancel(false)
            }
        }
    }

}
