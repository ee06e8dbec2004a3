/*
 * The members and kinds of app.dispatch.TaskRunner (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into TaskRunner when what it uses comes in.
 */
package app.dispatch

import android.app.Service
import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.os.SystemClock
import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.media3.ui.PlayerView
import app.alwayson.AlwaysOnDecider
import util.AppLog
import app.alwayson.AlwaysOnSource
import app.alwayson.EntryOutcome
import app.home.HomeStateListener
import app.mail.MailHelper
import app.shared.Analytics
import app.support5.AccessState
import app.support.DefaultSupportRepository
import app.support.SupportAccess
import app.startup.SupportRouter
import app.vpn.ServiceStateHandler
import com.airbnb.lottie.LottieAnimationView
import com.google.firebase.messaging.FirebaseMessaging
import de.blinkt.openvpn.activities.MainActivity
import de.blinkt.openvpn.activities.ReferralOpenedCallback
import de.blinkt.openvpn.core.OpenVPNService
import de.blinkt.openvpn.feature.referral.shareLog
import de.blinkt.openvpn.feature.support.api.dto.SupportOrigin
import de.blinkt.openvpn.feature.support.ui.conversation.ConversationUiState
import de.blinkt.openvpn.feature.support.ui.conversation.SupportConversationFragment
import de.blinkt.openvpn.ui.PopupGate
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import de.blinkt.openvpn.ui.splash.SplashExitSequence
import de.blinkt.openvpn.vpnservice.alwayson.AlwaysOnEntryService
import io.securevpn.android.R
import kotlinx.coroutines.launch
import java.util.Arrays
import java.util.concurrent.CountDownLatch
import androidx.fragment.app.FragmentActivity
import androidx.media3.common.Timeline
import androidx.media3.common.VideoFrameProcessingException
import androidx.media3.exoplayer.DecoderCounters
import androidx.media3.exoplayer.ExoPlayerImpl
import androidx.media3.exoplayer.PlaylistTimeline
import androidx.media3.exoplayer.source.MediaSource
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.utils.SerialExecutorImpl
import com.google.android.datatransport.Priority
import com.google.android.gms.tasks.TaskCompletionSource

/**
 * Runs one of many small jobs picked by the integer kind, casting the two slots first and second
 * to the types each case expects, so the slot order must match the casts. The jobs include
 * notifying listeners, completing a TaskCompletionSource, applying queued player state updates,
 * tagging views, updating a support conversation, routing to support or mail, and scheduling
 * always-on decisions. Several cases release a waiting party even when the work fails: the
 * TaskCompletionSource receives the exception, the latch is counted down after a caught error, and
 * the serial executor is called in a finally block. Kinds without their own branch fall to the
 * last one, which casts first to a listener list.
 */
final class TaskRunnerPending {

