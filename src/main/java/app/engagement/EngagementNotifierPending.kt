/*
 * Bundles static helpers that share a little process-wide state. A Wi-Fi network callback is
 * registered at most once, guarded by unprotectedWifiWatchActive. The insets and back-press
 * helpers attach listeners to screens. A coroutine starter and a channel factory pick their
 * channel kind from capacity codes. The index and range checks all build their messages through
 * badIndexMessage and LenientFormatter. A synchronized class-loader lookup caches loaderThread and
 * cachedClassLoader, and calls findGmsThread only while no thread has been found.
 */
package app.engagement

import android.app.AlarmManager
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.activity.b0_2
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.edit
import androidx.core.graphics.drawable.WrappedDrawable
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.ViewCompat
import app.dispatch2.InsetsDispatcher
import app.dynamite.GmsDynamiteThread
import flags.FeatureFlags
import util.AppLog
import app.shared.Analytics
import app.shared.ViewActionRunnable
import app.support2.AppUtils
import app.support3.AppHelpers
import app.support3.LenientFormatter
import app.time.WeeklySchedule
import app.update.AppUpdateNotifier
import de.blinkt.openvpn.engagement.EngagementAlarmReceiver
import de.blinkt.openvpn.feature.referral.ReferralBonusStore
import de.blinkt.openvpn.models.NotificationItem
import de.blinkt.openvpn.models.NotificationSeverity
import io.securevpn.android.R
import java.time.ZonedDateTime
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.reflect.KClass
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.BufferedChannel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ConflatedBufferedChannel
import kotlinx.coroutines.internal.resumeCancellableWith
import notifications.Suppressed
import notifications.EngagementNotifications
import notifications.WifiSafetyCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.lifecycle.LifecycleOwner
import kotlin.Pair
import androidx.core.content.ContextCompat

/**
 * EngagementNotifier's companion members that use classes still left out of the build (the in-app
 * inbox, the main screen, the update and affiliate checks, the root-scroll insets dispatcher, the Wi-Fi
 * watch and the coroutine channel and dynamite internals), moved unchanged; each goes back into
 * EngagementNotifier's companion as its classes come in.
 */
object EngagementNotifierPending {

        // ── Display ────────────────────────────────────────────────────────────




        /**
         * Registers a process-wide NetworkCallback for Wi-Fi networks. Registration
         * happens at most once per process.
         */
        @JvmStatic
        fun registerUnprotectedWifiWatch(context: Context) {
            // The flag is set only after a registration succeeds, so a failed attempt leaves it
            // false and the next call tries again.
            if (unprotectedWifiWatchActive) return
            // The callback is built with the application context, which outlives any activity
            // passed in as context.
            val app = context.applicationContext
            // getSystemService can return null; skip registration in that case.
            val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return

            // The request matches every network that has Wi-Fi transport, whatever its other
            // capabilities.
            val request = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build()
            try {
                // Any Throwable from registration is logged below rather than propagated, and the
                // flag stays false.
                cm.registerNetworkCallback(request, WifiSafetyCallback(cm, app))
                unprotectedWifiWatchActive = true
            } catch (e: Throwable) {
                AppLog.w("registerUnprotectedWifiWatch failed: ", e.message, "EngagementNotif")
            }
        }

        // ── Helpers ────────────────────────────────────────────────────────────

        @JvmStatic
        fun applyRootScrollInsets(activity: AppCompatActivity) {
            val root = activity.findViewById<View>(R.id.rootScroll)
            // ViewCompat keeps one insets listener per view, so this replaces any listener already
            // set on rootScroll.
            ViewCompat.setOnApplyWindowInsetsListener(root, InsetsDispatcher(6))
        }

        @JvmStatic
        fun launch(block: suspend Continuation<*>.() -> Any?, receiver: Continuation<*>, completion: Continuation<Any?>) {
            try {
                // Creates the coroutine without starting it, wraps it with the continuation
                // interceptor, and starts it by resuming with Unit.
                block.createCoroutineUnintercepted(receiver, completion).intercepted()
                    .resumeCancellableWith(Result.success(Unit))
            } catch (e: Throwable) {
                // If creating or dispatching throws, completion is failed with the error and the
                // error is also rethrown to the caller.
                completion.resumeWith(Result.failure(e))
                throw e
            }
        }

