package logging

import android.util.Log

/** Debug log lines of the services. */
object DebugLog {
    fun log(message: String) {
        Log.d("DebugLog", message)
    }
}
