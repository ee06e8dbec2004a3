package api

import android.content.Context
import app.auth.AuthHeaderInterceptor
import backend.ActiveDevicesApi
import backend.AuthApi
import network.NetworkFactory
import okhttp3.OkHttpClient
import session.SessionManager2

/**
 * The account API's client: the Retrofit services over one OkHttp client that signs the requests
 * with the session's access token (AuthHeaderInterceptor), and that session.
 */
object ApiClientHolder {
    private val client: OkHttpClient by lazy {
        NetworkFactory.newHttpClient().addInterceptor(AuthHeaderInterceptor(SessionManager2.current())).build()
    }
    private val authApi: AuthApi by lazy { NetworkFactory.createService(client, AuthApi::class.java) as AuthApi }
    /** The device calls pass their own (device-management) token, so their client adds none. */
    private val devicesApi: ActiveDevicesApi by lazy {
        NetworkFactory.createService(NetworkFactory.newHttpClient().build(), ActiveDevicesApi::class.java) as ActiveDevicesApi
    }

    @JvmStatic
    fun initialize(context: Context) = SessionManager2.init(context)

    @JvmStatic
    fun api(): AuthApi = authApi

    @JvmStatic
    fun service(): AuthApi = authApi

    @JvmStatic
    fun devices(): ActiveDevicesApi = devicesApi

    @JvmStatic
    fun session(): SessionManager2.Session = SessionManager2.current()

    @JvmStatic
    fun tokens(): SessionManager2.Session = SessionManager2.current()

    @JvmStatic
    fun sessionManager(): SessionManager2.Session = SessionManager2.current()
}
