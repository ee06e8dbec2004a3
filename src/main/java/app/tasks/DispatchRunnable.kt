/*
 * Runs one of many small callbacks, picked by the integer kind, with the three untyped slots cast
 * to whatever that branch expects. The branches cover WorkManager bookkeeping, Media3 playback
 * hooks, fragment UI steps, performance and crash metadata, future completion and a renewal-off
 * feedback prompt. No state is kept between runs. Each branch touches only the objects passed in
 * and global singletons. If kind and the slot types disagree, the first failing cast throws
 * ClassCastException, and any kind not listed, negative ones included, falls through to the
 * feedback branch.
 */
package app.tasks

import account.AuthStore
import analytics.EventLogger
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.util.Log
import android.util.Pair
import android.view.SurfaceControl
import android.view.SurfaceView
import android.view.View
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import androidx.media3.ui.a0_2
import androidx.media3.ui.f0_2
import androidx.media3.ui.AppTaskRunnable
import androidx.media3.ui.h0_2
import androidx.work.impl.WorkDatabase
import app.bridge.DelegateHolder
import app.feedback.FeedbackManager
import app.feedback.FeedbackPlace
import app.feedback.OutcomeHandler
import app.support.dispatch.TaskRunnable
import app.vpn.VpnController
import collect.FixedList
import collect.FixedListBuilder
import com.google.android.gms.internal.measurement.m4_2
import com.google.android.gms.internal.measurement.o4_2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.perf.session.gauges.GaugeManager
import common.ErrorEvent
import common.IntentHandler
import common.PeriodQueueTracker
import crashkeys.KeyStore
import crashreport.CrashReporter
import ixrolix.OtpAutoVerified
import ixrolix.OtpError
import ixrolix.OtpResult
import ixrolix.OtpSent
import ixrolix.SessionError
import ixrolix.SessionResult
import ixrolix.SessionSuccess
import de.blinkt.openvpn.feature.home.HomeFragment
import de.blinkt.openvpn.feature.home.HomeVariantAFragment
import de.blinkt.openvpn.fragments.IxroLixFragment
import de.blinkt.openvpn.fragments.DeleteAccountFragment
import de.blinkt.openvpn.fragments.FragmentCallback
import de.blinkt.openvpn.fragments.SendDeleteTask
import de.blinkt.openvpn.fragments.StartDeleteTask
import de.blinkt.openvpn.ui.ConnectFailureUi
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import de.blinkt.openvpn.vpnservice.model.Server
import de.blinkt.openvpn.vpnservice.model.ServerLocation
import de.blinkt.openvpn.vpnservice.service.AutoConnectBackgroundService
import dispatch.PeriodEventTarget
import futures.FutureCompleter
import futures.FutureHolder
import jobs.BlockingTask
import kotlinx.coroutines.launch
import mediacommon.FormatInfo
import mediacommon.VideoSizeInfo
import mediasource.LoadData
import mediasource.MediaPeriodKey
import mediasource.SourceEventListener
import mediautil.Checks
import perfmodel.GaugeData
import perfmodel.MetricRecord
import perfmodel.ProcessState
import perftransport.MetricTransport
import perfui.FirstDrawListener
import plan.PlanStatus
import playback.BitmapOutput
import playback.ConnectRequest
import playback.PlaybackError
import playback.SessionCallback
import playback.SessionPlayer
import playercore.PlayerImpl
import playercore.PlayerInternals
import playercore.SourceListenerHolder
import premium.PremiumStatusProvider
import roomquery.SqlQuery
import servermap.MarkerRunnable
import servermap.ServerMapController
import servers.ServerCatalog
import videosink.SinkEvent
import videosink.SinkListener
import videosink.VideoSinkState
import vpnstate.VpnStateStore
import vpnstate.VpnUiState
import workcancel.WorkCanceller
import worklog.WorkLogger
import workmodel.ListenerBinding
import workmodel.WorkTaskHolder
import workspec.WorkSpecs
import java.util.Objects
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs

/**
 * Runnable that runs one of several small tasks; [kind] picks the task and
 * [first], [second] and [third] carry its arguments.
 */
