/*
 * Checks a remote release feed for a newer app version, caches the result in preferences,
 * refreshes the update badge and may post an update notification. Entry points are app start
 * (throttled), an activity-scoped manual check, and a daily alarm whose broadcast runs the check
 * on a worker thread; all of them end in checkForUpdate. That method stores the release JSON, the
 * available version code and the last-notified code, which later calls read to avoid posting the
 * same version twice. openUpdateScreen is the tap target from the badge or notification.
 */
package app.update

import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.lifecycleScope
import app.network.AppInstanceProvider
import app.support2.AppUtils
import app.shared.Analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import de.blinkt.openvpn.activities.MainActivity
import de.blinkt.openvpn.engagement.EngagementAlarmReceiver
import de.blinkt.openvpn.utils.update.AppReleaseDto
import de.blinkt.openvpn.utils.update.AppUpdateActivity
import io.securevpn.android.R
import java.time.ZonedDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlin.random.Random
/**
 * Process-wide singleton, so its mutable fields are shared by every caller on any thread.
 */
object AppUpdateNotifier {

    const val CHANNEL_KEY: String = "app_updates"
    const val NOTIFICATION_ID: Int = 9450
    const val PENDING_INTENT_REQUEST_CODE: Int = 9452
    const val GROUP_KEY: String = "de.blinkt.openvpn.update.GROUP"

    /**
     * Compared against every fetched versionCode; with 4, a release of 5 or more counts as an
     * update.
     */
    private const val INSTALLED_VERSION_CODE = 4
    private const val CHECK_THROTTLE_MS = 1_800_000L
    private const val BADGE_TAP_DEBOUNCE_MS = 1_500L
    private const val DEEP_LINK_WHATS_NEW = "notification_whats_new"
    /**
     * FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later, and
     * FLAG_UPDATE_CURRENT replaces extras on an existing matching PendingIntent.
     */
    private const val ImmutableFlag = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

    /**
     * Uses the elapsedRealtime clock and is written only by openUpdateScreen.
     */
    var lastBadgeTapMs = 0L

    /**
     * When true, launchCheckFromActivity returns without checking.
     */
    @Volatile
    var scheduled = false

    @Volatile
    var syncInProgress = false

