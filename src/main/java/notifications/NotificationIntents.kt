package notifications

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

/** The tap action of the services' notifications: opens the app's launcher screen. */
object NotificationIntents {
    fun contentIntent(context: Context): PendingIntent? {
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: Intent().setPackage(context.packageName)
        return PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }
}
