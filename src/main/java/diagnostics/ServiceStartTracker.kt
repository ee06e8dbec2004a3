package diagnostics

import android.app.ActivityManager
import autoconnect.LastRequest

/** How the auto-connect service was last requested (AutoConnectStarter's record), and this process's importance, for crash reports. */
object ServiceStartTracker {
    @Volatile
    var lastStart: LastRequest? = null

    fun processImportance(): String {
        val info = ActivityManager.RunningAppProcessInfo()
        ActivityManager.getMyMemoryState(info)
        return info.importance.toString()
    }
}