    // cases of: override fun run()
    override fun run() {
        // Kinds 12 to 15, 25 and anything above 28 have no branch of their own and take the else
        // branch.
        when (kind) {
            0 -> {
                val processor = first as a5.h
                val id = second as i5.j_2
                // The lock on processor.k is held for the whole loop, and each listener receives
                // id with false.
                synchronized(processor.k) {
                    for (listener in processor.j) {
                        (listener as a5.c_2).d(id, false)
                    }
                }
            }
            1 -> {
                val messaging = first as FirebaseMessaging
                val completion = second as TaskCompletionSource
                // The call's result completes the task; any Exception is passed on through
                // completion.a.l instead, so the task completes either way. Kind 2 follows the
                // same pattern with a different source.
                try {
                    completion.a(messaging.a())
                } catch (e: Exception) {
                    completion.a.l(e)
                }
            }
            2 -> {
                val source = first as ac.t_2
                val completion = second as TaskCompletionSource
                try {
                    completion.a(source.a())
                } catch (e: Exception) {
                    completion.a.l(e)
                }
            }
            3 -> PlayerView.a(first as PlayerView, second as Bitmap)
            4 -> {
                val owner = first as b2.z_2
                val latch = second as CountDownLatch
                (owner.z as b2.k1_2).e(b2.y_2(owner, latch, 1))
            }
            5 -> {
                val owner = first as b2.a0_2
                val value = second as w1.i_2
                owner.k.b(t1.h1_2.a(value))
            }
            6 -> {
                val owner = first as b2.z0_2
                val value = second as VideoFrameProcessingException
                (owner.A as b2.a1_2).C.b(value)
            }
            7 -> {
                val executor = first as b2.k1_2
                val task = second as b2.f_2
                // An exception from the task is handed to executor.b instead of propagating out of
                // run().
                try {
                    task.run()
                } catch (e: Exception) {
                    executor.b(e)
                }
            }
            8 -> {
                val owner = first as b5.d_2
                val token = second as a5.n_2
                (owner.c as i5.l_2).C(token, 3)
            }
            9 -> {
                val holder = first as c0.h0_2
                val views = second as Array<View>
                // A tag key of -1 means that step is skipped. Otherwise every view gets the
                // current System.nanoTime() under key p, and the tag under key q is set to null.
                if (holder.p != -1) {
                    for (view in views) {
                        view.setTag(holder.p, System.nanoTime())
                    }
                }
                if (holder.q != -1) {
                    for (view in views) {
                        view.setTag(holder.q, null)
                    }
                }
            }
            10 -> {
                val player = first as ExoPlayerImpl
                val update = second as c2.i0_2
                player.I -= update.a
                val pendingAcks = player.I
                // When update.c is set, J is stored and K is raised, so a later update that
                // reaches zero still reports the discontinuity recorded here.
                if (update.c) {
                    player.J = update.d
                    player.K = true
                }
                if (pendingAcks == 0) {
                    val playbackInfo = update.e as c2.a1_2
                    val timeline = playbackInfo.a
                    if (!player.j0.a.p() && timeline.p()) {
                        player.k0 = -1
                        player.l0 = 0L
                    }
                    if (!timeline.p()) {
                        val list = Arrays.asList(*(timeline as PlaylistTimeline).h)
                        w1.b_2.m(list.size == player.p.size)
                        // Entry i of player.p receives timeline i, which relies on both lists
                        // having the same length.
                        for (index in list.indices) {
                            (player.p[index] as c2.e0_2).b = list[index] as Timeline
                        }
                    }
                    // A discontinuity is reported only if K is set and the period id or position
                    // differs from j0. Its position is playbackInfo.d, plus period.e when the
                    // timeline is usable. Example: d = 1000 and e = 500 give 1500.
                    var discontinuity = true
                    // -9223372036854775807L marks an unset position.
                    var discontinuityPositionUs = -9223372036854775807L
                    if (player.K) {
                        if (playbackInfo.b == player.j0.b && playbackInfo.d == player.j0.s) {
                            discontinuity = false
                        }
                        if (discontinuity) {
                            if (!timeline.p() && !playbackInfo.b.b()) {
                                val periodId = playbackInfo.b
                                val period = player.o
                                timeline.g(periodId.a, period)
                                discontinuityPositionUs = playbackInfo.d + period.e
                            } else {
                                discontinuityPositionUs = playbackInfo.d
                            }
                        }
                    } else {
                        discontinuityPositionUs = -9223372036854775807L
                        discontinuity = false
                    }
                    // K is cleared before b0 runs, so the next batch starts without a pending
                    // discontinuity.
                    player.K = false
                    player.b0(playbackInfo, 1, discontinuity, player.J, discontinuityPositionUs, -1, false)
                }
            }
            11 -> {
                val activity = first as MainActivity
                // Nothing happens if the activity is finishing or destroyed, so the popup never
                // opens on an activity that is going away.
                val home = second as String?
                if (!activity.isFinishing && !activity.isDestroyed) {
                    (activity.homeFragment as? HomeStateListener)?.onPopupShown()
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    // The open time from elapsedRealtime is handed to the callback together with
                    // the activity.
                    PopupGate.opened("referral_page", ReferralOpenedCallback(activity, elapsedRealtime, 0))
                    Analytics.logEvent(
                        "post_paywall_referral_shown",
                        mapOf("home" to home, "mode" to "page"),
                    )
                    shareLog.log("post-paywall: referral page opened (home=$home)")
                }
            }
            16 -> {
                val state = first as ConversationUiState
                val fragment = second as SupportConversationFragment
                val messages = state.messages
                // Messages are re-rendered only when the count changed and the list is not empty.
                // Example: with lastMessageCount at 3, three messages do nothing and four trigger
                // a render; an empty list leaves the count unchanged.
                if (messages.size != fragment.lastMessageCount && !messages.isEmpty()) {
                    fragment.lastMessageCount = messages.size
                    fragment.renderMessages()
                    // The flag is cleared before the scroll check, so the first render either
                    // scrolls or not and later renders never do the initial scroll.
                    if (fragment.awaitingInitialScroll) {
                        fragment.awaitingInitialScroll = false
                        if (!state.keepsScrollPosition()) {
                            fragment.scrollToBottom()
                        }
                    }
                }
            }
            17 -> {
                val fragment = first as SupportConversationFragment
                val text = second as String
                val model = fragment.viewModel
                // sendMessage runs in the view model's scope, not the fragment's.
                model.viewModelScope.launch { model.sendMessage(text) }
            }
            18 -> SplashExitSequence.playExit(first as SplashExitSequence, second as LottieAnimationView)
            19 -> {
                val dispatcher = first as e2.m_2
                synchronized(second as DecoderCounters) {}
                val service = dispatcher.b
                val collector = service.z.s
                collector.K(collector.d(collector.C.D as MediaSource.MediaPeriodId), 1013, d2.b_2(10))
            }
            20 -> {
                val holder = first as v5.c_2
                val info = second as e2.j0_2
                val dispatcher = (holder.z as e2.l0_2).e1
                val handler = dispatcher.a
                // With no handler, the info is dropped and nothing is posted.
                if (handler != null) {
                    handler.post(e2.l_2(dispatcher, info, 2))
                }
            }
            21 -> {
                val activity = first as FragmentActivity
                val reference = second as String?
                val state = runCatching {
                    (SupportAccess.repository() as DefaultSupportRepository).settings.accessState.current() as AccessState
                }.getOrNull()
                // Every access state other than DISABLED opens in-app support.
                if (state != null && state != AccessState.DISABLED) {
                    SupportRouter.openSupport(activity, SupportOrigin.SUPPORT_ENTRY)
                } else {
                    // A missing reference appears as "-" in the mail body.
                    val body = activity.getString(
                        R.string.account_restore_support_mail_body,
                        reference ?: "-",
                        "1.1.0 \u00b7 Android " + Build.VERSION.RELEASE,
                    )
                    val subject = activity.getString(R.string.account_restore_support_subject)
                    if (!MailHelper.composeMail(activity, subject, body)) {
                        // No mail app handled the request; fall back to copying the address.
                        MailHelper.copySupportAddress(activity)
                        val message = activity.getString(R.string.account_restore_support_copied, "vip@support.example")
                        VmpToast.show(activity, message, VmpToastType.ERROR, true)
                    }
                }
            }
            22 -> {
                val task = first as fb.c_2
                val latch = second as CountDownLatch
                try {
                    val transport = task.h
                    val request = (transport.z as p6.k_2).b(Priority.HIGHEST)
                    p6.t_2.a().d.a(request, 1)
                } catch (e: Exception) {
                    // ignored; the latch is released either way
                }
                latch.countDown()
            }
            23 -> (first as ServiceStateHandler).handle(second as OpenVPNService, 5)
            24 -> {
                val outcome = first as EntryOutcome
                val service: Service = second as AlwaysOnEntryService
                AppLog.log("entry done ($outcome) \u2014 leaving foreground")
                // STOP_FOREGROUND_REMOVE also removes the foreground notification before the
                // service stops itself.
                service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
                service.stopSelf()
            }
            26 -> {
                val source = first as AlwaysOnSource
                val handler = second as Handler
                AppLog.log("Always-on turned on (source=$source) \u2014 deciding in 3000ms")
                // attempts is reset to 0, and any queued decision is removed before a new one is
                // posted, so repeated toggles push the decision back. Example: toggles at 0 ms and
                // 1000 ms lead to a single decision at 4000 ms.
                AlwaysOnDecider.attempts = 0
                val decision = AlwaysOnDecider.decision
                handler.removeCallbacks(decision)
                handler.postDelayed(decision, 3000L)
            }
            27 -> {
                // Kinds 27 and 28 do the same work with the slots swapped. executor.a() runs in
                // finally, so it is called even when the command throws.
                val executor = first as SerialExecutorImpl
                val command = second as Runnable
                try {
                    command.run()
                } finally {
                    executor.a()
                }
            }
            28 -> {
                val command = first as Runnable
                val executor = second as SerialExecutorImpl
                try {
                    command.run()
                } finally {
                    executor.a()
                }
            }
            else -> {
                val listeners = first as List<f5.a_2>
                val payload = second as ConstraintTracker
                // Each listener receives payload.e, in list order.
                for (listener in listeners) {
                    listener.a(payload.e)
                }
            }
        }
    }

}
