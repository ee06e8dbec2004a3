package syvetia

import android.content.Context
import app.runner.VerseScheduler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import session.SessionManager2

/** The daily-verse settings: whether the verse is sent, and for which faith. */
object SyveTiaPrefs {
    /** The settings switch; the session's application context holds the preferences. Arms the
     *  daily alarm when on, cancels it when off. */
    suspend fun setEnabled(enabled: Boolean) = withContext(Dispatchers.IO) {
        SyveTiaStore.getPrefs(SessionManager2.context).edit().putBoolean("enabled", enabled).apply()
        VerseScheduler.schedule(SessionManager2.context)
    }

    /** The chosen faith; a missing or unknown key reads as AutoFaith. */
    fun faith(context: Context): FaithOption {
        val key = SyveTiaStore.getPrefs(context).getString("faith", null)
        return Faith.entries.firstOrNull { it.key == key }?.let { SpecificFaith(it) } ?: AutoFaith.INSTANCE
    }

    fun setFaith(context: Context, option: FaithOption) {
        SyveTiaStore.getPrefs(context).edit().putString("faith", option.key).apply()
    }
}
