/*
 * The kinds and members of app.dispatch.DispatchRunnable (a class the shrinker merged) that wait on
 * classes still left out of the build, moved here unchanged (kind 9, the account deletion, is in
 * the class). This file is on left-out.txt; each piece goes back into the class when what it uses
 * comes in.
 */
package app.dispatch

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.util.Log
import android.util.Pair
import android.view.SurfaceControl
import android.view.SurfaceView
import android.view.View

import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import androidx.work.impl.WorkDatabase

import app.shared.Analytics

import auth.AuthManager

import billing.PricingStrategy

import c2.s0_2
import c2.z0_2

import com.google.android.gms.internal.measurement.e4_2
import com.google.android.gms.internal.measurement.l4_2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.perf.session.gauges.GaugeManager

import connection.ConnectionStateStore
import connection.ConnectionUiState

import ixrolix.EmailCheckError
import ixrolix.EmailCheckFailure
import ixrolix.EmailCheckResult
import ixrolix.EmailCheckSuccess
import ixrolix.EmailRemovalFailed
import ixrolix.EmailRemovalResult
import ixrolix.EmailRemoved

import de.blinkt.openvpn.activities.PaywallActivity
import de.blinkt.openvpn.feature.home.HomeFragment
import de.blinkt.openvpn.feature.home.HomeVariantAFragment
import de.blinkt.openvpn.fragments.IxroLixFragment
import de.blinkt.openvpn.fragments.DeleteAccountFragment
import de.blinkt.openvpn.ui.ConnectFailureUi
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import de.blinkt.openvpn.vpnservice.model.Server
import de.blinkt.openvpn.vpnservice.model.ServerLocation
import de.blinkt.openvpn.vpnservice.service.AutoConnectBackgroundService

import app.feedback.FeedbackAction
import feedback.FeedbackRouter

import java.util.Objects
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.launch

import p9.r0_2

import servermap.ServerMapController

import servers.ServerRegistry

import settings.AppConstants

import support.DefaultTopic
import support.EmotionTopic
import support.SupportChat

import t1.x0

import vpn.VpnConnector

import z3.d1_2
import androidx.fragment.app.DefaultSpecialEffectsController
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.media3.common.Format
import androidx.media3.common.VideoFrameProcessingException
import androidx.media3.exoplayer.ExoPlayerImpl
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.video.VideoSink
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.Transformer
import androidx.media3.ui.PlayerView
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import kotlin.Triple
import kotlin.jvm.internal.Ref

/**
 * Runs one of several captured tasks, chosen by [caseId], over the three captured values.
 */
