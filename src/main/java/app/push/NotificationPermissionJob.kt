/*
 * Checks push state on the IO dispatcher, then either requests the notification permission or
 * falls through to PushPermissionPrompt.openNotificationSettings; only the two helper calls leave
 * the caller's context.
 */
package app.push

import android.Manifest
import android.content.Context
import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coroutine job that checks the current notification permission state and,
 * if requested, asks the user for permission.
 */
class NotificationPermissionJob(
    private val requestRationale: Boolean,
    private val activity: FragmentActivity,
    private val pushState: PushPermissionPrompt,
    private val context: Context,
) {
    suspend fun run() {
        val granted = withContext(Dispatchers.IO) { pushStateCheck(pushState, context) }
        // A request needs requestRationale to be true. Given that, it happens when permission is
        // not granted or when a rationale should still be shown; otherwise the settings open.
        if (requestRationale &&
            (!granted || activity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS))
        ) {
            withContext(Dispatchers.IO) { requestPermissionBlock(pushState, context) }
            pushState.lastPromptMs = SystemClock.elapsedRealtime()
            pushState.permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            PushPermissionPrompt.openNotificationSettings(activity)
        }
    }
}
