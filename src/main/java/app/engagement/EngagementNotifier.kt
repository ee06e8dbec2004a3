/*
 * Schedules, throttles and posts the app's engagement notifications, and holds assorted view,
 * reflection, comparison and precondition helpers in the companion object. Alarms are armed
 * through scheduleAlarm, and each one targets a broadcast PendingIntent from buildAlarmIntent;
 * rearmAll rebuilds every alarm from timestamps kept in the engagement_prefs file. Posting always
 * goes through showNotification. It ensures the channel exists, asks
 * EngagementNotifications.decide whether to suppress, posts the notification, records it as shown,
 * logs analytics and mirrors the post into the in-app inbox. Scheduling and cancelling must pass
 * the same type and request code, or the cancel will not match the armed alarm.
 */
package app.engagement

import app.support3.scheduleAffiliatePromoAlarm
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

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.edit
import androidx.core.graphics.drawable.WrappedDrawable
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.ViewCompat
import flags.FeatureFlags
import util.AppLog
import app.shared.Analytics
import app.shared.NotificationStore
import app.shared.TypedDispatcher
import app.shared.ViewActionRunnable
import app.support2.AppUtils
import app.time.WeeklySchedule
import app.update.AppUpdateNotifier
import de.blinkt.openvpn.activities.MainActivity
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
import kotlinx.coroutines.channels.Channel

import notifications.Suppressed
import notifications.EngagementNotifications
import androidx.activity.OnBackPressedDispatcher
import androidx.lifecycle.LifecycleOwner
import kotlin.Pair
import androidx.core.content.ContextCompat

/**
 * Schedules and posts the user-engagement notifications layered on top of the
 * core status notifications:
 *
 *  • [TYPE_INACTIVITY]     — user hasn't connected for N days (re-engagement).
 *  • [TYPE_BONUS_EXPIRY]   — a referral bonus is about to expire.
 *  • [TYPE_UNPROTECTED_WIFI] — device joined a Wi-Fi network.
 *
 * All copy comes from resources (localised). The members that use classes still left out of
 * the build wait in EngagementNotifierPending.kt.
 */
abstract class EngagementNotifier {

    abstract fun findChildView(viewType: Int): View?

    abstract fun isActive(): Boolean

    abstract fun setEnabledState(mode: Boolean)

    abstract fun setVisibleState(visible: Boolean)

    abstract fun refresh()

    abstract fun filterItems(key: String, items: List<*>): List<*>

    abstract fun onStart()

    abstract fun isAttached(): Boolean

    abstract fun isEnabled(): Boolean