class DispatchRunnable(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val caseId: Int,
) : Runnable {

    /**
     * Builds a kind-27 task from the three values. When it runs, the body is called only while ran
     * reads false, and the body's return value, or whatever it throws, is handed to releasable.
     */
    constructor(ran: AtomicBoolean, releasable: v.h, body: () -> Any?) : this(ran, releasable, body, 27)

    /**
     * Tests caseId with one `if` after another, and each matched case returns. Any caseId without
     * its own test falls through to the last block, which expects a FragmentActivity, a
     * FeedbackAction and a nullable variant string.
     */
    override fun run() {
        if (caseId == 0) {
            val processor = first as h
            val future = second as ListenableFuture<*>
            val wrapper = third as o0_2
            // Starts as true and stays true when waiting on the future is interrupted or fails
            // with an ExecutionException. Any other exception from get leaves run.
            var needsReschedule = true
            try {
                needsReschedule = future.A.get() as Boolean
            } catch (_: InterruptedException) {
            } catch (_: ExecutionException) {
            }
            // The check and every listener call happen while holding processor.k, so other code
            // that locks the same object cannot run in between.
            synchronized(processor.k) {
                val id = a.a_2.v(wrapper.a)
                val workSpecId = id.a
                // Compared by identity, so processor.b is called only when processor.c returns
                // this exact wrapper instance. A different object held under the same workSpecId
                // is left alone.
                if (processor.c(workSpecId) === wrapper) processor.b(workSpecId)
                z4.v_2.c()
                // Every listener in processor.j gets the same id and the same needsReschedule
                // flag.
                for (listener in processor.j) (listener as c_2).d(id, needsReschedule)
            }
            return
        }
        if (caseId == 1) { ((first as i5.l_2).z as h).f(second as n_2, third as l4_2); return }
        if (caseId == 2) {
            val service = first as ac.h
            val intent = second as Intent
            val taskSource = third as TaskCompletionSource
            // The finally completes taskSource with null even when service.b throws. The exception
            // still leaves run afterwards.
            try { service.b(intent) } finally { taskSource.a(null) }
            return
        }
        // The view's transition on the controller's container ends first, and only then is b
        // called on the animation info.
        if (caseId == 3) { (first as DefaultSpecialEffectsController).a.endViewTransition(second as View); (third as DefaultSpecialEffectsController.AnimationInfo).b(); return }
        if (caseId == 4) {
            val holder = first as PlayerView.SurfaceSyncGroupCompatV34
            val surfaceView = second as SurfaceView
            val runnable = third as Runnable
            val sc = surfaceView.rootSurfaceControl
            // With no root surface control nothing is done, and the passed runnable is not run
            // either.
            if (sc != null) {
                val syncGroup = androidx.media3.ui.a0_2.h()
                holder.a = syncGroup
                w1.b_2.m(syncGroup.add(sc, androidx.media3.ui.AppTaskRunnable(0)))
                // The runnable runs after the sync group is stored on the holder and the surface
                // is added, and before the final transaction is passed on.
                runnable.run()
                androidx.media3.ui.f0_2.v(sc, SurfaceControl.Transaction())
            }
            return
        }
        if (caseId == 5) {
            val setup = first as s0_2
            val queueBuilder = second as ImmutableList.Builder
            val readingPeriod = third as MediaSource.MediaPeriodId?
            val collector = setup.c
            val queue = queueBuilder.g()
            val tracker = collector.C
            val player = collector.F!!
            tracker.A = r0_2.t(queue)
            // D and E are set only when the queue has an entry. In that case readingPeriod must be
            // non-null, or `!!` throws.
            if (!queue.isEmpty()) {
                tracker.D = queue[0] as MediaSource.MediaPeriodId
                tracker.E = readingPeriod!!
            }
            // tracker.C is built only once: a value that is already set is kept, even though A was
            // just replaced.
            if (tracker.C == null) tracker.C = ac.s_2.c(player, tracker.A as ImmutableList, tracker.D as MediaSource.MediaPeriodId?, tracker.z as x0)
            tracker.h((player as ExoPlayerImpl).C())
            return
        }
        if (caseId == 6) {
            val holder = first as i5.c_2
            val pair = second as Pair<*, *>
            val eventTime = third as j2.v_2
            (holder.B as z0_2).h.z(pair.first as Int, pair.second as MediaSource.MediaPeriodId?, eventTime)
            return
        }
        if (caseId == 7) {
            val result = first as EmailCheckResult
            val f = second as IxroLixFragment
            val email = third as String
            // Only the three listed result types do anything. On success the breach lookup starts,
            // and its callback gets both the result and this email.
            when (result) {
                is EmailCheckSuccess -> {
                    f.ixroLixRepository.fetchBreaches(email, email) { res -> f.onBreachesLoaded(res, email) }
                }
                is EmailCheckFailure, is EmailCheckError -> {
                    // On failure or error the email is removed from refreshingEmails before the
                    // list is drawn again.
                    f.refreshingEmails.remove(email)
                    f.renderEmails()
                }
            }
            return
        }
        if (caseId == 8) {
            val result = first as EmailRemovalResult
            val f = second as IxroLixFragment
            // The same list object as the fragment's, so the removeAll below changes
            // monitoredEmails itself.
            val before = f.monitoredEmails
            val email = third as String
            when (result) {
                is EmailRemoved -> {
                    // Counted before the removal as size minus one. For example, three monitored
                    // emails log "2".
                    val count = (before.size - 1).toString()
                    Analytics.logEvent("ixrolix_email_removed", mapOf("total_monitored" to count))
                    before.removeAll { it.equals(email, ignoreCase = true) }
                    f.saveEmails()
                    f.renderEmails()
                    // Passes the switch's current checked state back in, after the list is saved
                    // and redrawn.
                    f.updateMonitoringSwitch(f.switchIxroLix.isChecked)
                }
                is EmailRemovalFailed -> {
                    // On a failed removal the list is left unchanged. It is redrawn, and the
                    // result's message is shown as an error toast.
                    f.renderEmails()
                    f.updateMonitoringSwitch(f.switchIxroLix.isChecked)
                    VmpToast.show(f.n(), result.message, VmpToastType.ERROR, true)
                }
            }
            return
        }
        if (caseId == 10) { ConnectFailureUi.showFromContext(first as Context, second as Fragment, third as String); return }
        if (caseId == 11) { ConnectFailureUi.showFromUi(first as Fragment, second as ConnectFailureUi, third as String); return }
        if (caseId == 12) { val task = first as f2.f_2; val registry = second as j2.d0_2; val lifecycleOwner = third as j2.v_2; registry.z(task.a, task.b, lifecycleOwner); return }
        if (caseId == 13) {
            val db = first as WorkDatabase
            val name = second as String
            val context = third as y_2
            val dao = db.t()
            // Selects ids of work specs registered under the bound name whose state is not 2, 3 or
            // 5.
            val query = g4.p_2.a(
                1,
                "SELECT id FROM workspec WHERE state NOT IN (2, 3, 5) AND id IN (SELECT work_spec_id FROM workname WHERE name=?)",
            )
            // Binds the name to the query's single placeholder.
            query.i(1, name)
            val database = dao.a
            database.b()
            val cursor = database.m(query)
            // The cursor is closed and the query released in the finally, even when reading a row
            // throws.
            val ids = try {
                val list = ArrayList<String>(cursor.count)
                while (cursor.moveToNext()) {
                    list.add(cursor.getString(0))
                }
                list
            } finally {
                cursor.close()
                query.d()
            }
            // Each id is passed, with the context, to uj.d_2.j in cursor order. A name with no
            // matching rows makes no calls.
            for (id in ids) {
                uj.d_2.j(context, id)
            }
            return
        }
        if (caseId == 14) { GaugeManager.a(first as GaugeManager, second as String, third as oc.i_2); return }
        if (caseId == 15) { val ch = first as mc.e_2; val metric = second as oc.o_2; val request = third as oc.i_2; val builder = oc.t_2.y(); builder.i(); oc.t_2.t(builder.A as oc.t_2, metric); ch.d(builder, request); return }
        // The renderer's format goes through w1.b_2.n before it is wrapped with the error into the
        // exception sent to the listener.
        if (caseId == 16) { val renderer = first as n2.d_2; val output = second as VideoSink.Listener; val group = third as VideoFrameProcessingException; val format = renderer.f; w1.b_2.n(format); output.c(VideoSink.VideoSinkException(group, format)); return }
        if (caseId == 17) {
            val collapsedHeader = first as CardView
            val sheet = second as BottomSheetBehavior<*>
            val f = third as HomeFragment
            // Uses the header's current measured height, which is 0 if the header has not been
            // laid out yet.
            sheet.L(collapsedHeader.height)
            sheet.J(false)
            // K(false) is applied right away and once more from a message posted to fixedTopBar,
            // so it runs again after work already queued on that thread.
            f.fixedTopBar.post { sheet.K(false) }
            sheet.K(false)
            return
        }
        if (caseId == 19) {
            val f = first as HomeVariantAFragment
            val loc = second as ServerLocation
            val code = third as String
            f.lastLocation = loc
            f.pendingCountryCode = loc.countryCode
            // Falls back to the display name of the country code when formatLocationName returns
            // null.
            f.pendingLocationTitle = HomeVariantAFragment.formatLocationName(loc.name) ?: f.getCountryDisplayName(loc.countryCode)
            val private = (ConnectionStateStore.state.j() as ConnectionUiState).status
            // While the connection is transitioning, the map selection and status render are
            // skipped. The marker highlight below still happens.
            if (!HomeVariantAFragment.isTransitioning(private)) {
                f.mapController?.selectLocation(loc.id)
                f.renderConnectionStatus(private)
            }
            f.highlightMarker(code, "map_grey_marker")
            return
        }
        if (caseId == 20) {
            val ctx = first as Context?
            val alias = second as String?
            val mapController = third as ServerMapController
            // Any failure here ends run without touching the map, including a null ctx hitting
            // `!!`.
            val (locs, freeDefault) = runCatching {
                // A null alias is replaced by "vmpguard" only for this lookup.
                // populateFromLocations still receives the original, possibly null, alias.
                val specs = e4_2.q(ServerRegistry.store.loadLocations(ctx!!), alias ?: "vmpguard")
                // A failed plan lookup counts as no plan.
                val plan = runCatching { AppConstants.getPricingStrategy() }.getOrDefault(PricingStrategy.NONE)
                // Only a PAID strategy turns freeDefault off. NONE, including a failed lookup,
                // leaves it on.
                specs to (plan != PricingStrategy.PAID)
            }.getOrElse { return }
            if (locs.isEmpty()) {
                // Nothing came from the store: the existing markers stay.
            } else {
                // Posted to the controller's main handler, so the markers are filled in on that
                // handler's thread.
                mapController.mainHandler.post { mapController.populateFromLocations(locs, alias, freeDefault) }
            }
            return
        }
        if (caseId == 21) {
            val svc = first as AutoConnectBackgroundService
            val alias = second as String
            val client = third as Server
            // Uses the application context so the connect does not hold on to the service. The
            // notification text changes only after connect returns.
            VpnConnector.connect(svc.applicationContext, alias, client.countryCode, client.name)
            svc.updateNotification("Connecting to VPN...")
            return
        }
        if (caseId == 22) {
            val videoView = first as View
            val drawListener = second as nc.a_2
            val stub = third as androidx.media3.ui.AppTaskRunnable
            // ViewTreeObserver throws IllegalStateException when it is used after it is no longer
            // alive, so the listener is removed only while it is alive.
            if (videoView.viewTreeObserver.isAlive) {
                videoView.viewTreeObserver.removeOnDrawListener(drawListener)
            }
            // The stub runs whether or not the listener was removed.
            stub.run()
            return
        }
        if (caseId == 23) {
            val crashlytics = first as CrashlyticsCore
            val key = second as String?
            val value = third as String?
            val controller = crashlytics.h
            try {
                (controller.d.D as ab.t_2).a(key, value)
            } catch (e: IllegalArgumentException) {
                val ctx = controller.a
                // A debuggable app rethrows the IllegalArgumentException. Otherwise, or when there
                // is no context, it is only logged. A release build setting a null key, for
                // example, gets a log line and carries on.
                if (ctx != null && ctx.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) throw e
                Log.e("FirebaseCrashlytics", "Attempting to set custom attribute with null key, ignoring.", null)
            }
            return
        }
        if (caseId == 24) { ((first as m2.d_2).A as z3.n0_2).c(second as Bitmap, third as Format); return }
        if (caseId == 25) {
            val owner = first as d1_2
            val listBuilder = second as ImmutableList.Builder
            val new = third as ExportException
            val controller = owner.e
            val items = listBuilder.g()
            val session = controller.A as Transformer
            val mWakelockManager = session.n
            // Restarts only for error code 7003 while the previous state s is 1 through 6. With s
            // at 0 the error is reported instead.
            if (new.z == 7003) {
                val prev = session.s
                if (prev == 5 || prev == 6 || prev == 1 || prev == 2 || prev == 3 || prev == 4) {
                    session.p = null
                    session.o = null
                    mWakelockManager.f()
                    mWakelockManager.z = 6
                    session.s = 0
                    val index = session.q!!
                    // Needs session.q and session.r to be non-null. After the restart, run returns
                    // without reporting the error.
                    session.d(index, z3.q0_2(Objects.requireNonNull(session.r), session.h_2, session.m, 0, null, session.c), session.m, 0L)
                    return
                }
            }
            (mWakelockManager.A as ImmutableList.Builder).d(items)
            session.o = null
            val handler = session.d
            // Sends the error through the handler, calls b on it, and then sets the state to 0.
            handler.c(-1, ac.g_2(session, 17, new))
            handler.b()
            session.s = 0
            return
        }
        if (caseId == 26) {
            val ran = first as AtomicBoolean
            val releasable = second as v.h
            val body = third as () -> Unit
            // Nothing runs once ran reads true, and ran is only read here, never set. A body that
            // completes makes releasable.a(null) run, and any Throwable, Errors included, goes to
            // releasable.b.
            if (!ran.get()) {
                try {
                    body()
                    releasable.a(null)
                } catch (t: Throwable) { releasable.b(t) }
            }
            return
        }
        if (caseId == 27) {
            val ran = first as AtomicBoolean
            val releasable = second as v.h
            val body = third as () -> Any?
            if (!ran.get()) {
                try {
                    // Same as kind 26, except that the body's return value is passed to
                    // releasable.a.
                    releasable.a(body())
                } catch (t: Throwable) { releasable.b(t) }
            }
            return
        }
        // Every caseId not tested above ends here.
        val host = first as FragmentActivity
        val dest = second as FeedbackAction
        val variant = third as String?
        when (dest) {
            // These three actions all open the paywall with "feedback_sheet" as its source.
            FeedbackAction.SEE_ALL_PLANS, FeedbackAction.TRY_PAYMENT_AGAIN, FeedbackAction.SEE_PREMIUM_INCLUDES -> {
                host.startActivity(PaywallActivity.createIntent(host, false, null, "feedback_sheet"))
            }
            // Nothing happens when serverSwitcher returns null.
            FeedbackAction.TRY_ANOTHER_SERVER -> { FeedbackRouter.serverSwitcher(host)?.switchServer() }
            FeedbackAction.CHAT_WITH_SUPPORT -> {
                // A non-null variant opens chat on an EmotionTopic built from it with true.
                // Otherwise DefaultTopic is used, and any other action does nothing.
                if (variant != null) SupportChat.open(host, EmotionTopic(variant, true))
                else SupportChat.open(host, DefaultTopic)
            }
            else -> {}
        }
    }
}
