package app.alwayson

import android.content.Context
import android.util.Log

/** Logs the Always-on events (a refused disconnect and the like). */
object AlwaysOnEventLogger {
    fun log(context: Context, event: String) {
        Log.i("AlwaysOnEvents", "[VMP][AlwaysOn] $event (${context.packageName})")
    }
}