    companion object {
        /**
         * These type keys are used as the alarm action suffix, the "type" and "engagement_open"
         * extras, the inbox id prefix and the analytics "type" value, so renaming one changes all
         * of these together.
         */
        private const val TYPE_INACTIVITY = "inactivity"
        private const val TYPE_BONUS_EXPIRY = "bonus_expiry"
        private const val TYPE_UNPROTECTED_WIFI = "unprotected_wifi"
        private const val TYPE_ACTIVATION_24H = "activation_24h"
        private const val TYPE_DAY1_RETURN = "day1_return"
        private const val TYPE_WEEKLY_RECAP = "weekly_recap"
        private const val TYPE_STREAK_RISK = "streak_risk"

        @JvmField
        var loaderThread: Thread? = null

        @JvmField
        @Volatile
        var unprotectedWifiWatchActive = false

        @JvmField
        @Volatile
        var initialized = false

        @JvmField
        var cachedClassLoader: ClassLoader? = null

        /** Last time a VPN connect reached CONNECTED. 0L if the user has never
         *  successfully connected. */
        @JvmStatic
        fun getLastConnectMs(context: Context): Long =
            getEngagementPrefs(context).getLong("last_connect_ms", 0L)

        /**
         * Sets the system bars to not hidden, then passes null so the insets listener goes on the
         * activity's android.R.id.content view.
         */
        @JvmStatic
        fun applyEdgeToEdge(activity: AppCompatActivity) {
            app.support3.setSystemBarsHidden(activity.window, false)
            applyInsetsToContent(activity, null)
        }

        // ── Display ────────────────────────────────────────────────────────────

        /** Mirror a posted engagement notification into the in-app inbox so it is
         *  reviewable / deletable later. Best-effort and never let a store error
         *  break the actual system notification. */
        @JvmStatic
        fun mirrorToInbox(context: Context, type: String, rawTitle: String, body: String) {
            // Any exception from splitting, the store or item creation is caught and only logged,
            // so the caller's already-posted system notification is unaffected.
            runCatching {
                // For example, "🔒 Stay safe" becomes emoji "🔒" and title "Stay safe", while a
                // plain title gives a null emoji and the unchanged text.
                val (emoji, title) = splitLeadingTrailingPunctuation(rawTitle)
                val store = NotificationStore.getInstance(context)
                // TYPE_BONUS_EXPIRY, TYPE_STREAK_RISK and any unknown type fall through to INFO.
                val level = when (type) {
                    TYPE_INACTIVITY -> NotificationSeverity.WARNING
                    TYPE_UNPROTECTED_WIFI -> NotificationSeverity.WARNING
                    TYPE_ACTIVATION_24H -> NotificationSeverity.WARNING
                    TYPE_DAY1_RETURN -> NotificationSeverity.WARNING
                    TYPE_WEEKLY_RECAP -> NotificationSeverity.SUCCESS
                    else -> NotificationSeverity.INFO
                }
                // The id combines the type with the current millisecond, so two mirrors of the
                // same type in the same millisecond would produce equal ids.
                store.addNotification(
                    NotificationItem(
                        id = "engagement_${type}_${System.currentTimeMillis()}",
                        title = title,
                        message = body,
                        severity = level,
                        emoji = emoji
                    )
                )
            }.onFailure { e -> AppLog.w("inbox mirror failed: ", e.message, "EngagementNotif") }
        }

        @JvmStatic
        fun showTypedNotification(context: Context, type: String) {
            // Maps each one-shot type to a fixed notification id plus title and body string
            // resources. Posting again with the same id replaces that type's earlier notification
            // in the drawer.
            val idAndRes = when (type) {
                TYPE_INACTIVITY -> Triple(9402, R.string.notif_inactivity_title, R.string.notif_inactivity_body)
                TYPE_BONUS_EXPIRY -> Triple(9401, R.string.notif_bonus_expiry_title, R.string.notif_bonus_expiry_body)
                TYPE_UNPROTECTED_WIFI -> Triple(9403, R.string.notif_wifi_title, R.string.notif_wifi_body)
                TYPE_DAY1_RETURN -> Triple(9407, R.string.notif_day1_return_title, R.string.notif_day1_return_body)
                else -> return
            }
            // Strings are resolved through the passed context, so they follow that context's
            // locale.
            val title = context.getString(idAndRes.second)
            val body = context.getString(idAndRes.third)
            showNotification(context, type, title, body, idAndRes.first)
        }

        /** Recurring notifications; the caller supplies pre-resolved title/body. */
        @JvmStatic
        fun notifyForRecurringType(context: Context, type: String, title: String, body: String) {
            // Only these three types have ids here. Any other type, including the one-shot types,
            // returns without posting anything.
            val notifId = when (type) {
                TYPE_STREAK_RISK     -> 9404
                TYPE_WEEKLY_RECAP    -> 9406
                TYPE_ACTIVATION_24H  -> 9405
                else                 -> return
            }
            showNotification(context, type, title, body, notifId)
        }

        /** Single OS-notification poster for both typed engagement cases (one-shot)
         *  and recurring messages. */
        @JvmStatic
        fun showNotification(
            context: Context,
            type: String,
            title: String,
            body: String,
            notifId: Int
        ) {
            // The channel is created before the throttle check so that it exists before any post
            // to "engagement".
            ensureNotificationChannel(context)

            // One throttle source for every engagement surface; a suppressed post
            // is reported to analytics together with the reason.
            (EngagementNotifications.decide(context, type) as? Suppressed)?.let { suppressed ->
                Analytics.logEvent("notif_suppressed",
                    mapOf("type" to type, "reason" to suppressed.reason))
                // A suppressed post returns before recordShown, so it does not count toward
                // whatever throttling decide applies.
                return
            }

            ensureNotificationChannel(context)
            // The channel id "engagement" must match the id that ensureNotificationChannel
            // creates.
            val builder = NotificationCompat.Builder(context, "engagement")
                .setSmallIcon(R.drawable.ic_splash_logo)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(NotificationCompat.BigTextStyle().bigText(body))
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .apply {
                    // NEW_TASK allows starting from a non-activity context. CLEAR_TOP with
                    // SINGLE_TOP reuses an existing MainActivity on top instead of stacking a new
                    // one.
                    val tap = Intent(context, MainActivity::class.java).apply {
                        addFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                Intent.FLAG_ACTIVITY_SINGLE_TOP
                        )
                        putExtra("engagement_open", type)
                    }
                    // Using type.hashCode() as the request code gives each type its own
                    // PendingIntent. FLAG_UPDATE_CURRENT replaces the extras of a type's earlier
                    // intent with the latest ones.
                    setContentIntent(
                        PendingIntent.getActivity(
                            context,
                            type.hashCode(),
                            tap,
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        )
                    )
                }
            // Brand the large icon with the logo drawable.
            val largeIcon = runCatching {
                // A missing drawable makes the block yield null, and the notification is then
                // posted without a large icon.
                val d = ContextCompat.getDrawable(context, R.drawable.logo_vmp) ?: return@runCatching null
                // The drawable is rendered into a 256×256 ARGB bitmap by setting its bounds to the
                // full bitmap and drawing onto a Canvas over it.
                val bmp = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888)
                d.setBounds(0, 0, 256, 256)
                d.draw(Canvas(bmp))
                bmp
            }.onFailure { e ->
                AppLog.w("brandLogoBitmap failed: ", e.message, "EngagementNotif")
            }.getOrNull()
            if (largeIcon != null) {
                builder.setLargeIcon(largeIcon)
            }
            val notification = builder.build()

