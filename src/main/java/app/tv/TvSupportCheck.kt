/*
 * Refreshes the premium status first, then answers from the reminder preferences alone.
 */
package app.tv

import android.content.Context
import app.premium.PremiumStatusProvider
import app.premium.PurchaseTrigger
import reminder.ReminderPrefs
import app.premium.PurchaseTrigger

/** Refreshes the premium status, ignoring failures, then tells whether both reminder checks pass. */
internal class TvSupportCheck(
    private val context: Context,
) {
    suspend fun check(): Boolean {
        // A failed refresh is swallowed, so the result never depends on it; both reminder checks
        // must be true.
        runCatching { PremiumStatusProvider.refresh(PurchaseTrigger.MANUAL) }
        return ReminderPrefs.canRemind(context) && ReminderPrefs.isScheduled(context)
    }
}
