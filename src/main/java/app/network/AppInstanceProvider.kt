package app.network

import android.content.Context
import app.update.AppReleaseApi
import network.NetworkFactory
import session.SessionManager2

/** The update checker's access to the backend: the session's client and the release service over it. */
object AppInstanceProvider {
    @JvmStatic
    fun init(context: Context) = SessionManager2.init(context)

    val updateApi: AppReleaseApi by lazy {
        NetworkFactory.createService(SessionManager2.getClient(), AppReleaseApi::class.java) as AppReleaseApi
    }
}