            // recordShown, the shown analytics event and the inbox mirror run only if notify does
            // not throw. A failed notify is logged and leaves no record.
            runCatching {
                NotificationManagerCompat.from(context).notify(notifId, notification)
                EngagementNotifications.recordShown(context)
                Analytics.logEvent("notif_shown", mapOf("type" to type))
                // Mirror this drawer post into the in-app inbox so the user can
                // review / delete it later.
                mirrorToInbox(context, type, title, body)
            }.onFailure { Log.w("EngagementNotif", "notify($type) failed: ${it.message}") }
        }

        // ── Alarm scheduling ───────────────────────────────────────────────────

        @JvmStatic
        fun scheduleAlarm(context: Context, type: String, requestCode: Int, atMillis: Long) {
            // setAndAllowWhileIdle fires a one-shot, inexact RTC_WAKEUP alarm even in idle mode.
            // Re-arming with the same type and request code replaces the pending alarm because the
            // PendingIntent matches.
            runCatching {
                val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                val pi = buildAlarmIntent(context, type, requestCode)
                am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, atMillis, pi)
            }.onFailure { Log.w("EngagementNotif", "scheduleAlarm($type) failed: ${it.message}") }
        }

        /** Arms the bonus-expiry alarm a configurable number of hours before [expiryMs]. */
        @JvmStatic
        fun scheduleBonusExpiry(context: Context, expiryMs: Long) {
            // The flag defaults to enabled, so a missing flag still schedules the alarm.
            if (!FeatureFlags.getBoolean("notif_bonus_expiry_enabled", true)) return
            // Lead values below 1 become 1. For example, with an expiry at E and the default of 2,
            // the alarm fires at E − 7,200,000 ms.
            val leadHours = FeatureFlags.getLong("bonus_expiry_lead_hours", 2L)
                .toInt().takeIf { it >= 1 } ?: 1
            val fireAt = expiryMs - leadHours * 3_600_000L
            // A trigger time already in the past is simply not scheduled.
            if (fireAt <= System.currentTimeMillis()) return
            // Request code 9411 must stay in step with the cancel in rearmAll.
            scheduleAlarm(context, TYPE_BONUS_EXPIRY, 9411, fireAt)
        }

        /**
         * Re-arms the day-1 return alarm so it fires a configurable number of hours
         * after the last connect. The alarm stays cancelled if the flag is off or
         * no previous connect exists.
         */
        @JvmStatic
        fun scheduleDay1Return(context: Context) {
            // The alarm is cancelled first, so a disabled flag or a missing last connect leaves no
            // stale alarm behind.
            cancelAlarm(context, TYPE_DAY1_RETURN, 9416)
            if (!FeatureFlags.getBoolean("notif_day1_return_enabled", false)) return
            val lastMs = getLastConnectMs(context)
            if (lastMs <= 0L) return
            // The hours are clamped to 1..48, so 100 becomes 48. For example, a last connect at
            // 10:00 with the default of 20 gives 06:00 the next day. If that time is already past,
            // the alarm fires 60 s from now.
            val hours = FeatureFlags.getLong("day1_return_hours", 20L)
                .toInt().coerceIn(1, 48)
            val fireAt = lastMs + hours * 3_600_000L
            // Never schedule earlier than 60 s from now.
            val earliest = System.currentTimeMillis() + 60_000L
            val triggerAt = if (fireAt < earliest) earliest else fireAt
            scheduleAlarm(context, TYPE_DAY1_RETURN, 9416, triggerAt)
        }

        @JvmStatic
        fun cancelAlarm(context: Context, type: String, requestCode: Int) {
            // Every failure is swallowed without logging. A null AlarmManager returns from
            // cancelAlarm inside the runCatching block.
            runCatching {
                val am = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager ?: return
                // The intent is rebuilt with the same type and request code so that it matches the
                // scheduled PendingIntent that cancel should remove.
                val pi = buildAlarmIntent(context, type, requestCode)
                am.cancel(pi)
            }
        }

        /** Weekly recap, scheduled for the next Sunday computed from the current local time. */
        @JvmStatic
        fun scheduleWeeklyRecap(context: Context) {
            // The flag defaults to off, so the recap is only armed when it is explicitly enabled.
            if (!FeatureFlags.getBoolean("notif_weekly_recap_enabled", false)) return
            val now = ZonedDateTime.now()
            val next = WeeklySchedule.nextSundayLocal(now)
            // The next Sunday from WeeklySchedule is converted to epoch milliseconds using its own
            // zone.
            scheduleAlarm(context, TYPE_WEEKLY_RECAP, 9415, next.toInstant().toEpochMilli())
        }

        // ── Boot / package re-hydration ────────────────────────────────────────

        /**
         * Re-arms the engagement alarms, which do not survive a reboot, plus the
         * affiliate-promotion and app-update checks.
         */
        @JvmStatic
        fun rearmAll(context: Context) {
            // Bonus-expiry — re-arm while a bonus is still pending, otherwise
            // cancel any orphan alarm.
            runCatching {
                // Free-tier users with a future bonus expiry get the alarm re-armed. A null or
                // past expiry schedules nothing. Any other tier has the 9411 alarm cancelled.
                val cfg = AppUtils.getSubscriptionTier()
                if (cfg.policy.isFree) {
                    val expiryMs = ReferralBonusStore.expiryMs(context)
                    if (expiryMs != null && expiryMs > System.currentTimeMillis()) {
                        scheduleBonusExpiry(context, expiryMs)
                    }
                } else {
                    cancelAlarm(context, TYPE_BONUS_EXPIRY, 9411)
                }
            }.onFailure { e -> AppLog.w("rearmAll(bonus) failed: ", e.message, "EngagementNotif") }
            val lastMs = getLastConnectMs(context)
            // Inactivity is only armed after at least one successful connect. The flag defaults to
            // enabled.
            if (FeatureFlags.getBoolean("notif_inactivity_enabled", true) && lastMs > 0L) {
                // Days below 1 become 1. With the default of 2 and a last connect at L, the
                // trigger is L + 172,800,000 ms, or 60 s from now if that time has passed.
                val days = FeatureFlags.getLong("inactivity_days", 2L)
                    .toInt().takeIf { it >= 1 } ?: 1
                val inactivityAt = lastMs + days * 86_400_000L
                // Never schedule earlier than 60 s from now.
                val earliest = System.currentTimeMillis() + 60_000L
                val triggerAt = if (inactivityAt < earliest) earliest else inactivityAt
                scheduleAlarm(context, TYPE_INACTIVITY, 9412, triggerAt)
            }
            // Anchor `install_ts` the first time this runs.
            val prefs = getEngagementPrefs(context)
            // install_ts is written only while it is 0, so later runs keep the first anchor.
            if (prefs.getLong("install_ts", 0L) == 0L)
                prefs.edit { putLong("install_ts", System.currentTimeMillis()) }

            // ACTIVATION_24H — fires 24 h after the install anchor while the user
            // has neither finished activation nor ever connected.
            if (FeatureFlags.getBoolean("notif_activation_24h_enabled", false)) {
                val persist = getEngagementPrefs(context)
                val done = persist.getBoolean("activation_done", false)
                val lastMs = getLastConnectMs(context)
                if (!done && lastMs <= 0L) {
                    val installTs = persist.getLong("install_ts", 0L)
                    if (installTs != 0L) {
                        val fireAt = installTs + 24L * 60L * 60L * 1000L
                        val earliest = System.currentTimeMillis() + 60_000L
                        val triggerAt = if (fireAt < earliest) earliest else fireAt
                        scheduleAlarm(context, TYPE_ACTIVATION_24H, 9414, triggerAt)
                    }
                }
            }
            // The weekly recap and day-1 return reschedules apply their own flags.
            scheduleWeeklyRecap(context)
            scheduleDay1Return(context)
            // The affiliate promotion and the app-update check are each wrapped separately, so a
            // failure in one is logged and does not stop the other.
            runCatching { scheduleAffiliatePromoAlarm(context) }
                .onFailure { AppLog.w("rearmAll(affiliate promo) failed: ", it.message, "EngagementNotif") }
            runCatching { AppUpdateNotifier.scheduleNextCheck(context) }
                .onFailure { AppLog.w("rearmAll(app update) failed: ", it.message, "EngagementNotif") }
        }

        /**
         * Attaches the window-insets listener to the view with [rootId], or to the
         * activity's content view when [rootId] is null.
         */
        @JvmStatic
        fun applyInsetsToContent(activity: AppCompatActivity, rootId: Int?) {
            // With a non-null rootId, the view lookup uses that id instead of the content view.
            val view = if (rootId != null) activity.findViewById<View>(rootId)
            else activity.findViewById<View>(android.R.id.content)
            // A TypedDispatcher built with 0 is installed as the insets listener and replaces any
            // listener already set on that view.
            ViewCompat.setOnApplyWindowInsetsListener(view, TypedDispatcher(0))
        }

        @JvmStatic
        fun setupScrollInsets(scroll: View) {
            // OneShotPreDrawListener runs the ViewActionRunnable once, just before the view's next
            // draw, and then removes itself.
            OneShotPreDrawListener.add(scroll, ViewActionRunnable(scroll, 0))
        }

        @JvmStatic
        fun tintDrawable(drawable: Drawable, tint: Int) {
            drawable.setTint(tint)
        }

        /**
         * Splits leading symbol / mark / format code points (e.g. an emoji) off
         * [text]. Returns `null` as the first value when there is nothing to split.
         */
        @JvmStatic
        fun splitLeadingTrailingPunctuation(text: String): Pair<String?, String> {
            // The loop walks code points from the start while each one is an other-symbol, a
            // non-spacing mark or a format character.
            var index = 0
            while (index < text.length) {
                val codePoint = text.codePointAt(index)
                val type = Character.getType(codePoint)
                if (type != Character.OTHER_SYMBOL.toInt() &&
                    type != Character.NON_SPACING_MARK.toInt() &&
                    type != Character.FORMAT.toInt()) {
                    break
                }
                // charCount advances by 2 for a surrogate pair, so an emoji outside the BMP is
                // consumed whole. For "⚠️ Wi-Fi", the symbol and its U+FE0F mark are taken and the
                // space stops the walk.
                index += Character.charCount(codePoint)
            }
            if (index == 0) return Pair(null, text)
            val prefix = text.substring(0, index).trim()
            val rest = text.substring(index).trim()
            // If the text is all symbols, or the prefix trims to nothing, the original text is
            // returned with a null prefix.
            if (prefix.isEmpty() || rest.isEmpty()) return Pair(null, text)
            return Pair(prefix, rest)
        }

        /**
         * Only one layer of WrappedDrawable is removed.
         */
        @JvmStatic
        fun unwrapDrawable(drawable: Drawable): Drawable =
            if (drawable is WrappedDrawable) drawable.wrappedDrawable else drawable

        /**
         * Compares the signed byte value and returns true for −64..127. Example: 0x80 as a signed
         * byte is −128 and gives false, while 'A' (65) gives true.
         */
        @JvmStatic
        fun isNotUtf8Continuation(b: Byte): Boolean = b > -65

        /**
         * A KClass for a Kotlin primitive such as Int maps to the primitive java type int. This
         * method returns the boxed class instead, for example java.lang.Integer, and returns
         * non-primitive classes unchanged.
         */
        @JvmStatic
        fun getWrapperClass(dClass: KClass<*>): Class<*> {
            val kClass = dClass.java
            if (!kClass.isPrimitive) return kClass
            when (kClass.name) {
                "boolean" -> return java.lang.Boolean::class.java
                "byte" -> return java.lang.Byte::class.java
                "short" -> return java.lang.Short::class.java
                "int" -> return java.lang.Integer::class.java
                "float" -> return java.lang.Float::class.java
                "long" -> return java.lang.Long::class.java
                "double" -> return java.lang.Double::class.java
                "char" -> return java.lang.Character::class.java
                "void" -> return java.lang.Void::class.java
            }
            return kClass
        }

        @JvmStatic
        fun getJavaClass(dClass: KClass<*>): Class<*> = dClass.java

        /**
         * require throws IllegalArgumentException when no selectors are given. In the comparator,
         * the first selector with a nonzero result decides the order, and 0 is returned only if
         * every selector ties.
         */
        @JvmStatic
        fun compareBySelectors(vararg selectors: Function1<Any?, Comparable<*>?>): Comparator<Any?> {
            require(selectors.isNotEmpty())
            return Comparator { a, b ->
                for (selector in selectors) {
                    @Suppress("UNCHECKED_CAST")
                    val diff = compareNullable(
                        selector(a) as Comparable<Any>?,
                        selector(b) as Comparable<Any>?
                    )
                    if (diff != 0) return@Comparator diff
                }
                0
            }
        }

        /**
         * Identical references, including two nulls, compare as 0 without calling compareTo.
         * Otherwise null sorts before any non-null value.
         */
        @JvmStatic
        fun compareNullable(a: Comparable<Any>?, b: Comparable<Any>?): Int {
            return when {
                a === b -> 0
                a == null -> -1
                b == null -> 1
                else -> a.compareTo(b)
            }
        }

        /**
         * Throws an IllegalArgumentException with no message.
         */
        @JvmStatic
        fun checkArgument(expression: Boolean) {
            if (!expression) {
                throw IllegalArgumentException()
            }
        }

        /**
         * The action includes the type, so two types with the same request code still get distinct
         * PendingIntents. The "type" extra is not used when matching.
         */
        @JvmStatic
        fun buildAlarmIntent(context: Context, type: String, requestCode: Int): PendingIntent =
            PendingIntent.getBroadcast(
                context,
                requestCode,
                Intent(context, EngagementAlarmReceiver::class.java).apply {
                    action = "de.blinkt.openvpn.engagement.$type"
                    putExtra("type", type)
                },
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

        /**
         * Throws IllegalStateException carrying the given message, which may be null.
         */
        @JvmStatic
        fun checkState(message: String?, condition: Boolean) {
            if (!condition) {
                throw IllegalStateException(message)
            }
        }

        /**
         * The process name is only compared with the package name for logging; the same private
         * prefs file is returned from any process.
         */
        @JvmStatic
        fun getEngagementPrefs(context: Context): SharedPreferences {
            // Engagement prefs are single-writer (default process only). A write
            // from another process is logged, but the read still proceeds so user
            // flows don't crash.
            val processName = de.blinkt.openvpn.core.ICSOpenVPNApplication.currentProcessName(context)
            val defaultName = context.packageName
            if (processName != null && processName != defaultName) {
                AppLog.w("engagement prefs accessed from process '", processName, "' — single-writer violation (default process only)", "EngagementNotif")
            }
            return context.getSharedPreferences("engagement_prefs", Context.MODE_PRIVATE)
        }

        @JvmStatic
        fun ensureNotificationChannel(context: Context) {
            // Once the channel exists, the method returns early, so the channel's name,
            // description and importance are set only on first creation.
            val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (nm.getNotificationChannel("engagement") != null) return
            nm.createNotificationChannel(
                NotificationChannel(
                    "engagement",
                    context.getString(R.string.engagement_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT
                ).apply { this.description = context.getString(R.string.engagement_channel_desc) }
            )
        }

        /**
         * Throws a NullPointerException whose message is the given name when value is null.
         */
        @JvmStatic
        fun checkNotNull(name: String?, value: Any?) {
            if (value == null) {
                throw NullPointerException(name)
            }
        }

        /**
         * Behaves the same as checkNotNull: a null value throws a NullPointerException with name
         * as its message.
         */
        @JvmStatic
        fun checkNotNullValue(name: String?, value: Any?) {
            if (value == null) {
                throw NullPointerException(name)
            }
        }
    }
}
