/*
 * Refreshes the premium status first, then answers from the reminder preferences alone.
 */
package app.tv

import android.content.Context
import premium.PremiumStatusProvider
import premium.RefreshReason
import reminder.ReminderPrefs

/** Refreshes the premium status, ignoring failures, then tells whether both reminder checks pass. */
internal class TvSupportCheck(
    private val context: Context,
) {
    suspend fun check(): Boolean {
        // A failed refresh is swallowed, so the result never depends on it; both reminder checks
        // must be true.
        runCatching { PremiumStatusProvider.refresh(RefreshReason.MANUAL) }
        return ReminderPrefs.canRemind(context) && ReminderPrefs.isScheduled(context)
    }
}
