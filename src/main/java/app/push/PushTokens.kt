/*
 * Registers and unbinds this installation's FCM token with a backend. A fingerprint kept in the
 * support_push preferences lets unchanged sends be skipped. Jobs run in a supervisor scope on the
 * IO dispatcher, and only in the main process; registrations go through TokenRegistrationJob under
 * the shared mutex. Unbinding uses a lazily built OkHttp client and a 3 s budget measured from the
 * caller's start time.
 */
package app.push

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Looper
import android.os.SystemClock
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.auth.MirrorFailoverInterceptor
import app.hosts.ApiHosts
import app.servers.util.ServerHelper
import app.support4.SupportService
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import de.blinkt.openvpn.feature.support.api.dto.PushAuthorizationStatus
import de.blinkt.openvpn.feature.support.api.dto.PushTokenRequest
import de.blinkt.openvpn.feature.support.api.dto.PushUnbindRequest
import de.blinkt.openvpn.feature.support.api.dto.SupportJson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

internal object PushTokens {
    private val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope or its other children.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Shared with TokenRegistrationJob, which holds it for all of registerToken, so registrations
     * and their preference writes run one at a time.
     */
    internal val mutex = Mutex()
    @JvmField
    val initialized = AtomicBoolean(false)

    /**
     * Cached client; volatile so the double-checked build in httpClient publishes a fully built
     * instance to other threads.
     */
    @Volatile
    private var client: OkHttpClient? = null

    /** Debug log sink; the message is discarded. */
    internal fun log(msg: String) = Unit

    /**
     * Fetches the FCM token, waiting at most [maxWaitMs].
     * Returns null if the budget is used up or the fetch fails.
     */
    private fun fetchFcmToken(maxWaitMs: Long): String? {
        // A zero or negative budget, as when the unbind budget is already spent, returns null
        // without calling Firebase.
        if (maxWaitMs <= 0L) return null
        return runCatching {
            val future = FirebaseMessaging.getInstance().token
            // Blocks the calling thread; a timeout, a failed task or a thrown exception all end as
            // null through runCatching.
            Tasks.await(future, maxWaitMs, TimeUnit.MILLISECONDS)
        }.getOrNull()
    }

