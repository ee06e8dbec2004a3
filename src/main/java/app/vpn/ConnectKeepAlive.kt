package app.vpn

import android.content.Context

/**
 * The connect flow's hold on the keep-alive service, kept in [KeepAliveManager]: while a hold is
 * on and the app is in the background, a foreground service keeps the connect running.
 */
object ConnectKeepAlive {
    var appContext: Context?
        get() = KeepAliveManager.appContext
        set(value) {
            KeepAliveManager.appContext = value
        }

    /** Bumped by every connect; a release only counts for the newest one. */
    var generation: Int
        get() = KeepAliveManager.connectGeneration
        set(value) {
            KeepAliveManager.connectGeneration = value
        }

    var holding: Boolean
        get() = KeepAliveManager.keepAliveHeld
        set(value) {
            KeepAliveManager.keepAliveHeld = value
        }

    @Volatile
    var visibilityObserved = false

    fun hold(reason: String) = KeepAliveManager.updateKeepAlive(reason)

    fun release(generation: Int) {
        KeepAliveManager.mainHandler.post(ConnectFinishedNotifier(generation))
    }
}
