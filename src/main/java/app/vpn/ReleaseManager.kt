package app.vpn

import android.content.Context

/** Stops the tunnel services after a teardown, off the caller's thread. */
object ReleaseManager {
    suspend fun stopService(context: Context) = stopServiceSafely(context)
}
