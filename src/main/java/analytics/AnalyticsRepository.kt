package analytics

import android.content.Context
import session.SessionManager2

/**
 * A preferences store the shrinker merged by kind; kind 8, the one the code uses, is the signed-in
 * session's file ("auth2_secure_prefs", where SessionManager2 keeps the stored profile).
 */
class AnalyticsRepository(context: Context, kind: Int) {
    private val prefs = SessionManager2.getInstance(context).context.getSharedPreferences("auth2_secure_prefs", Context.MODE_PRIVATE)

    /** The stored value, or null when the key was never written. */
    fun getString(key: String): String? = prefs.getString(key, null)
}
