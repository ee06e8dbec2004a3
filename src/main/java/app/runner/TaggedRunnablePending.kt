/*
 * The members and kinds of app.runner.TaggedRunnable (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into TaggedRunnable when what it uses comes in.
 */
package app.runner

import android.app.Service
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.viewModelScope
import androidx.media3.ui.PlayerView
import b2.a1_2
import b2.k1_2
import b2.z0_2
import com.airbnb.lottie.LottieAnimationView
import com.google.firebase.messaging.FirebaseMessaging
import de.blinkt.openvpn.feature.support.api.dto.SupportOrigin
import de.blinkt.openvpn.feature.support.ui.conversation.ConversationState
import de.blinkt.openvpn.feature.support.ui.conversation.DeleteConversationCoroutine
import de.blinkt.openvpn.feature.support.ui.conversation.SupportConversationFragment
import de.blinkt.openvpn.feature.support.ui.conversation.SupportConversationViewModel
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import de.blinkt.openvpn.ui.splash.SplashExitSequence
import de.blinkt.openvpn.vpnservice.alwayson.AlwaysOnEntryService
import de.blinkt.openvpn.vpnservice.alwayson.AlwaysOnWatchdogCallback
import app.alwayson.AlwaysOnDecider
import app.alwayson.AlwaysOnTrigger
import app.alwayson.EntryOutcome
import io.securevpn.android.R
import app.support.SupportFeature
import app.support.SupportMail
import uf.SupportRouter
import app.vpn.ServiceController
import kotlinx.coroutines.launch
import java.util.Arrays
import java.util.concurrent.CountDownLatch
import t1.h1_2
import t1.x0_2
import androidx.media3.common.Timeline
import androidx.media3.common.VideoFrameProcessingException
import androidx.media3.exoplayer.DecoderCounters
import androidx.media3.exoplayer.ExoPlayerImpl
import androidx.media3.exoplayer.PlaylistTimeline
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.source.MediaSource
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.utils.SerialExecutorImpl
import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.TransportFactoryImpl
import com.google.android.gms.tasks.TaskCompletionSource
import kotlinx.coroutines.CoroutineScope

/**
 * Holds only the nested TaggedRunnable; the holder itself has no members or state.
 */
final class TaggedRunnablePending {

