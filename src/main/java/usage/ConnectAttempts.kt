package usage

import android.content.Context

/** Counts the connect attempts of a user without a paid plan, with the time of the last one. */
object ConnectAttempts {
    @JvmStatic
    fun record(context: Context) {
        val prefs = context.applicationContext.getSharedPreferences("connect_attempts", Context.MODE_PRIVATE)
        prefs.edit()
            .putInt("count", prefs.getInt("count", 0) + 1)
            .putLong("last_at_ms", System.currentTimeMillis())
            .apply()
    }

    /** How many connects were counted (the home's stats card). */
    @JvmStatic
    fun count(context: Context): Int =
        context.applicationContext.getSharedPreferences("connect_attempts", Context.MODE_PRIVATE).getInt("count", 0)

    /** When the last one was counted, 0 before the first. */
    @JvmStatic
    fun lastAtMs(context: Context): Long =
        context.applicationContext.getSharedPreferences("connect_attempts", Context.MODE_PRIVATE).getLong("last_at_ms", 0L)
}