        /**
         * The capacity codes follow kotlinx Channel: -2 BUFFERED, -1 CONFLATED, 0 RENDEZVOUS,
         * Int.MAX_VALUE UNLIMITED. For example, (5, SUSPEND) gives BufferedChannel(5), (5,
         * DROP_OLDEST) gives ConflatedBufferedChannel(5, DROP_OLDEST), and (0, DROP_LATEST) gives
         * a one-slot ConflatedBufferedChannel.
         */
        @JvmStatic
        fun createChannel(
            capacity: Int = 0,
            onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
        ): BufferedChannel<Any?> = when (capacity) {
            // BUFFERED
            -2 -> if (onBufferOverflow == BufferOverflow.SUSPEND)
                BufferedChannel(Channel.CHANNEL_DEFAULT_CAPACITY)
            else ConflatedBufferedChannel(1, onBufferOverflow)
            // CONFLATED
            -1 -> {
                require(onBufferOverflow == BufferOverflow.SUSPEND) {
                    "CONFLATED capacity cannot be used with non-default onBufferOverflow"
                }
                // A conflated channel keeps one slot and drops the older value, so a receiver only
                // ever sees the latest element.
                ConflatedBufferedChannel(1, BufferOverflow.DROP_OLDEST)
            }
            // RENDEZVOUS
            0 -> if (onBufferOverflow == BufferOverflow.SUSPEND)
                BufferedChannel(0)
            else ConflatedBufferedChannel(1, onBufferOverflow)
            // UNLIMITED
            Int.MAX_VALUE -> BufferedChannel(Int.MAX_VALUE)
            else -> if (onBufferOverflow == BufferOverflow.SUSPEND)
                BufferedChannel(capacity)
            else ConflatedBufferedChannel(capacity, onBufferOverflow)
        }

        @JvmStatic
        fun badIndexMessage(description: String, index: Int, size: Int): String = when {
            index < 0 -> LenientFormatter.formatMessage("%s (%s) must not be negative", description, index)
            size < 0 -> throw IllegalArgumentException(AppLog.prefix(size, "negative size: "))
            else -> LenientFormatter.formatMessage("%s (%s) must not be greater than size (%s)", description, index, size)
        }

        @JvmStatic
        fun checkRangeIndices(start: Int, end: Int, size: Int) {
            // Start is blamed first, then end, then the order. With size 5: start -1 reports
            // start, (2, 7) reports end, and (2, 1) reports that end is less than start.
            if (start < 0 || end < start || end > size) {
                throw IndexOutOfBoundsException(
                    if (start < 0 || start > size)
                        badIndexMessage("start index", start, size)
                    else if (end < 0 || end > size)
                        badIndexMessage("end index", end, size)
                    else
                        LenientFormatter.formatMessage("end index (%s) must not be less than start index (%s)", end, start)
                )
            }
        }

        @JvmStatic
        @Synchronized
        fun getDynamiteClassLoader(): ClassLoader? {
            // Once a loader is cached it is never looked up again. A null result is not cached, so
            // each later call repeats the lookup.
            if (cachedClassLoader == null) {
                var thread = loaderThread
                var loader: ClassLoader? = null
                if (thread == null) {
                    // The search starts from the thread group of the main looper's thread.
                    val group = Looper.getMainLooper().thread.threadGroup
                    thread = if (group == null) {
                        null
                    } else {
                        // All callers that search for the thread take the same lock, the Void
                        // class object, so only one of them searches at a time.
                        synchronized(Void::class.java) {
                            findGmsThread(group)
                        }
                    }
                    loaderThread = thread
                }

                thread?.let {
                    synchronized(it) {
                        try {
                            loader = it.contextClassLoader
                        } catch (e: SecurityException) {
                            Log.w("DynamiteLoaderV2CL", "Failed to get thread context classloader " + e.message)
                        }
                    }
                }
                // The loader stays null if no thread was found or reading its context loader threw
                // SecurityException.
                cachedClassLoader = loader
            }

            return cachedClassLoader
        }