    // cases of: class TaggedRunnable( val target: Any?, val tag: Int, val payload: Any?, ) : Runnable
    class TaggedRunnable( val target: Any?, val tag: Int, val payload: Any?, ) : Runnable {
        /**
         * Dispatches on tag. target and payload are cast to the types each branch expects, so a
         * pair that does not match fails with ClassCastException when run executes, not when the
         * runnable is constructed.
         */
        override fun run() {
        // Only tags 0 to 10 and 16 to 28 have branches. Tags 11 to 15, negative tags and tags
        // above 28 all take the final branch.
        when (tag) {
            0 -> {
                target as a5.h
                payload as i5.j_2
                // The lock on target.k is held for the whole walk over target.j, and each
                // element's d is called with payload and false.
                synchronized((target).k) {
                    val it = target.j.iterator()
                    while (it.hasNext()) {
                        (it.next() as a5.c_2).d(payload, false)
                    }
                }
            }
            1 -> {
                target as FirebaseMessaging
                val completion: TaskCompletionSource<String> = payload as TaskCompletionSource<String>
                // The value of target.a() completes the source. An Exception thrown by target.a()
                // goes to completion.a.l instead of leaving run; an Error still propagates.
                try {
                    completion.a(target.a())
                } catch (e: Exception) {
                    completion.a.l(e)
                }
            }

            2 -> {
                target as ac.t_2
                val completion: TaskCompletionSource<Any?> = payload as TaskCompletionSource<Any?>
                // Same pattern as tag 1, for a different target type.
                try {
                    completion.a(target.a())
                } catch (e: Exception) {
                    completion.a.l(e)
                }
            }

            3 -> {
                target as PlayerView
                payload as Bitmap
                PlayerView.a(target, payload)
            }

            4 -> {
                target as b2.z_2
                payload as CountDownLatch
                (target.z as k1_2).e(b2.y_2(target, payload, 1))
            }

            5 -> {
                target as b2.a0_2
                payload as w1.i_2
                target.k.b(h1_2.a(payload))
            }

            6 -> {
                target as z0_2
                payload as VideoFrameProcessingException
                (target.A as a1_2).C.b(payload)
            }

            7 -> {
                target as k1_2
                payload as b2.f_2
                // The payload runs on the current thread, and an Exception from it goes to
                // target.b instead of leaving run.
                try {
                    payload.run()
                } catch (e: Exception) {
                    target.b(e)
                }
            }

            8 -> {
                target as b5.d_2
                payload as a5.n_2
                (target.c as i5.l_2).B(payload, 3)
            }

            9 -> {
                target as c0.h0_2
                payload as Array<View>
                // -1 marks a tag key as unused. When p is set, each view is stamped with
                // System.nanoTime() under p; when q is set, each view's q tag is cleared. The two
                // loops run independently, so one pass can do both.
                if (target.p != -1) {
                    for (view in payload) {
                        view.setTag(target.p, System.nanoTime())
                    }
                }

                if (target.q != -1) {
                    for (view in payload) {
                        view.setTag(target.q, null)
                    }
                }
            }

            10 -> {
                target as ExoPlayerImpl
                payload as c2.i0_2
                target.I -= payload.a
                val pendingOperations: Int = target.I
                if (payload.c) {
                    target.J = payload.d
                    target.K = true
                }

                if (pendingOperations == 0) {
                    val playbackInfo = payload.e as c2.a1_2
                    val timeline: Timeline = playbackInfo.a
                    // k0 and l0 are reset to -1 and 0 only when the stored playbackInfo's timeline
                    // fails the p() check and the new timeline passes it.
                    if (!target.j0.a.p() && timeline.p()) {
                        target.k0 = -1
                        target.l0 = 0L
                    }

                    if (!timeline.p()) {
                        // Entries of the new timeline's h array are assigned by index to
                        // target.p's elements. The loop indexes target.p by the array's positions,
                        // so target.p must be at least as long as the array.
                        val timelines = Arrays.asList(*(timeline as PlaylistTimeline).h)
                        w1.b_2.m(timelines.size == target.p.size)

                        for (i in 0..<timelines.size) {
                            (target.p[i] as c2.e0_2).b = timelines[i]
                        }
                    }

                    var positionDiscontinuity = true
                    var discontinuityPositionUs = -9223372036854775807L
                    // positionDiscontinuity stays true only when K is set and the new
                    // playbackInfo's b or d differs from target.j0's b or s.
                    if (target.K) {
                        if (playbackInfo.b == target.j0.b && playbackInfo.d == target.j0.s) {
                            positionDiscontinuity = false
                        }

                        if (positionDiscontinuity) {
                            // When the new timeline fails the p() check and playbackInfo.b.b() is
                            // false, the period's e is added to d; otherwise d is used alone.
                            if (!timeline.p() && !playbackInfo.b.b()) {
                                val period: x0_2 = target.o
                                timeline.g(playbackInfo.b.a, period)
                                discontinuityPositionUs = playbackInfo.d + period.e
                            } else {
                                discontinuityPositionUs = playbackInfo.d
                            }
                        }
                    } else {
                        positionDiscontinuity = false
                    }

                    target.K = false
                    // Without K the flag is false and the position keeps its initial value; either
                    // way b0 receives the values worked out above.
                    target.b0(playbackInfo, 1, positionDiscontinuity, target.J, discontinuityPositionUs, -1, false)
                }
            }

            16 -> {
                target as ConversationState
                payload as SupportConversationFragment
                val messages = target.messages
                // The list is re-rendered only when the message count has changed and the list is
                // not empty. Going from 3 messages to 0 renders nothing and keeps lastMessageCount
                // at 3.
                if (messages.size != payload.lastMessageCount && messages.isNotEmpty()) {
                    payload.lastMessageCount = messages.size
                    payload.renderMessages()
                    // scrollPending is cleared on the first render after it is set, even when a
                    // load is running; in that case the scroll is dropped, not deferred.
                    if (payload.scrollPending) {
                        payload.scrollPending = false
                        if (!target.isLoading()) {
                            payload.scrollToBottom()
                        }
                    }
                }
            }

            17 -> {
                target as SupportConversationFragment
                payload as String
                val viewModel: SupportConversationViewModel = target.viewModel
                // The deletion runs in the view model's scope, so it outlives the fragment's view
                // but is cancelled when the view model is cleared.
                viewModel.viewModelScope.launch(
                    block = DeleteConversationCoroutine(
                        viewModel, null, payload
                    ))
            }

            18 -> {
                SplashExitSequence.playExit(target as SplashExitSequence, payload as LottieAnimationView)
            }

            19 -> {
                target as i5.c_2
                synchronized(payload as DecoderCounters) {}
                val listener = target.B as ExoPlayerImpl.ComponentListener
                val collector: DefaultAnalyticsCollector = listener.z.s
                collector.K(collector.d(collector.C.D as MediaSource.MediaPeriodId), 1013, d2.b_2(10))
            }

            20 -> {
                target as v5.c_2
                payload as e2.i0_2
                val eventDispatcher: i5.c_2 = (target.z as e2.k0_2).e1
                // When the handler is null, the event is not posted and is lost.
                val handler = eventDispatcher.A as Handler?
                handler?.post(e2.l_2(eventDispatcher, payload, 2))
            }

            21 -> {
                target as FragmentActivity
                payload as String?
                val accessState = runCatching {
                    SupportFeature.get().repository.accessState.value
                }.getOrNull()
                if (accessState != null && accessState != app.support5.AccessState.DISABLED) {
                    SupportRouter.open(target, SupportOrigin.SUPPORT_ENTRY)
                } else {
                    // A null payload is written as "-" in the mail body.
                    val body = target.getString(
                        R.string.account_restore_support_mail_body,
                        payload ?: "-",
                        "1.0.1 \u00b7 Android ${Build.VERSION.RELEASE}",
                    )
                    val subject = target.getString(R.string.account_restore_support_subject)
                    // When compose returns false, the support address is copied and an error toast
                    // names it, so the user can still write by hand.
                    if (!SupportMail.compose(target, subject, body)) {
                        SupportMail.copyAddress(target)
                        val message = target.getString(R.string.account_restore_support_copied, "help@mail.example")
                        VmpToast.show(target, message, VmpToastType.ERROR, true)
                    }
                }
            }

            22 -> {
                target as EntryOutcome
                payload as AlwaysOnEntryService
                // The foreground notification is removed before the service stops itself.
                payload.stopForeground(Service.STOP_FOREGROUND_REMOVE)
                payload.stopSelf()
            }

            23 -> {
                target as CoroutineScope
                payload as Context
                // The observer is attached to the whole process's lifecycle and stays for as long
                // as the process lives, unless it is removed elsewhere.
                ProcessLifecycleOwner.get().lifecycle.addObserver(AlwaysOnWatchdogCallback(target, payload))
            }

            24 -> {
                target as AlwaysOnTrigger
                payload as Handler
                // The retry count is reset, and a pending decision is removed before a new one is
                // posted. Triggers at 0 s and 2 s therefore lead to a single decision at 5 s.
                AlwaysOnDecider.retryCount = 0
                val decide = AlwaysOnDecider.decideRunnable
                payload.removeCallbacks(decide)
                payload.postDelayed(decide, 3000L)
            }

            25 -> {
                target as fb.c_2
                payload as CountDownLatch
                try {
                    val transport: TransportFactoryImpl = target.h
                    // The transport context is built at HIGHEST priority before calling
                    // p6.s_2.a().d.a with it.
                    val context = (transport.z as TransportContext).b(Priority.HIGHEST)
                    p6.s_2.a().d.a(context, 1)
                } catch (e: Exception) {
                    // Upload failures are ignored; the latch is released either way.
                }
                payload.countDown()
            }

            26 -> {
                (target as ServiceController).handle(payload as OpenVPNService, 5)
            }

            27 -> {
                target as SerialExecutorImpl
                payload as Runnable
                // The finally block makes target.a() run even when the task throws, before the
                // exception leaves run.
                try {
                    payload.run()
                } finally {
                    target.a()
                }
            }

            28 -> {
                target as Runnable
                payload as SerialExecutorImpl
                // Tag 28 swaps the roles of tag 27: the task is the target and the executor is the
                // payload.
                try {
                    target.run()
                } finally {
                    payload.a()
                }
            }

            else -> {
                // Calls each element's a with payload.e, in list order.
                target as List<f5.a_2>
                payload as ConstraintTracker
                val it = target.iterator()

                while (it.hasNext()) {
                    it.next().a(payload.e)
                }
            }
        }
        }
    }

}
