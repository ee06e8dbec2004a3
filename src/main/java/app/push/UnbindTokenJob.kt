/*
 * Runs one token unbind for an app id within the caller's 3 s budget; a network failure, which
 * PushTokens.unbindToken lets through, is logged and swallowed like a failed registration.
 */
package app.push

import android.content.Context

class UnbindTokenJob(
    private val context: Context,
    private val appId: String,
    private val startedAt: Long,
) {
    fun run() {
        try {
            PushTokens.unbindToken(context, appId, startedAt)
        } catch (e: Throwable) {
            PushTokens.log("push: token unbind failed (${e.javaClass.simpleName})")
        }
    }
}