        /**
         * Finds (or creates and starts) the "GmsDynamite" thread inside the
         * "dynamiteLoader" thread group below [parentGroup].
         */
        private fun findGmsThread(parentGroup: ThreadGroup): Thread? {
            // Stays null when enumeration throws SecurityException, so the caller gets no thread.
            var thread: Thread? = null
            try {
                val activeGroupCount = parentGroup.activeGroupCount()
                val subGroups = arrayOfNulls<ThreadGroup>(activeGroupCount)
                // ThreadGroup.enumerate recurses by default, so groups at any depth below
                // parentGroup are searched.
                parentGroup.enumerate(subGroups)

                var targetGroup: ThreadGroup? = null
                var index = 0
                while (index < activeGroupCount) {
                    val candidateGroup = subGroups[index]!!
                    if ("dynamiteLoader" == candidateGroup.name) {
                        targetGroup = candidateGroup
                        break
                    }
                    ++index
                }
                // If no such group exists, a new one is created directly under parentGroup.
                val group = targetGroup ?: ThreadGroup(parentGroup, "dynamiteLoader")

                val threadCount = group.activeCount()
                val subThreads = arrayOfNulls<Thread>(threadCount)
                // This enumerate also recurses, so a GmsDynamite thread inside a nested group also
                // matches.
                group.enumerate(subThreads)

                index = 0
                while (index < threadCount) {
                    val candidateThread = subThreads[index]!!
                    if ("GmsDynamite" == candidateThread.name) {
                        return candidateThread
                    }
                    ++index
                }

                val createdThread = GmsDynamiteThread(group, "GmsDynamite")
                thread = createdThread
                // The context loader is cleared before start. Reading it right after creation
                // gives null unless the thread's own code sets one.
                createdThread.contextClassLoader = null
                createdThread.start()
            } catch (e: SecurityException) {
                Log.w("DynamiteLoaderV2CL", "Failed to enumerate thread/threadgroup " + e.message)
            }
            return thread
        }

        @JvmStatic
        fun checkArgumentLong(message: Long, condition: String, key: Boolean) {
            // The value named message fills the template named condition, so (7, "bad %s", false)
            // throws IllegalArgumentException("bad 7"). When key is true the call does nothing.
            if (!key) {
                throw IllegalArgumentException(LenientFormatter.formatMessage(condition, message))
            }
        }

        @JvmStatic
        fun observeWithLifecycle(
            lifecycle: OnBackPressedDispatcher,
            lifecycleOwner: LifecycleOwner?,
            collector: Function1<Any?, Unit>
        ) {
            val observer = b0_2(0, collector)

            // The owner is optional, and a null owner picks the other registration path on
            // lifecycle.
            if (lifecycleOwner != null) {
                lifecycle.a(lifecycleOwner, observer)
            } else {
                lifecycle.b(observer)
            }
        }

        @JvmStatic
        fun checkElementIndex(index: Int, size: Int) {
            // Unlike checkPositionIndex, index must be strictly below size, so (3, 3) gives "index
            // (3) must be less than size (3)". A negative size with an index of zero or more
            // throws IllegalArgumentException instead.
            if (index < 0 || index >= size) {
                throw IndexOutOfBoundsException(
                    if (index < 0)
                        badIndexMessage("index", index, size)
                    else if (size < 0)
                        throw IllegalArgumentException(AppLog.prefix(size, "negative size: "))
                    else
                        LenientFormatter.formatMessage("%s (%s) must be less than size (%s)", "index", index, size)
                )
            }
        }

        @JvmStatic
        fun checkPositionIndex(index: Int, size: Int) {
            // index may equal size here, so (3, 3) passes, while (4, 3) fails with "index (4) must
            // not be greater than size (3)".
            if (index < 0 || index > size) {
                throw IndexOutOfBoundsException(badIndexMessage("index", index, size))
            }
        }
}