    @JvmStatic
    suspend fun registerToken(context: Context, appIdSuffix: String, force: Boolean, token: String?) {
            // A passed-in token is used as is; only a null one triggers a fetch, which may block
            // for up to 10 s.
            val currentToken = token ?: fetchFcmToken(10_000L)
            if (currentToken == null || !TokenPatterns.tokenPattern.matches(currentToken)) {
                log("push: no usable FCM token ($appIdSuffix)")
                return
            }
            // From Android 13 the POST_NOTIFICATIONS grant decides the status; earlier versions
            // have no such permission, so the app-level notifications switch decides it instead.
            val status =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.POST_NOTIFICATIONS,
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        PushAuthorizationStatus.AUTHORIZED
                    } else {
                        PushAuthorizationStatus.DENIED
                    }
                } else if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                    PushAuthorizationStatus.AUTHORIZED
                } else {
                    PushAuthorizationStatus.DENIED
                }
            val packageName = context.packageName
            // Hashes the token, the status wire value, the fixed app version and the package name.
            // A change in any of them, such as a permission revoked after the last send, yields a
            // new hex string and therefore a fresh send.
            val netFingerprint =
                MessageDigest.getInstance("SHA-256")
                    .digest(
                        "$currentToken|${status.wire}|1.2.0|$packageName"
                            .toByteArray(Charsets.UTF_8),
                    )
                    .joinToString("") { "%02x".format(it) }
            val prefs = context.getSharedPreferences("support_push", Context.MODE_PRIVATE)
            // force bypasses this check, so sign-in always sends; with no stored fingerprint the
            // comparison fails and the token is sent.
            if (!force && prefs.getString("last_sent_fingerprint", null) == netFingerprint) {
                log("push: token unchanged ($appIdSuffix), not sent")
                return
            }
            val request =
                PushTokenRequest(
                    token = currentToken,
                    packageName = packageName,
                    appVersion = "1.2.0",
                    authorizationStatus = status,
                )
            val response = SupportService.Companion.getCacheInstance(context).api.registerPushToken(request)
            if (response.isSuccessful) {
                // The fingerprint is stored only after a successful response, so a failed send is
                // attempted again on the next call.
                prefs.edit().putString("last_sent_fingerprint", netFingerprint).apply()
                log("push: token registered ($appIdSuffix, status=${status.wire})")
            } else {
                log("push: token register HTTP ${response.code()} ($appIdSuffix)")
            }
    }

    private fun httpClient(context: Context): OkHttpClient {
        // The common path reads the volatile field without locking; only the first caller to find
        // it null builds the client.
        return client ?: synchronized(this) {
            client ?: buildClient(context).also { client = it }
        }
    }

    /**
     * The 3000 ms call timeout caps every call made with this client; unbindToken shortens it
     * further to the remaining budget for each call.
     */
    private fun buildClient(context: Context): OkHttpClient =
        OkHttpClient.Builder()
            .connectTimeout(30L, TimeUnit.SECONDS)
            .readTimeout(30L, TimeUnit.SECONDS)
            .writeTimeout(30L, TimeUnit.SECONDS)
            .callTimeout(3000L, TimeUnit.MILLISECONDS)
            .addInterceptor(ServerHelper.createServiceComponents(context))
            .addInterceptor(MirrorFailoverInterceptor(ApiHosts.HOSTS))
            .build()

    @JvmStatic
    fun unbindToken(context: Context, appIdSuffix: String, startedAt: Long) {
        val prefs = context.getSharedPreferences("support_push", Context.MODE_PRIVATE)
        // Only an installation that has sent a token is unbound; clearing the fingerprint makes the
        // next registration send the token again. The backend call is bounded by a 3 s budget.
        if (prefs.getString("last_sent_fingerprint", null) == null) return
        prefs.edit().remove("last_sent_fingerprint").apply()
        // Budget example: started at 10 000 ms and now at 11 200 ms, which leaves 1 800 ms for the
        // token fetch.
        val token = fetchFcmToken(3000L - (SystemClock.elapsedRealtime() - startedAt))
        if (token == null || !TokenPatterns.tokenPattern.matches(token)) return
        // Recomputed after the fetch, since the fetch may have used most of the budget; if 1 000
        // ms more passed, the call gets 800 ms.
        val remaining = 3000L - (SystemClock.elapsedRealtime() - startedAt)
        if (remaining <= 0L) return
        val body = SupportJson.INSTANCE.gson.toJson(PushUnbindRequest(token = token)).toRequestBody(JSON_MEDIA_TYPE)
        val request =
            Request.Builder()
                .url("https://api.pushservice.example/api/push/token/unbind")
                .addHeader("Authorization", "Bearer $appIdSuffix")
                .post(body)
                .build()
        // use closes the response after logging; a network failure throws out of this method.
        httpClient(context).newCall(request).apply { timeout().timeout(remaining, TimeUnit.MILLISECONDS) }
            .execute()
            .use { response -> log("push: unbind HTTP ${response.code}") }
    }

    fun sendSignInPush(context: Context) {
        // Sign-in forces a send with a freshly fetched token, ignoring the stored fingerprint.
        launchRegistration(context, appIdSuffix = "sign-in", force = true, token = null)
    }

    @JvmStatic
    fun launchRegistration(context: Context, appIdSuffix: String, force: Boolean, token: String?) {
        val applicationContext = context.applicationContext
        // Secondary processes return here, so only the main process registers tokens.
        if (de.blinkt.openvpn.core.ICSOpenVPNApplication.currentProcessName(context) != applicationContext.packageName) return
        scope.launch { TokenRegistrationJob(applicationContext, appIdSuffix, token, force).run() }
    }

    fun scheduleRegistration(context: Context, appId: String?) {
        val applicationContext = context.applicationContext
        if (appId.isNullOrBlank()) return
        if (de.blinkt.openvpn.core.ICSOpenVPNApplication.currentProcessName(context) != applicationContext.packageName) return
        val startedAt = SystemClock.elapsedRealtime()
        // The deferred is the unbind job itself; its result is only waited on, never read.
        val token = scope.async { UnbindTokenJob(applicationContext, appId, startedAt).run() }
        // On the main thread this method returns at once and the job runs in the background.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Off the main thread the caller waits briefly for the unbind to finish.
            runBlocking { DelayedAwaitTokenJob(token).run() }
        }
    }
}
