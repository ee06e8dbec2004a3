/*
 * Routes values from a flow to one of several actions chosen by an integer kind fixed at
 * construction. The target and extra fields hold that action's collaborators, and emit casts them
 * to the types its kind expects, so a mismatched kind and argument pair fails with a cast error on
 * the first value. Kinds 3 and 8 have dedicated constructors; the others go through the generic
 * one.
 */
package app.network

import android.content.Context
import android.os.Handler
import android.view.View
import android.widget.TextView
import app.auth.AuthState
import vpn.state.ConnectionSnapshot
import vpn.state.ConnectionStatus2
import app.feedback.PremiumRecordUpdater
import app.flowcontrol.AbortCollectException
import app.premium.PremiumSource
import app.premium.PremiumStatus
import app.premium.PremiumStatusProvider
import app.alwayson.AlwaysOnProber
import app.support2.DiskCache
import app.support5.AccessState
import app.playback.IdleState
import app.playback.PlayerState
import app.playback.Recording
import app.playback.VoiceRecorder
import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetFragment
import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.update

class EventCollector : FlowCollector<Any?> {

    /**
     * Main collaborator whose type depends on kind: a sink, predicate, flag holder, downstream
     * collector, view model, view, fragment, handler or updater.
     */
    val target: Any?
    val kind: Int
    /**
     * Second collaborator, also typed by kind, such as the disk cache, result holder, map key or
     * context.
     */
    val extra: Any?

    constructor(handler: Handler, scope: CoroutineScope, context: Context) {
        // kind 3: connection
        target = handler
        kind = 3
        extra = context
    }

    constructor(target: Any?, kind: Int, extra: Any?) {
        this.target = target
        this.kind = kind
        this.extra = extra
    }

    // kind 8: premium watcher
    constructor(scope: CoroutineScope, updater: PremiumRecordUpdater, context: Context) {
        target = updater
        kind = 8
        extra = context
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            3 -> notifyConnected(value as ConnectionSnapshot)
            0 -> (target as BlocklistParserSink).dispatch(extra as DiskCache, value as LoadHistoryJob)
            1 -> {
                // Stores the matching value and stops the collection.
                val predicate = target as suspend (Any?) -> Boolean
                // The exception carries this collector, and once it is thrown no later values
                // reach this collector.
                if (predicate(value)) {
                    (extra as Ref.ObjectRef<Any?>).element = value
                    throw AbortCollectException(this)
                }
            }
            2 -> emitStart((value as Number).toInt())
            4 -> {
                val map = value as Map<*, *>
                (target as FlowCollector<Any?>).emit(map[extra as String])
            }
            5 -> {
                val state = value as PlayerState
                val viewModel = target as SupportComposerViewModel
                val hasVoice = (extra as VoiceRecorder).currentDraft() != null
                val isRecording = state is Recording
                val current = viewModel.state.value
                // Both flags are compared first so an unchanged state leaves the view model
                // untouched.
                if (current.hasVoiceNote != hasVoice || current.isRecording != isRecording) {
                    viewModel.state.update {
                        it.copy(hasVoiceNote = hasVoice, isRecording = isRecording)
                    }
                }
            }
            6 -> {
                val pair = value as Pair<*, *>
                val count = (pair.first as Number).toInt()
                val state = pair.second as AccessState
                android.support.v4.media.session.AssortedHelpers.P(target as View, extra as TextView, count, state)
            }
            7 -> {
                val state = value as PlayerState
                val fragment = target as FeedbackSheetFragment
                // A null binding skips the visibility change, but the view model below is still
                // updated.
                fragment.binding?.voicePanel?.visibility =
                    if (state is IdleState) View.GONE else View.VISIBLE
                val viewModel = fragment.viewModel
                val hasVoice = (extra as VoiceRecorder).currentDraft() != null
                val isRecording = state is Recording
                viewModel.stateFlow.update {
                    it.copy(hasVoice = hasVoice, isRecording = isRecording)
                }
            }
            else -> {
                val payload = value as PremiumStatus
                val viewModel = target as PremiumRecordUpdater
                val context = extra as Context?
                try {
                    // Any throwable here, including a null context at the user key lookup, is
                    // caught so collection continues with the next value.
                    val premium = PremiumStatusProvider.getStatus()
                    // The last argument is true only when the emitted status came from a fresh
                    // backend result.
                    viewModel.updatePremiumRecord(
                        AuthState.userKey(context!!),
                        premium.tier,
                        premium.source,
                        premium.untilMs,
                        payload.source == PremiumSource.BACKEND_FRESH,
                    )
                } catch (th: Throwable) {
                    "feedback: premium watcher failed: " + th.javaClass.simpleName
                }
            }
        }
    }

    /**
     * Emits START downstream once, the first time a positive value arrives; the boolean reference
     * records that it was sent. Example: values 0, 2, 5 give one START on 2, nothing for 0 or 5.
     */
    suspend fun emitStart(startId: Int) {
        if (startId > 0) {
            val ref = target as Ref.BooleanRef
            if (!ref.element) {
                ref.element = true
                (extra as FlowCollector<Any?>).emit(SharingCommand.START)
            }
        }
    }

    /**
     * Acts only on CONNECTED snapshots: posts a task to the handler, then runs the always-on
     * probe, whose failures, including a null context, are swallowed by runCatching.
     */
    suspend fun notifyConnected(snapshot: ConnectionSnapshot) {
        if (snapshot.state != ConnectionStatus2.CONNECTED) return
        (target as Handler).post(androidx.media3.ui.AppTaskRunnable(6))
        val context = extra as Context?
        runCatching { AlwaysOnProber.probeAndLog(context!!, "connected") }
    }
}
