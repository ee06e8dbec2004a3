/*
 * Keeps the in-app notification list as one JSON string in private shared preferences, builds
 * score-change entries from string resources, and publishes the list as a Flow. Each writer that
 * locks (add, read mark, delete) loads the whole list, changes it and saves it back inside
 * synchronized(lock), while snapshot, loadAll and saveAll leave locking to the caller. Every read
 * parses with Gson through the registered deserializer, drops entries with blank ids and sorts
 * newest first. The flow re-reads the list whenever the list key changes or the preferences are
 * cleared.
 */
package app.shared

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.ui.DeferredActionRunnable
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import de.blinkt.openvpn.models.NotificationActionType
import de.blinkt.openvpn.models.NotificationCategory
import de.blinkt.openvpn.models.NotificationIconType
import de.blinkt.openvpn.models.NotificationItem
import de.blinkt.openvpn.models.NotificationSeverity
import io.securevpn.android.R
import java.util.ArrayList
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class NotificationStore(private val context: Context) {

    /**
     * Public so callers can reach the file the flow listens on; a clear of this file reaches that
     * listener with a null key.
     */
    val prefs = context.getSharedPreferences("notifications_prefs", Context.MODE_PRIVATE)
    private val gson = GsonBuilder()
        .registerTypeAdapter(NotificationItem::class.java, NotificationItemDeserializer.INSTANCE)
        .create()
    private val listType = object : TypeToken<List<NotificationItem>>() {}.type
    /**
     * Guards the whole load-change-save cycle; a load outside it can see a list that a writer is
     * about to replace.
     */
    @JvmField val lock = Any()

    private val mainHandler = Handler(Looper.getMainLooper())
    private var pendingScore: Int? = null
    private var callback: DeferredActionRunnable? = null

    /**
     * The message gets the new score, the old score and their difference, so a drop from 80 to 65
     * passes -15 as the third argument; the id comes only from the timestamp.
     */
    fun buildSecurityLoweredNotification(
        oldScore: Int,
        newScore: Int,
        timestamp: Long,
    ): NotificationItem =
        NotificationItem(
            id = "security_lowered_$timestamp",
            title = context.getString(R.string.notification_score_lowered_title),
            message = context.getString(R.string.notification_score_lowered_message, newScore, oldScore, newScore - oldScore),
            actionText = context.getString(R.string.notification_action_improve_now),
            timestamp = timestamp,
            iconType = NotificationIconType.SECURITY_DECREASE,
            actionType = NotificationActionType.OPEN_SECURITY_SCORE,
            category = NotificationCategory.SECURITY,
            severity = NotificationSeverity.WARNING,
            scrollTargetId = SCROLL_TARGET_SCORE
        )

    fun buildSecurityRaisedNotification(
        oldScore: Int,
        newScore: Int,
        timestamp: Long,
    ): NotificationItem =
        NotificationItem(
            id = "security_raised_$timestamp",
            title = context.getString(R.string.notification_score_raised_title),
            message = context.getString(R.string.notification_score_raised_message, newScore, oldScore, newScore - oldScore),
            actionText = context.getString(R.string.notification_action_tap_for_more),
            timestamp = timestamp,
            iconType = NotificationIconType.SECURITY_INCREASE,
            actionType = NotificationActionType.OPEN_SECURITY_SCORE,
            category = NotificationCategory.SECURITY,
            severity = NotificationSeverity.SUCCESS,
            scrollTargetId = SCROLL_TARGET_SCORE
        )

    fun addNotification(notification: NotificationItem) {
        synchronized(lock) {
            // Only entries with a non-null groupKey can merge, and indexOfFirst picks the newest
            // match; for example, an existing entry at 1,000,000 ms and a new one at 1,600,000 ms
            // differ by 600,000 < 900,000, so they merge, and an older new timestamp gives a
            // negative gap, which also merges.
            val current = loadNotifications()
            // An entry of the same group posted less than 15 minutes earlier is merged instead of added.
            val index = notification.groupKey?.let { groupKey ->
                current.indexOfFirst { existing ->
                    existing.groupKey == groupKey && (notification.timestamp - existing.timestamp) < 900_000L
                }
            } ?: -1

            if (index != -1) {
                val existing = current[index]
                // Keeping the existing id lets read marks and deletes by that id still find the
                // entry; it becomes unread again and counts one more repeat.
                current[index] = notification.copy(
                    id = existing.id,
                    isRead = false,
                    repeatCount = existing.repeatCount + 1
                )
                // The merged entry carries the new timestamp, so it may need to move toward the
                // front.
                current.sortByDescending { it.timestamp }
                saveNotifications(current)
            } else {
                // Put at the front without sorting; the next load re-sorts by timestamp.
                current.add(0, notification)

                // With 50 stored, a 51st add drops the last entry of the list.
                if (current.size > MAX_STORED) {
                    current.subList(MAX_STORED, current.size).clear()
                }

                saveNotifications(current)
            }
        }
    }

    fun markRead(notificationId: String) {
        synchronized(lock) {
            val current = loadNotifications()
            val index = current.indexOfFirst { it.id == notificationId }
            // An unknown id writes nothing, so the flow emits nothing.
            if (index != -1) {
                current[index] = current[index].copy(isRead = true)
                saveNotifications(current)
            }
        }
    }

    fun loadNotifications(): ArrayList<NotificationItem> {
        // A missing key reads as an empty JSON array, and a parse error also gives an empty list.
        val raw = prefs.getString(KEY_NOTIFICATIONS, "[]")
        val parsed: List<NotificationItem> = try {
            gson.fromJson<List<NotificationItem>>(raw, listType) ?: ArrayList()
        } catch (e: Exception) {
            ArrayList()
        }
        // The sort is stable, so entries with equal timestamps keep their stored order.
        return parsed
            .filterNot { it.id.isBlank() }
            .toMutableList()
            .sortedByDescending { it.timestamp }
            .toCollection(ArrayList())
    }

    /** The stored list (the clear-all button's count); callers hold [lock]. */
    fun snapshot(): ArrayList<NotificationItem> = loadNotifications()

    /** The list that the inbox menu's mark-all-read changes; callers hold [lock] until [saveAll]. */
    fun loadAll(): ArrayList<NotificationItem> = loadNotifications()

    /**
     * Takes no lock itself; see loadAll.
     */
    fun saveAll(list: ArrayList<NotificationItem>) = saveNotifications(list)

    /** Removes one entry (a swipe in the inbox); an unknown id changes nothing. */
    fun deleteNotification(notificationId: String) {
        synchronized(lock) {
            val current = loadNotifications()
            // Removes every entry with that id and saves only when something was removed.
            if (current.removeAll { it.id == notificationId }) saveNotifications(current)
        }
    }

    /**
     * The stored list, then the list again after each write of it by any writer (an add from an
     * engagement alarm, a read mark, a delete, the clear-all's removal of the key).
     */
    fun notificationsFlow(): Flow<List<NotificationItem>> = callbackFlow {
        val listener = android.content.SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key == null || key == KEY_NOTIFICATIONS) trySend(loadNotifications())
        }
        prefs.registerOnSharedPreferenceChangeListener(listener)
        // Registered before the first send, so a write between the two still triggers an emission.
        trySend(loadNotifications())
        // Unregisters when the collector stops; until then this block keeps the listener strongly
        // referenced.
        awaitClose { prefs.unregisterOnSharedPreferenceChangeListener(listener) }
    }

    private fun saveNotifications(list: ArrayList<NotificationItem>) {
        // apply updates the in-memory preferences at once and writes to disk later, so a following
        // load sees the new list.
        prefs.edit()
            .putString(KEY_NOTIFICATIONS, gson.toJson(list))
            .apply()
    }

    companion object {
        @Volatile
        @JvmField
        var instance: NotificationStore? = null
        private const val KEY_NOTIFICATIONS = "saved_notifications"
        private const val MAX_STORED = 50
        private const val SCROLL_TARGET_SCORE = "security_score"

        /**
         * The one store of the process, made on first use with the application context (the
         * double-checked creation that ShareTracker.getInstance also holds).
         */
        @JvmStatic
        fun getInstance(context: Context): NotificationStore =
            instance ?: synchronized(this) {
                // The application context keeps the process-wide store from holding an Activity.
                instance ?: NotificationStore(context.applicationContext).also { instance = it }
            }
    }
}
