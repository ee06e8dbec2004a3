/*
 * Serves as one collector type whose emit dispatches on kind, reading data and extra through
 * unchecked casts whose types each kind fixes. The Handler constructor selects kind 3. The tracker
 * constructor selects the last branch, which also handles every kind above 7. Kinds 1 and 3
 * delegate to startAfterDelay and notifyConnected, so those helpers need data and extra of the
 * matching types.
 */
package app.jobs

import android.content.Context
import android.os.Handler
import android.support.v4.media.session.AssortedHelpers
import android.view.View
import android.widget.TextView
import androidx.media3.ui.AppTaskRunnable
import app.connection.ProductState
import app.connection.ProductStatus
import app.device.DeviceInfo
import app.milebex.PaidPremiumTracker
import app.jobs.Keeper
import app.log.AppLog
import app.alwayson.Notifier
import app.premium.PremiumRepository
import app.premium.PremiumSource
import app.premium.PremiumUpdate
import app.scope.AppScope
import app.support.chat.ChatBinder
import app.support.chat.ChatEvent
import app.support.composer.ChatState
import app.support.recording.Recorder
import app.support.recording.RecorderActive
import app.support.recording.RecorderIdle
import app.support.recording.RecorderState
import app.ui.DisplayStyle
import de.blinkt.openvpn.databinding.SupportFeedbackSheetBinding
import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetFragment
import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetViewModel
import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerViewModel
import kotlin.jvm.internal.Ref

/**
 * Collector whose behaviour is selected by [kind].
 */
class TaskRunner(val data: Any?, val kind: Int, val extra: Any?) : Collector {

    /**
     * Builds the premium-update collector, with tracker as data and context as extra.
     */
    constructor(scope: AppScope, tracker: PaidPremiumTracker, context: Context) : this(tracker, 8, context)

    constructor(handler: Handler, scope: AppScope, context: Context) : this(handler, 3, context)

    suspend fun startAfterDelay(connections: Int) {
        if (connections > 0) {
            // Data must be a BooleanRef shared across emissions, so START goes out only on the
            // first positive count; zero or negative counts are ignored.
            val started = data as Ref.BooleanRef
            if (!started.element) {
                started.element = true
                (extra as Collector).emit(Signal.START)
            }
        }
    }

    suspend fun notifyConnected(state: ProductState) {
        // Every status other than CONNECTED is ignored; on CONNECTED a runnable is posted to the
        // handler before the notification is attempted.
        if (state.status != ProductStatus.CONNECTED) return
        (data as Handler).post(AppTaskRunnable(6))
        val context = extra as Context
        // Failures of the notification are ignored.
        runCatching {
            Notifier.notify(context, "connected")
        }
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // Data is a predicate. On a match the value is stored in the ObjectRef held as
                // extra and Keeper, carrying this collector, is thrown, so emit does not return
                // normally for a match.
                val predicate = data as suspend (Any?) -> Boolean
                if (predicate.invoke(value)) {
                    (extra as Ref.ObjectRef<Any?>).element = value
                    throw Keeper(this)
                }
            }
            // The value must be a Number and is truncated to Int, so 2.9 counts as 2.
            1 -> startAfterDelay((value as Number).toInt())
            2 -> {
                val event = value as ChatEvent
                (data as ChatBinder).bind(extra as ChatState, event)
            }
            3 -> notifyConnected(value as ProductState)
            4 -> {
                val collector = data as Collector
                // Extra is the key; a map without it yields null, which is still emitted.
                collector.emit((value as Map<*, *>)[extra as String])
            }
            5 -> {
                val recorderState = value as RecorderState
                val model = data as SupportComposerViewModel
                val hasOutput = (extra as Recorder).output() != null
                val isRecording = recorderState is RecorderActive
                val state = model.uiState
                val current = state.value
                // Skips the write when neither flag changed; otherwise it retries compareAndSet,
                // copying from the latest value each time, until no concurrent write intervenes.
                if (current.hasOutput != hasOutput || current.isRecording != isRecording) {
                    while (true) {
                        val old = state.value
                        if (state.compareAndSet(old, old.copy(hasOutput = hasOutput, isRecording = isRecording))) break
                    }
                }
            }
            6 -> {
                val pair = value as Pair<*, *>
                // The value is a Pair of a count and a DisplayStyle, passed with both views to
                // AssortedHelpers.O.
                val count = (pair.first as Number).toInt()
                val style = pair.second as DisplayStyle
                AssortedHelpers.O(data as View, extra as TextView, count, style)
            }
            7 -> {
                val recorderState = value as RecorderState
                val fragment = data as FeedbackSheetFragment
                val binding: SupportFeedbackSheetBinding? = fragment.binding
                // The panel is shown for any recorder state other than RecorderIdle; with no
                // binding, only the view model is updated.
                if (binding != null) {
                    binding.recordingPanel.visibility =
                        if (recorderState !is RecorderIdle) View.VISIBLE else View.GONE
                }
                val model: FeedbackSheetViewModel = fragment.viewModel
                val hasOutput = (extra as Recorder).output() != null
                val isRecording = recorderState is RecorderActive
                val state = model.uiState
                // Unlike kind 5, this writes on every emission, even when both flags are
                // unchanged.
                while (true) {
                    val old = state.value
                    if (state.compareAndSet(old, old.copy(hasOutput = hasOutput, isRecording = isRecording))) break
                }
            }
            else -> {
                val update = value as PremiumUpdate
                val tracker = data as PaidPremiumTracker
                val context = extra as Context
                // Failures while taking the snapshot or recording it are caught and logged by
                // exception class name only. The fifth argument is true only for a BACKEND_FRESH
                // source.
                runCatching {
                    val snapshot = PremiumRepository.snapshot()
                    tracker.recordPremium(
                        DeviceInfo.from(context),
                        snapshot.active,
                        snapshot.expiresAt,
                        snapshot.productId,
                        update.source == PremiumSource.BACKEND_FRESH,
                    )
                }.exceptionOrNull()?.let {
                    AppLog.w("msg", "feedback: premium watcher failed: ${it.javaClass.simpleName}")
                }
            }
        }
    }
}
