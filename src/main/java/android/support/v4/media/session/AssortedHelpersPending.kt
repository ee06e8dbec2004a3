/*
 * Members of android.support.v4.media.session.AssortedHelpers (the app's own static helpers that the shrinker
 * merged there) that wait on classes still left out of the build: the support entry button and
 * its click dispatcher, the voice recorder,
 * the support outbox scheduling and the access mode. Moved here unchanged; each goes back
 * into AssortedHelpers.kt when what it uses comes in.
 */
package android.support.v4.media.session

import app.access.AccessMode
import app.attach.ClickDispatcher
import app.attach.NodeInfoDelegate
import com.google.android.gms.internal.measurement.l4_2
import config.ConfigValues
import de.blinkt.openvpn.core.ICSOpenVPNApplication
import de.blinkt.openvpn.feature.support.outbox.SupportOutboxWorker
import app.support2.o_2
import playback.RecorderConfig
import app.playback.VoiceRecorder
import supportentry.EntryBadgeUpdate
import supportentry.EntryLifecycleTask
import v0.s0_2
import androidx.fragment.app.FragmentViewLifecycleOwner
import androidx.lifecycle.getLifecycleScope
import kotlin.collections.toSet
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlin.collections.listOf
import android.content.BroadcastReceiver
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import android.widget.TextView
import app.support5.AccessState
import java.io.File
import java.time.ZonedDateTime
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

internal object AssortedHelpersPending {
        @JvmStatic
        fun J() {
            val hour: Int = ConfigValues.getLong("daily_verse_hour", 7L).toInt().coerceIn(0, 23)
            val scheduledHour: Int = hour.coerceIn(0, 23)
            val now = ZonedDateTime.now()
            val verseDate =
                if (now.getHour() < scheduledHour) now.toLocalDate().minusDays(1) else now.toLocalDate()
        }

        /** Enqueues the support outbox worker with a linear 30 second backoff. */
        @JvmStatic
        public fun R(workManager: a5.y_2) {
            val builder = ac.q_2(SupportOutboxWorker::class.java)
            val constraints =
                z4.d_2(j5.d_2(null), 2, false, false, false, false, -1L, -1L, toSet(LinkedHashSet<Any>()))
            (builder.c as o_2).j = constraints
            val unit = TimeUnit.SECONDS
            builder.a = true
            val spec = builder.c as o_2
            spec.l = 1
            val delayMillis: Long = unit.toMillis(30L)
            val tag: String = o_2.y
            if (delayMillis > 18000000L) {
                z4.v_2.c().f(tag, "Backoff delay duration exceeds maximum value")
            }
            if (delayMillis < 10000L) {
                z4.v_2.c().f(tag, "Backoff delay duration less than minimum value")
            }
            // The backoff is clamped to between 10 s and 5 h (18000000 ms). The 30 s used here
            // lies inside that range, so neither warning is logged.
            spec.m = delayMillis.coerceIn(10000L, 18000000L)
            val requests = listOf(builder.c())
            // The work is enqueued under the unique name "support-outbox".
            a5.u_2(workManager, "support-outbox", requests).t()
        }


        /**
         * Binds the support entry button: paints the initial badge, installs the click listener and
         * accessibility delegate, and starts the badge work on the fragment's view lifecycle scope.
         */
        @JvmStatic
        public fun a(
            fragment: Fragment,
            row: View,
            badge: TextView,
        ) {
            // The badge starts out hidden with the plain description until the badge work updates
            // it.
            P(row, badge, 0, AccessState.ENABLED)

            row.setOnClickListener(ClickDispatcher(Ref.LongRef(), 17, fragment))
            s0_2.l(row, NodeInfoDelegate(6))

            val owner: FragmentViewLifecycleOwner = fragment.v()
            launch(getLifecycleScope(owner), EmptyCoroutineContext, CoroutineStart.DEFAULT, EntryBadgeUpdate(owner, row, badge, null))
            launch(getLifecycleScope(owner), EmptyCoroutineContext, CoroutineStart.DEFAULT, EntryLifecycleTask(owner, null))
        }

        @JvmStatic
        public fun e(context: Context, settingsFile: File): VoiceRecorder {
            val appContext: Context = context.getApplicationContext()
            val config = RecorderConfig(v5.d_2(27), i5.m_2(appContext, 21), i5.s_2(7))
            return VoiceRecorder(
                settingsFile,
                l4_2(8, appContext),
                config,
                i5.m_2(appContext, 21),
                i5.s_2(7),
                VoiceRecorder.defaultExecutor.value,
            )
        }


}
