package launch

import android.os.Process
import android.os.SystemClock
import android.util.Log

/**
 * Records how long after the process started each launch milestone came; each milestone is
 * logged once.
 */
object LaunchTracker {
    private val recorded = mutableSetOf<String>()

    @JvmStatic
    fun record(milestone: String) {
        if (!synchronized(recorded) { recorded.add(milestone) }) return
        val ms = SystemClock.uptimeMillis() - Process.getStartUptimeMillis()
        Log.i("LaunchTracker", "$milestone at ${ms}ms")
    }
}