    fun onAppStarted(context: Context) {
        val prefs = context.applicationContext.getSharedPreferences("app_update_notifier_prefs", Context.MODE_PRIVATE)
        val lastNotified = prefs.getInt("last_notified_version_code", 0)
        // A notification posted for a version that is already installed is stale
        if (lastNotified in 1..INSTALLED_VERSION_CODE) {
            runCatching { NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID) }
        }
        checkThrottled(context, "app_start")
    }

    @JvmStatic
    fun checkThrottled(context: Context, source: String) {
        val prefs = context.applicationContext.getSharedPreferences("app_update_notifier_prefs", Context.MODE_PRIVATE)
        val lastCheckMs = prefs.getLong("last_check_ms", 0L)
        val now = System.currentTimeMillis()
        // The half-open range skips only when now lies within 30 minutes after the stored time,
        // e.g. last check 10:00, a call at 10:20 is skipped and one at 10:30 runs; a clock moved
        // behind the stored time does not skip.
        if (now in lastCheckMs ..< (lastCheckMs + CHECK_THROTTLE_MS)) return
        checkForUpdate(context, source, allowNotification = true)
    }

    @JvmStatic
    fun checkForUpdate(context: Context, source: String, allowNotification: Boolean): Boolean? {
        // null when the check failed; a 404 means no release is published
        val release = try {
            AppInstanceProvider.init(context)
            val response = AppInstanceProvider.updateApi.getLatestRelease().execute()
            when {
                response.isSuccessful -> response.body()?.toReleaseInfo()
                response.code() == 404 -> null
                else -> return null
            }
        } catch (e: Throwable) {
            return null
        }

        val updatePrefs = AppUtils.getUpdatePreferences(context)
        updatePrefs.edit().putLong("last_check_ms", System.currentTimeMillis()).apply()

        AppUtils.getUpdatePreferences(context).edit()
            .putString("release_json", release?.let {
                JSONObject()
                    .put("versionCode", it.versionCode)
                    .put("versionName", it.versionName)
                    .put("minSupportedVersionCode", it.minSupportedVersionCode)
                    .put("notes", it.notes)
                    .put("apkUrl", it.apkUrl)
                    .put("sha256", it.sha256)
                    .put("sizeBytes", it.sizeBytes)
                    .toString()
            })
            .apply()
        // Is 0 unless the release is newer, e.g. release 6 gives 6 and release 3 gives 0.
        val availableCode = release?.takeIf { it.versionCode > INSTALLED_VERSION_CODE }?.versionCode ?: 0
        AppUtils.getUpdatePreferences(context).edit()
            .putInt("available_version_code", availableCode)
            .apply()

        context.applicationContext.getSharedPreferences("app_update_prefs", Context.MODE_PRIVATE)
            .edit().putBoolean("is_app_updated", availableCode <= INSTALLED_VERSION_CODE).apply()

        UpdateBadge.refreshBadge(context)

        val newVersionCode = release?.versionCode ?: 0
        val isRequired = AppUtils.hasStoredRelease(context)
        val skipReason = when {
            !(newVersionCode > INSTALLED_VERSION_CODE) -> "no_update"
            // Prevents reposting: a stored last-notified code of 6 blocks a second notification
            // for release 6 but not for 7.
            newVersionCode <= AppUtils.getUpdatePreferences(context)
                .getInt("last_notified_version_code", 0) -> "already_notified"
            // Manual checks land here, so they still update prefs and the badge but never post.
            !allowNotification -> "post_not_allowed_$source"
            else -> {
                val manager = NotificationManagerCompat.from(context)
                when {
                    !manager.areNotificationsEnabled() -> "no_permission"
                    run {
                        // Creating the channel first lets the lookup find it on first run; a
                        // user-disabled channel reports IMPORTANCE_NONE and is treated like
                        // missing permission.
                        createUpdateChannel(context)
                        manager.getNotificationChannel(CHANNEL_KEY)?.importance == NotificationManagerCompat.IMPORTANCE_NONE
                    } -> "no_permission"
                    // Alarm-triggered checks stay silent between 22:00 and 08:00
                    source == "alarm" && ZonedDateTime.now().let { it.hour >= 22 || it.hour < 8 } -> "quiet_hours"
                    else -> null
                }
            }
        }

        skipReason?.let {
            if (it == "no_permission" || it == "quiet_hours") {
                Analytics.logEvent("notif_suppressed", mapOf(
                    "type" to "app_update",
                    "reason" to it,
                ))
            }
            // Skipped checks still report whether a newer version exists.
            return newVersionCode > INSTALLED_VERSION_CODE
        }

        createUpdateChannel(context)

        val title = context.getString(if (isRequired) R.string.update_notif_title_required else R.string.update_notif_title)
        val body = context.getString(if (isRequired) R.string.update_notif_body_required else R.string.update_notif_body)
        val intent = Intent(context, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .putExtra("vmp_update_action", true)
        // Both the tap and the Update action reuse this PendingIntent, which opens MainActivity
        // with the update extra.
        val contentPendingIntent = PendingIntent.getActivity(context, PENDING_INTENT_REQUEST_CODE, intent, ImmutableFlag)

        val notification = NotificationCompat.Builder(context, CHANNEL_KEY).apply {
            setSmallIcon(R.drawable.ic_splash_logo)
            setContentTitle(title)
            setContentText(body)
            setStyle(NotificationCompat.BigTextStyle().bigText(body))
            setAutoCancel(true)
            setPriority(NotificationCompat.PRIORITY_DEFAULT)
            setCategory(NotificationCompat.CATEGORY_RECOMMENDATION)
            setGroup(GROUP_KEY)
            setContentIntent(contentPendingIntent)
            addAction(0, context.getString(R.string.update_notif_action_update), contentPendingIntent)
            addAction(0, context.getString(R.string.update_notif_action_whats_new),
                PendingIntent.getActivity(context, PENDING_INTENT_REQUEST_CODE + 1,
                    AppUpdateActivity.createIntent(context, DEEP_LINK_WHATS_NEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                    ImmutableFlag))
        }.build()

        // On failure the last-notified code is not written, so a later check can try posting
        // again.
        runCatching { NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification) }
            .onFailure { return newVersionCode > INSTALLED_VERSION_CODE }

        AppUtils.getUpdatePreferences(context).edit()
            .putInt("last_notified_version_code", newVersionCode).apply()

        Analytics.logEvent("notif_shown", mapOf(
            "type" to "app_update",
            "available_code" to newVersionCode.toString(),
            "installed_code" to INSTALLED_VERSION_CODE.toString(),
        ))
        runCatching { FirebaseCrashlytics.getInstance().log("update notif posted: $INSTALLED_VERSION_CODE -> $newVersionCode") }
        return newVersionCode > INSTALLED_VERSION_CODE
    }

    fun launchCheckFromActivity(activity: MainActivity) {
        if (scheduled) return
        // Runs on the IO dispatcher and is cancelled with the activity's lifecycle.
        activity.lifecycleScope.launch(Dispatchers.IO) { checkForUpdate(activity, "manual", allowNotification = false) }
    }

    @JvmStatic
    fun runCheckInBackground(context: Context, pending: BroadcastReceiver.PendingResult) {
        Thread {
            try {
                checkForUpdate(context.applicationContext, "alarm", allowNotification = true)
            } finally {
                pending.finish()
            }
        }.apply { name = "app-update-alarm"; start() }
    }

    fun createUpdateChannel(context: Context) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Returns early once the channel exists.
        if (manager.getNotificationChannel(CHANNEL_KEY) != null) return
        manager.createNotificationChannel(NotificationChannel(
            CHANNEL_KEY,
            context.getString(R.string.update_notif_channel_name),
            NotificationManager.IMPORTANCE_DEFAULT
        ).apply { description = context.getString(R.string.update_notif_channel_desc) })
    }

    /**
     * Returns null for a missing or non-positive versionCode; otherwise normalizes fields, e.g. a
     * blank versionName for code 7 becomes "7", and a negative or missing minSupportedVersionCode
     * or sizeBytes becomes 0.
     */
    fun AppReleaseDto.toReleaseInfo(): AppRelease? {
        val supportedAbis = Build.SUPPORTED_ABIS.toList()
        val code = versionCode
        if (code == null) return null
        if (code <= 0) return null
        // Keeps only APKs with an https URL and a checksum matching SHA256_PATTERN after
        // lowercasing.
        val validApks = apks.orEmpty().filter { apk ->
            apk.url.orEmpty().startsWith("https://") && AppRelease.SHA256_PATTERN.matches(apk.sha256.orEmpty().lowercase())
        }
        // Prefer the first supported ABI in device order, then the universal build
        val selectedApk = supportedAbis.firstNotNullOfOrNull { abi -> validApks.find { it.abi == abi } }
            ?: validApks.find { it.abi == "universal" }
        return AppRelease(
            /* versionCode = */ code,
            /* versionName = */ versionName.orEmpty().ifBlank { code.toString() },
            /* minSupportedVersionCode = */ minSupportedVersionCode?.takeIf { it >= 0 } ?: 0,
            /* notes = */ notes.orEmpty().trim(),
            /* apkUrl = */ selectedApk?.url.orEmpty(),
            /* sha256 = */ selectedApk?.sha256.orEmpty().lowercase(),
            /* sizeBytes = */ selectedApk?.sizeBytes?.takeIf { it >= 0 } ?: 0L
        )
    }

    @JvmStatic
    fun scheduleNextCheck(context: Context) {
        val now = ZonedDateTime.now()
        var next = now.withHour(11).withMinute(0).withSecond(0).withNano(0)
        // At exactly 11:00 or later the target moves to tomorrow; at 10:30 it stays today.
        if (!next.isAfter(now)) {
            next = next.plusDays(1L)
        }
        // Next 11:00 local time, shifted by an offset in minutes
        val triggerAt = next.plusMinutes(Random.nextInt(0, 60).toLong())
        runCatching {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val triggerAtMs = triggerAt.toInstant().toEpochMilli()
            val intent = Intent(context, EngagementAlarmReceiver::class.java)
                .setAction("de.blinkt.openvpn.update.CHECK")
                .putExtra("type", "app_update")
            // Reusing the same request code and intent means each call replaces the previously
            // scheduled alarm instead of adding one.
            val broadcast = PendingIntent.getBroadcast(context, 9451, intent, ImmutableFlag)
            // RTC_WAKEUP with allow-while-idle wakes the device in Doze; errors such as a missing
            // service are swallowed by runCatching.
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMs, broadcast)
        }
    }

    fun openUpdateScreen(activity: Activity, source: String) {
        val now = SystemClock.elapsedRealtime()
        // Drops taps within 1.5 seconds of the last accepted one, e.g. taps at 10.0 s and 11.0 s
        // open the screen once.
        if (now - lastBadgeTapMs < BADGE_TAP_DEBOUNCE_MS) return
        lastBadgeTapMs = now

        val appContext = activity.applicationContext
        // Badge bookkeeping runs on its own thread with the application context so it does not
        // hold the activity.
        Thread({ UpdateBadge.markBadgeSeen(appContext) }, "update-badge-seen").start()
        if (source == "notification") {
            Analytics.logEvent("notif_opened", mapOf("type" to "app_update"))
        }

        // Removes the posted notification since the user is now on the update screen.
        runCatching { NotificationManagerCompat.from(activity).cancel(NOTIFICATION_ID) }
        runCatching { activity.startActivity(AppUpdateActivity.createIntent(activity, source)) }
    }
}
