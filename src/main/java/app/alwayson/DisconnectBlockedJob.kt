/*
 * Posts one disconnect-blocked notification, ignoring any failure to notify.
 */
package app.alwayson

import android.content.Context
import kotlinx.coroutines.CoroutineScope

class DisconnectBlockedJob(private val context: Context) {
    suspend fun run(scope: CoroutineScope) {
        runCatching { Notifier.notify(context, "disconnect-blocked") }
    }
}
