/*
 * The account session: the tokens and the signed-in user, kept in the "auth2_secure_prefs"
 * preferences under the v2_* keys that the token refresher and the recovery flow write.
 */
package session

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import de.blinkt.openvpn.auth2.model.AuthResponse
import de.blinkt.openvpn.auth2.model.JwtAuthToken
import de.blinkt.openvpn.auth2.model.UserDto
import affiliate2.AffiliateApi
import analytics.api.AnalyticsApi
import app.auth.AuthHeaderInterceptor
import app.loyalty.LoyaltyApi
import app.serverlist.ServerListApi
import de.blinkt.openvpn.family.FamilyApi
import de.blinkt.openvpn.feature.referral.ReferralApi
import leaderboard.LeaderboardApi
import paywall.PaywallApi
import network.NetworkFactory
import okhttp3.OkHttpClient
import remote.config.RemoteConfigApi
import service.BackendApi

object SessionManager2 {

    @JvmField
    val instance: SessionManager2 = this

    @JvmStatic
    lateinit var context: Context
        private set

    private val session = Session()

    /** The backend's client, signed with the session's access token. */
    private val authClient: OkHttpClient by lazy {
        NetworkFactory.newHttpClient().addInterceptor(AuthHeaderInterceptor(session)).build()
    }

    @JvmField
    val loyaltyClient: Lazy<OkHttpClient> = lazy { authClient }

    @JvmField
    val leaderboardClient: Lazy<OkHttpClient> = lazy { authClient }

    @JvmField
    val referralClient: Lazy<OkHttpClient> = lazy { authClient }

    /** The loyalty API. */
    @JvmField
    val apiLazy: Lazy<LoyaltyApi> = lazy { NetworkFactory.createService(loyaltyClient.value, LoyaltyApi::class.java) as LoyaltyApi }

    /** The leaderboard API. */
    @JvmField
    val lazyApi: Lazy<LeaderboardApi> = lazy { NetworkFactory.createService(leaderboardClient.value, LeaderboardApi::class.java) as LeaderboardApi }

    /** The family API. */
    @JvmField
    val s: Lazy<FamilyApi> = lazy { NetworkFactory.createService(authClient, FamilyApi::class.java) as FamilyApi }

    /** The referral and share API. */
    val sharedApi: ReferralApi by lazy { NetworkFactory.createService(referralClient.value, ReferralApi::class.java) as ReferralApi }

    /** The affiliate attribution API. */
    val affiliateApi: AffiliateApi by lazy { NetworkFactory.createService(authClient, AffiliateApi::class.java) as AffiliateApi }

    /** The app's own analytics backend. */
    val analyticsApi: AnalyticsApi by lazy { NetworkFactory.createService(authClient, AnalyticsApi::class.java) as AnalyticsApi }

    /** The backend's remote config. */
    @JvmField
    val currentSession: Lazy<RemoteConfigApi> = lazy { NetworkFactory.createService(authClient, RemoteConfigApi::class.java) as RemoteConfigApi }

    /** The device registration of the backend. */
    val deviceRegisterApi: BackendApi by lazy { NetworkFactory.createService(authClient, BackendApi::class.java) as BackendApi }

    /** The backend's server list (servers/v2/list). */
    val api: ServerListApi by lazy { NetworkFactory.createService(authClient, ServerListApi::class.java) as ServerListApi }

    /** The paywall's plans and checkout (stripe/...). */
    val paywallApi: Lazy<PaywallApi> = lazy { NetworkFactory.createService(authClient, PaywallApi::class.java) as PaywallApi }

    @JvmStatic
    fun getClient(): OkHttpClient = authClient

    /** The token store that the auth interceptors read: the session. */
    @JvmStatic
    fun getTokenStore(): Session = session

    @JvmStatic
    fun tokenStore(): Session = session

    @JvmStatic
    fun init(context: Context) {
        if (!this::context.isInitialized) this.context = context.applicationContext ?: context
    }

    @JvmStatic
    fun getInstance(context: Context): SessionManager2 = apply { init(context) }

    @JvmStatic
    fun getInstance(): SessionManager2 = this

    /** The session's access token, or null when signed out. */
    fun getAuthToken(): String? = session.getAccessToken()

    /** The current session. */
    @JvmStatic
    fun current(): Session = session

    class Session internal constructor() {
        private val gson = Gson()

        private fun prefs(): SharedPreferences =
            context.getSharedPreferences("auth2_secure_prefs", Context.MODE_PRIVATE)

        /** Opens the preferences once, so that later reads find them loaded. */
        fun start() {
            prefs().all
        }

        fun getAccessToken(): String? = prefs().getString("v2_access_token", null)

        fun accessToken(): String? = getAccessToken()

        fun getUser(): UserDto? = prefs().getString("v2_user_profile", null)?.let {
            runCatching { gson.fromJson(it, UserDto::class.java) }.getOrNull()
        }

        fun getCurrentUser(): UserDto? = getUser()

        fun currentUser(): UserDto? = getUser()

        fun isLoggedIn(): Boolean = getAccessToken() != null || getUser() != null

        /** Stores the tokens and the user of a successful sign-in; source names the way in. */
        fun saveAuth(response: AuthResponse, source: String?) {
            prefs().edit()
                .putString("v2_access_token", response.accessToken)
                .putString("v2_refresh_token", response.refreshToken)
                .putLong("v2_access_expires_at", response.accessTokenExpiresAt)
                .putLong("v2_refresh_expires_at", response.refreshTokenExpiresAt)
                .putString("v2_user_profile", gson.toJson(response.user))
                .apply()
        }

        /** Signs out on this device: the tokens and the stored user are removed. */
        fun logout() {
            prefs().edit()
                .remove("v2_access_token")
                .remove("v2_refresh_token")
                .remove("v2_access_expires_at")
                .remove("v2_refresh_expires_at")
                .remove("v2_user_profile")
                .apply()
        }

        /** The stored tokens and their expiry (epoch seconds), or null when signed out. */
        fun tokens(): JwtAuthToken? {
            val prefs = prefs()
            val access = prefs.getString("v2_access_token", null) ?: return null
            val refresh = prefs.getString("v2_refresh_token", null) ?: return null
            return JwtAuthToken(access, refresh, prefs.getLong("v2_access_expires_at", 0L), prefs.getLong("v2_refresh_expires_at", 0L))
        }

        /** An editor of the session's preferences, for the token rotation to write the new tokens. */
        fun edit(): SharedPreferences.Editor = prefs().edit()

        /** Replaces the stored user with the one the backend last sent. */
        fun saveUser(user: UserDto) {
            prefs().edit().putString("v2_user_profile", gson.toJson(user)).apply()
        }

        /** Keeps the last subscription status fetched, as JSON beside the session. */
        fun saveSubscriptionStatus(status: Any) {
            prefs().edit().putString("v2_subscription_status", gson.toJson(status)).apply()
        }

        /** The subscription status that [saveSubscriptionStatus] kept, as JSON. */
        fun subscriptionStatusJson(): String? = prefs().getString("v2_subscription_status", null)
    }
}
