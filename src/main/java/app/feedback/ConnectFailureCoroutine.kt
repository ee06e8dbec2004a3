/*
 * Decides whether a VPN connect failure should open the feedback sheet. Error codes in
 * VPN_START_ERROR_CODES are ignored. A user who has never connected gets FIRST_CONNECT_FAILED
 * right away. Otherwise a failure window and counter in "support_feedback_prefs" make only a
 * repeat failure within ten minutes open CONNECTION_FAILED, and the window is then reset. The
 * sheet is shown on the main dispatcher with the error label and any server details from
 * AccountLookup.
 */
package app.feedback

import android.content.Context
import ah.ServiceLocator
import app.support2.scheduleGoneQuietReminder
import com.google.android.gms.internal.measurement.EngagementPrompts
import ac.PrefsStore
import feedback.AccountLookup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import premium.TextHelpers

internal suspend fun queueConnectFailure(context: Context, errorCode: String, errorMessage: String) {
    if (FeedbackErrorCodes.VPN_START_ERROR_CODES.contains(errorCode)) {
        return
    }
    scheduleGoneQuietReminder(context)
    val hasConnectedBefore = try {
        EngagementPrompts.m(context) > 0L ||
            ServiceLocator.c.j(context).a.getLong("last_connect_date", 0L) != 0L
    } catch (e: Throwable) {
        // If reading the connection history throws, the user is treated as having connected
        // before, which leads to the counting path.
        true
    }
    val place = if (!hasConnectedBefore) {
        FeedbackPlace.FIRST_CONNECT_FAILED
    } else {
        val sharedPreferences = context.applicationContext.getSharedPreferences("support_feedback_prefs", 0)
        val prefsStore = PrefsStore(sharedPreferences)
        if (FeedbackErrorCodes.VPN_START_ERROR_CODES.contains(errorCode)) {
            return
        }
        val now = System.currentTimeMillis()
        val windowStart = prefsStore.getLong("feedback_connect_failure_at")
        val count = if (sharedPreferences.contains("feedback_connect_failure_count")) {
            sharedPreferences.getInt("feedback_connect_failure_count", 0)
        } else {
            0
        }
        // A second failure within ten minutes of the first one opens the sheet
        val inWindow = windowStart != null && now >= windowStart && now - windowStart <= 600000L
        // The first failure, or one after the window lapsed, stores now as the window start and
        // calls addInt(1, ...) on the count, then returns without a sheet.
        if (!inWindow || count == 0) {
            prefsStore.putLong("feedback_connect_failure_at", now)
            prefsStore.addInt(1, "feedback_connect_failure_count")
            return
        } else if (count == -1) {
            return
        } else {
            // Both keys are cleared so the next failure starts a new window.
            prefsStore.remove("feedback_connect_failure_at", "feedback_connect_failure_count")
            FeedbackPlace.CONNECTION_FAILED
        }
    }
    // A failed lookup leaves the account name, server id and server name null.
    val accountInfo = try {
        AccountLookup.lookup(context)
    } catch (e: Throwable) {
        null
    }
    val sheetContext = FeedbackSheetContext(
        lastError = TextHelpers.buildVpnLabel(errorMessage, accountInfo?.accountName),
        serverId = accountInfo?.serverId,
        serverName = accountInfo?.serverName,
    )
    withContext(Dispatchers.Main) {
        FeedbackSheetLauncher.show(context, place, sheetContext)
    }
}
