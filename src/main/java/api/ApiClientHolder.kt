package api

import android.content.Context
import backend.AuthApi
import network.NetworkFactory
import okhttp3.OkHttpClient
import session.SessionManager2

/**
 * The account API's client: the Retrofit services over one OkHttp client, and the session whose
 * tokens they use.
 */
object ApiClientHolder {
    private val client: OkHttpClient by lazy { NetworkFactory.newHttpClient().build() }
    private val authApi: AuthApi by lazy { NetworkFactory.createService(client, AuthApi::class.java) as AuthApi }

    @JvmStatic
    fun initialize(context: Context) = SessionManager2.init(context)

    @JvmStatic
    fun api(): AuthApi = authApi

    @JvmStatic
    fun service(): AuthApi = authApi

    @JvmStatic
    fun session(): SessionManager2.Session = SessionManager2.current()

    @JvmStatic
    fun tokens(): SessionManager2.Session = SessionManager2.current()

    @JvmStatic
    fun sessionManager(): SessionManager2.Session = SessionManager2.current()
}
