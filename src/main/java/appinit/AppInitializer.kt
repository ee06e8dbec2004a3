package appinit

import android.content.Context
import session.SessionManager2

/**
 * The first step of the start: the session and API-client singleton gets the application context
 * before anything else asks for it. Calling it again does nothing.
 */
object AppInitializer {
    @JvmStatic
    fun init(context: Context) {
        SessionManager2.init(context)
    }
}