class DispatchRunnable(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int,
) : Runnable {

    /**
     * Convenience constructor that fixes kind at 27, the branch that completes the future with the
     * block's return value unless the flag is already set.
     */
    constructor(
        cancelled: AtomicBoolean,
        completer: FutureCompleter,
        block: () -> Any?,
    ) : this(cancelled, completer, block, 27)

    /**
     * Every branch casts first, second and third without checking, so the caller must pair each
     * kind with the argument types that branch reads.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val processor = first as WorkProcessor
                val futureHolder = second as FutureHolder
                val runner = third as WorkRunner
                // Defaults to true, so if the future is interrupted or fails, listeners are still
                // notified and are told the work needs rescheduling.
                var needsReschedule = true
                try {
                    // get() blocks this thread until the runner's future finishes.
                    needsReschedule = futureHolder.future.get() as Boolean
                } catch (e: InterruptedException) {
                } catch (e: ExecutionException) {
                }
                // Removing the runner and notifying listeners happen together under
                // processor.lock, so other code holding that lock never sees one step without the
                // other.
                synchronized(processor.lock) {
                    val id = WorkSpecs.generationalIdOf(runner.workSpec)
                    val workSpecId = id.workSpecId
                    // Only drop the runner if it is still the one registered for this id.
                    if (processor.getRunner(workSpecId) === runner) {
                        processor.removeRunner(workSpecId)
                    }
                    WorkLogger.get()
                    val listeners = processor.listeners
                    val size = listeners.size
                    // The loop runs by index up to the size read before it starts; each listener
                    // gets the same generational id and reschedule flag.
                    for (index in 0 until size) {
                        listeners[index].onExecuted(id, needsReschedule)
                    }
                }
            }

            1 -> {
                // Starts the token's work on the processor held by the holder, passing the extras
                // through unchanged.
                val holder = first as WorkTaskHolder
                val token = second as WorkStartToken
                val extras = third as m4_2
                (holder.owner as WorkProcessor).startWork(token, extras)
            }

            2 -> {
                val handler = first as IntentHandler
                val intent = second as Intent
                val completion = third as taskapi.TaskSource
                // The finally block completes the task with null even when handleIntent throws, so
                // anyone waiting on it is released; the exception still propagates afterwards.
                try {
                    handler.handleIntent(intent)
                } finally {
                    completion.setResult(null)
                }
            }

            3 -> {
                val controller = first as androidx.fragment.app.j_2
                val view = second as View
                val animationInfo = third as androidx.fragment.app.f_2
                controller.a.endViewTransition(view)
                animationInfo.b()
            }

            4 -> {
                val surfaceSync = first as h0_2
                val surfaceView = second as SurfaceView
                val runnable = third as Runnable
                val rootSurfaceControl = surfaceView.rootSurfaceControl
                // With no root surface control the whole branch is skipped, and the runnable given
                // in third never runs.
                if (rootSurfaceControl != null) {
                    val syncGroup = a0_2.h()
                    surfaceSync.a = syncGroup
                    // checkState throws if adding the root surface control to the new group fails;
                    // in that case the runnable does not run.
                    Checks.checkState(syncGroup.add(rootSurfaceControl, AppTaskRunnable(0)))
                    // The runnable runs after the surface control joins the group and before the
                    // transaction is handed on.
                    runnable.run()
                    f0_2.v(rootSurfaceControl, SurfaceControl.Transaction())
                }
            }

            5 -> {
                val internals = first as PlayerInternals
                val builder = second as FixedListBuilder
                val readingPeriodId = third as MediaPeriodKey?
                val collector = internals.analytics
                // The built queue is copied into the tracker, so later changes to the builder do
                // not reach the tracker.
                val queue = builder.build()
                val tracker = collector.periodQueueTracker
                val player = collector.player
                tracker.queue = FixedList.copyOf(queue)
                // On an empty queue, the playing and reading period ids keep their previous
                // values.
                if (!queue.isEmpty()) {
                    tracker.playingPeriodId = queue[0] as MediaPeriodKey
                    // When the queue is non-empty, a null reading period id throws
                    // NullPointerException here.
                    tracker.readingPeriodId = readingPeriodId!!
                }
                // The current period is computed from the player and queue only when the tracker
                // has none; an existing value is kept.
                if (tracker.currentPeriodId == null) {
                    tracker.currentPeriodId = PeriodQueueTracker.findCurrentPeriodId(
                        player,
                        tracker.queue,
                        tracker.playingPeriodId,
                        tracker.period
                    )
                }
                // Timelines are refreshed from the player's current timeline on every run, whether
                // or not the queue is empty.
                tracker.updateTimelines((player as PlayerImpl).currentTimeline())
            }

            6 -> {
                val binding = first as ListenerBinding
                // The pair carries the window index as its first value and the period key as its
                // second; both are forwarded with the load data.
                val arg = second as Pair<*, *>
                val loadData = third as LoadData
                (binding.delegate as SourceListenerHolder).eventListener.onMediaLoadData(
                    arg.first as Int,
                    arg.second as MediaPeriodKey,
                    loadData
                )
            }

            7 -> {
                val result = first as OtpResult
                val fragment = second as IxroLixFragment
                val email = third as String
                // An unmatched result type throws NoWhenBranchMatchedException instead of being
                // ignored.
                when (result) {
                    is OtpAutoVerified -> {
                        // When auto-verified, the email is added with itself as both arguments,
                        // and a FragmentCallback of kind 3 handles the reply.
                        fragment.ixroLixRepository.addEmail(
                            email,
                            email,
                            FragmentCallback(fragment, email, 3)
                        )
                    }

                    is OtpSent, is OtpError -> {
                        // A sent code and an error both drop the email from the pending set and
                        // redraw the list.
                        fragment.pendingEmails.remove(email)
                        fragment.renderEmails()
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
            }

            8 -> {
                val result = first as SessionResult
                val fragment = second as IxroLixFragment
                val monitored = fragment.monitoredEmails
                val email = third as String
                when (result) {
                    is SessionSuccess -> {
                        // The count is computed before removal, so three monitored emails log "2",
                        // even when the email turns out not to be in the list.
                        EventLogger.log(
                            "ixrolix_email_removed",
                            mapOf("total_monitored" to (monitored.size - 1).toString())
                        )
                        // Every copy of the email is removed, not only the first.
                        monitored.removeAll { it == email }
                        // Emails are saved before redrawing, so the stored list matches what is
                        // shown.
                        fragment.saveEmails()
                        fragment.renderEmails()
                        fragment.updateMonitoringState(fragment.switchIxroLix.isChecked)
                    }

                    is SessionError -> {
                        // On failure the list is redrawn unchanged, monitoring is refreshed from
                        // the switch, and the error message is shown as a toast.
                        fragment.renderEmails()
                        fragment.updateMonitoringState(fragment.switchIxroLix.isChecked)
                        VmpToast.show(
                            fragment.n(),
                            result.message,
                            VmpToastType.ERROR,
                            true
                        )
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
            }

            9 -> {
                val token = first as String?
                val fragment = second as DeleteAccountFragment
                val reason = third as String?
                if (token == null) {
                    fragment.setLoading(true)
                    fragment.u().lifecycleScope.launch(
                        block = StartDeleteTask(fragment, reason, null)
                    )
                } else {
                    fragment.setLoading(true)
                    val applicationContext = fragment.X().applicationContext
                    // The email is null when no user is signed in; it is passed on as null.
                    val email = AuthStore.get().currentUser()?.email
                    fragment.u().lifecycleScope.launch(
                        block = SendDeleteTask(fragment, applicationContext, email, token, reason, null)
                    )
                }
            }

            10 -> ConnectFailureUi.showFromContext(
                first as Context,
                second as androidx.fragment.app.w_2,
                third as String
            )

            11 -> ConnectFailureUi.showFromUi(
                first as androidx.fragment.app.w_2,
                second as ConnectFailureUi,
                third as String
            )

            12 -> {
                val target = first as PeriodEventTarget
                val listener = second as SourceEventListener
                val loadData = third as LoadData
                // Forwards the target's window index and period id with the load data to the
                // listener.
                listener.onMediaLoadData(target.windowIndex, target.periodId, loadData)
            }

            13 -> {
                val database = first as WorkDatabase
                val name = second as String
                val workManager = third as WorkManagerHandle
                val dao = database.t()
                // One bind argument; it selects ids of work specs registered under the given name
                // whose state is outside the listed set.
                val query = SqlQuery.acquire(
                    1,
                    "SELECT id FROM workspec WHERE state NOT IN (2, 3, 5) AND id IN (SELECT work_spec_id FROM workname WHERE name=?)"
                )
                query.bindString(1, name)
                val db = dao.database
                db.b()
                val cursor = db.m(query)
                // All ids are read into a list before any cancelling starts, and the cursor and
                // query are released in finally even if reading throws.
                val ids = try {
                    val list = ArrayList<String>(cursor.count)
                    while (cursor.moveToNext()) {
                        list.add(cursor.getString(0))
                    }
                    list
                } finally {
                    cursor.close()
                    query.release()
                }
                // Each matching id is cancelled on its own; no matches means nothing is cancelled.
                for (id in ids) {
                    WorkCanceller.cancel(workManager, id)
                }
            }

            14 -> GaugeManager.a(first as GaugeManager, second as String, third as ProcessState)

            15 -> {
                val transport = first as MetricTransport
                val gauge = second as GaugeData
                val state = third as ProcessState
                val builder = MetricRecord.newBuilder()
                // The builder's instance is prepared by copyOnWrite before setGauge writes the
                // gauge into it.
                builder.copyOnWrite()
                MetricRecord.setGauge(builder.instance as MetricRecord, gauge)
                // The transport receives the builder, not a built record, along with the process
                // state.
                transport.send(builder, state)
            }

            16 -> {
                val sinkState = first as VideoSinkState
                val listener = second as SinkListener
                val videoSize = third as VideoSizeInfo
                val format = sinkState.format
                // checkNotNull throws when the sink has no format yet, so an event is never built
                // with a null format.
                Checks.checkNotNull(format)
                listener.onEvent(SinkEvent(videoSize, format))
            }

            17 -> {
                val card: View = first as CardView
                val behavior = second as BottomSheetBehavior<*>
                val fragment = third as HomeFragment
                // The sheet is configured from the card's current height, so the card must already
                // be measured.
                behavior.L(card.height)
                behavior.J(false)
                // The posted task runs later on the top bar's queue, after this branch's final
                // call.
                fragment.fixedTopBar.post(TaskRunnable(fragment, 15, behavior))
                behavior.K(false)
            }

            18 -> {
                val fragment = first as HomeFragment
                val servers = second as ArrayList<Any>
                val name = third as String
                // Servers are shown only when x() returns true; otherwise the list is dropped.
                if (fragment.x()) {
                    fragment.showServers(name, servers)
                }
            }

            19 -> {
                val fragment = first as HomeVariantAFragment
                val location = second as ServerLocation
                val tag = third as String
                fragment.selectedLocation = location
                fragment.selectedCountryCode = location.countryCode
                val displayName = HomeVariantAFragment.displayName(location.name)
                // When displayName returns null, the country name for the location's country code
                // is used instead.
                fragment.selectedName = displayName ?: fragment.countryName(location.countryCode)
                val connection = (VpnStateStore.instance.state.value as VpnUiState).connection
                // While the connection is busy, the marker selection and connection display are
                // left alone.
                if (!HomeVariantAFragment.isBusy(connection)) {
                    fragment.markerController?.selectMarker(location.id)
                    fragment.renderConnectionState(connection)
                }
                // The grey marker update for the tag runs whether or not the connection was busy.
                fragment.updateMarker(tag, "map_grey_marker")
            }

            20 -> {
                val service = first as AutoConnectBackgroundService
                val profileName = second as String
                val server = third as Server
                val applicationContext = service.applicationContext
                // Connects with the service's application context, using the server's country code
                // and name under the given profile.
                VpnController.connect(
                    applicationContext,
                    profileName,
                    server.countryCode,
                    server.name
                )
                // The status text is set after connect returns.
                service.updateStatus("Connecting to VPN...")
            }

            21 -> {
                val context = first as Context?
                val group = second as String?
                val controller = third as ServerMapController
                val locations: List<*>
                val freeUser: Boolean
                // Any failure here, including a null context or a failed load, ends the branch
                // silently and leaves the map untouched.
                try {
                    val store = ServerCatalog.store
                    // A null group falls back to the default group name for the lookup, but
                    // MarkerRunnable still receives the null group.
                    locations = o4_2.q(store.load(context!!), group ?: "vmpguard")
                    val status = runCatching { PremiumStatusProvider.currentStatus() }
                    // If reading the status throws, it counts as NONE, so the user is treated as
                    // free; only PAID gives false.
                    freeUser = status.getOrDefault(PlanStatus.NONE) != PlanStatus.PAID
                } catch (e: Throwable) {
                    return
                }
                // With no locations from the store the existing markers stay as they are.
                if (!locations.isEmpty()) {
                    // Markers are rebuilt on the map view's queue instead of on the current
                    // thread.
                    controller.mapView.post(MarkerRunnable(controller, locations, group, freeUser, 0))
                }
            }

            22 -> {
                val view = first as View
                val drawListener = second as FirstDrawListener
                val onDrawn = third as AppTaskRunnable
                // The listener is removed only while the observer is alive; onDrawn runs either
                // way.
                if (view.viewTreeObserver.isAlive) {
                    view.viewTreeObserver.removeOnDrawListener(drawListener)
                }
                onDrawn.run()
            }

            23 -> {
                val reporter = first as CrashReporter
                val key = second as String
                val value = third as String
                val controller = reporter.controller
                try {
                    (controller.metadata.customKeys as KeyStore).put(key, value)
                } catch (e: IllegalArgumentException) {
                    val context = controller.context
                    // Rethrow only in debuggable builds.
                    if (context != null && (context.applicationInfo.flags and 2) != 0) {
                        throw e
                    }
                    // Outside debuggable builds the failure is only logged, and the key is not
                    // stored.
                    Log.e(
                        "FirebaseCrashlytics",
                        "Attempting to set custom attribute with null key, ignoring.",
                        null
                    )
                }
            }

            24 -> {
                val holder = first as DelegateHolder
                val bitmap = second as Bitmap
                val format = third as FormatInfo
                (holder.target as BitmapOutput).onBitmap(bitmap, format)
            }

            25 -> {
                val callback = first as SessionCallback
                val builder = second as FixedListBuilder
                val error = third as PlaybackError
                // The pending list is built before branching; on the reconnect path it is dropped
                // instead of being added to the commands.
                val holder = callback.holder
                val pending = builder.build()
                val player = holder.target as SessionPlayer
                val commands = player.commands
                // Only error code 7003, combined with one of the listed states, takes the
                // reconnect path; any other code or state reports the error.
                if (error.code == 7003) {
                    val state = player.state
                    if (state == 5 || state == 6 || state == 1 || state == 2 || state == 3 || state == 4) {
                        // Reconnect instead of reporting the error.
                        player.pendingRequest = null
                        player.currentRequest = null
                        commands.clear()
                        commands.mode = 6
                        player.state = 0
                        // A null connector throws NullPointerException here, after the state has
                        // already been reset.
                        val connector = player.connector!!
                        // The new request reuses the player's token, session id, options and app
                        // context; requireNonNull throws if the token is null.
                        player.connect(
                            connector,
                            ConnectRequest(
                                Objects.requireNonNull(player.token),
                                player.sessionId,
                                player.requestOptions,
                                0,
                                null,
                                player.appContext
                            ),
                            player.requestOptions,
                            0L
                        )
                        return
                    }
                }
                (commands.builder as FixedListBuilder).addAll(pending)
                player.currentRequest = null
                val listeners = player.listeners
                listeners.queueEvent(-1, ErrorEvent(player, 17, error))
                listeners.flushEvents()
                player.state = 0
            }

            26 -> {
                val cancelled = first as AtomicBoolean
                val completer = second as FutureCompleter
                val task = third as BlockingTask
                // The flag is checked once, before running; if it is already set, the completer is
                // never completed by this branch.
                if (!cancelled.get()) {
                    try {
                        // Every Throwable is captured into the completer, Errors included, so
                        // failures reach the waiter instead of this thread.
                        task.invoke()
                        completer.set(null)
                    } catch (e: Throwable) {
                        completer.setException(e)
                    }
                }
            }

            27 -> {
                val cancelled = first as AtomicBoolean
                val completer = second as FutureCompleter
                val block = third as () -> Any?
                if (!cancelled.get()) {
                    try {
                        completer.set(block())
                    } catch (e: Throwable) {
                        completer.setException(e)
                    }
                }
            }

            else -> {
                val context = first as Context?
                val renewing = second as Boolean?
                val renewingUntil = third as Long?
                runCatching {
                    var renewalOffAt: Long? = null
                    val tracker = FeedbackManager.trackerFor(context!!)
                    val prefs = tracker.prefs
                    // If either value is null, nothing is stored and no prompt is shown.
                    if (renewing != null && renewingUntil != null) {
                        if (renewing) {
                            // While renewal is on, the latest renewal date is stored for later
                            // comparison.
                            prefs.putLong("churn.renewing_until", renewingUntil)
                        } else {
                            // For example, a stored value of 1000 and an incoming value of 1000
                            // plus one day differ by less than the window, so the prompt fires
                            // unless it was already asked for that exact value.
                            val stored = prefs.getLong("churn.renewing_until")
                            // Ask once when renewal was switched off within two days of the stored date.
                            if (stored != null && abs(stored - renewingUntil) <= 172800000L &&
                                prefs.getLong("churn.asked.renewal_off") != renewingUntil
                            ) {
                                renewalOffAt = renewingUntil
                            }
                        }
                    }
                    if (renewalOffAt != null) {
                        val until: Long = renewalOffAt
                        // The handler gets the tracker and the renewal date, so the answer is
                        // recorded against that date.
                        FeedbackManager.prompt(
                            context,
                            FeedbackPlace.RENEWAL_OFF,
                            0L,
                            onAnswer = OutcomeHandler(tracker, until)
                        )
                    }
                }
            }
        }
    }
}
