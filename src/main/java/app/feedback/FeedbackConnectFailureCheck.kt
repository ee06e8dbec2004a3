/*
 * Decides after a connect failure whether to open the feedback sheet, using two keys in a private
 * preferences file to track a 10 minute window. A failure starts a fresh window if no window is
 * stored, the stored start lies in the future or is more than 10 minutes old, or the count is
 * zero. A later failure inside the window clears both keys and opens the sheet on the main thread,
 * with a ticket built from the stored profile.
 */
package app.feedback

import android.content.Context
import androidx.core.content.edit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.premium.SecureVpnUtils
import ui.feedback.FeedbackProfileLoader

internal class FeedbackConnectFailureCheck(
    private val context: Context,
    private val prefKey: String,
    private val fallback: String,
    ) {

        suspend operator fun invoke() {
            val prefs = context.applicationContext.getSharedPreferences(
                "support_feedback_prefs", Context.MODE_PRIVATE,
            )
            // Silent keys return before any preference is read or written.
            if (prefKey in SILENT_KEYS) return
            val now   = ClockNowMillisCopy.invoke().toLong()

            val firstAt: Long? = if (prefs.contains("feedback_connect_failure_at"))
                prefs.getLong("feedback_connect_failure_at", 0L)
            else null
            val countStored: Int? = if (prefs.contains("feedback_connect_failure_count"))
                prefs.getInt("feedback_connect_failure_count", 0)
            else null
            val count = countStored ?: 0

            // The first failure (or one outside the 10 minute window) only starts a new window.
            if (firstAt == null ||
                now < firstAt ||
                now - firstAt > 600_000L ||
                count == 0
            ) {
                prefs.edit { putLong("feedback_connect_failure_at", now) }
                prefs.edit { putInt("feedback_connect_failure_count", 1) }
                return
            }

            // A stored count of -1 inside the window stops here and leaves both keys in place.
            if (count == -1) return

            // Example: a failure at 0 stores 0 and 1. One at 300000 clears the keys and goes on,
            // while one at 700000 would have restarted the window.
            prefs.edit {
                remove("feedback_connect_failure_at")
                remove("feedback_connect_failure_count")
            }

            // If the profile fails to load, the label gets no email and the ticket gets no server
            // fields.
            val profile = runCatching { FeedbackProfileLoader.load(context) }.getOrNull()
            val baseSubject  = fallback
            val ticketWho    = profile?.email
            val ticketSubj   = SecureVpnUtils.buildLabel(baseSubject, ticketWho)

            val ticket = FeedbackSheetContext(
                subjectKey      = ticketSubj,
                profileServerId = profile?.serverId,
                profileServerName = profile?.serverName,
            )
            withContext(Dispatchers.Main) {
                ConnectFailureMileBex(context, ticket)()
            }
        }
}
