package diagnostics

import android.app.ActivityManager
import autoconnect.AutoConnectReason

/** How the auto-connect service was last started, and this process's importance, for crash reports. */
object ServiceStartTracker {
    class StartRecord(val reason: AutoConnectReason, val wasForeground: Boolean)

    @Volatile
    var lastStart: StartRecord? = null

    fun processImportance(): String {
        val info = ActivityManager.RunningAppProcessInfo()
        ActivityManager.getMyMemoryState(info)
        return info.importance.toString()
    }
}
