package de.blinkt.openvpn.feature.referral

import android.content.Context
import android.os.Build
import android.util.Log
import de.blinkt.openvpn.auth2.model.DeviceRegisterRequest
import session.SessionManager2
import device.getDeviceId
import java.nio.ByteBuffer
import java.util.UUID
import kotlin.coroutines.cancellation.CancellationException

/**
 * Stable per-install share identity: an upper-case UUID derived from the primary
 * identifier when that is an optional `and_` prefix followed by a UUID, otherwise
 * freshly minted. It is persisted and registered with the backend once.
 */
object ReferralShareIdentity {

    private const val TAG = "ReferralShareIdentity"
    private const val PREFS = "referral_share_identity_prefs"
    private const val KEY_ID = "share_identity"
    private const val KEY_SHELL_USER_ID = "shell_user_id"
    private const val KEY_REGISTERED = "registered"
    private const val PRIMARY_PREFIX = "and_"

    private fun prefs(context: Context) =
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** Clears the stored identity and the registration flag. */
    fun clear(context: Context) {
        // This also removes the stored shell user id. The next get derives again, giving the same
        // value for the same UUID-shaped primary id, otherwise a fresh random one.
        prefs(context).edit().clear().apply()
    }

    /** Pure derivation from a primary identifier — null unless the rest after an optional `and_` is a UUID. */
    fun deriveFrom(primaryIdentifier: String?): String? {
        if (primaryIdentifier == null) return null
        // The prefix is removed only at the start, and surrounding whitespace is trimmed after it.
        val body = primaryIdentifier.removePrefix(PRIMARY_PREFIX).trim()
        // The canonical UUID string is upper-cased, so input case does not change the identity.
        return runCatching { UUID.fromString(body).toString().uppercase() }.getOrNull()
    }

    /**
     * Best-effort, idempotent registration of [get] with the backend.
     * Returns true once registered (or already registered). Any failure leaves the
     * flag unset so the next caller retries.
     */
    suspend fun ensureRegistered(context: Context): Boolean {
        val app = context.applicationContext
        val store = prefs(app)
        // Skips the network once registered, and clear resets this flag.
        if (store.getBoolean(KEY_REGISTERED, false)) return true
        // This creates and persists the identity if absent, so the registered id matches later get
        // calls.
        val id = get(app)
        return try {
            val request = DeviceRegisterRequest(
                deviceUserId = id,
                platform = "android",
                appId = app.packageName,
                appVersion = "1.1.0",
                iosVersion = Build.VERSION.RELEASE,
                phoneModel = "${Build.MANUFACTURER} ${Build.MODEL}",
            )
            val response = SessionManager2.deviceRegisterApi.register(request)
            if (response.isSuccessful) {
                val editor = store.edit().putBoolean(KEY_REGISTERED, true)
                // The flag is set on any successful response. The shell user id is stored only
                // when the body carries one.
                response.body()?.user?.id?.let { editor.putString(KEY_SHELL_USER_ID, it) }
                editor.apply()
                true
            } else {
                Log.w(TAG, "[VMP][Ref] share identity register HTTP ${response.code()} — will retry")
                false
            }
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            Log.w(TAG, "[VMP][Ref] share identity register failed: ${t.message} — will retry")
            false
        }
    }

    /** Returns the persisted share identity, creating and storing it on first use. */
    fun get(context: Context): String {
        val store = prefs(context)
        // A stored identity always wins, so later changes to the primary identifier do not alter
        // it.
        store.getString(KEY_ID, null)?.let { return it }
        val derived = deriveFrom(getDeviceId(context)) ?: run {
            Log.w(TAG, "[VMP][Ref] primary id not UUID-parseable — minted fresh share identity")
            UUID.randomUUID().toString().uppercase()
        }
        store.edit().putString(KEY_ID, derived).apply()
        return derived
    }

    /** Whether [id] is an install's share identity (the upper-case UUID that [get] keeps), not an account's id. */
    fun isAnonymousId(id: String): Boolean = deriveFrom(id) == id

    /** 16-byte big-endian UUID bytes of the share identity. */
    fun uuidBytes(context: Context): ByteArray? = uuidBytesOf(get(context))

    /** 16-byte big-endian UUID bytes, or null if [shareId] is not a UUID. */
    fun uuidBytesOf(shareId: String): ByteArray? = runCatching {
        val uuid = UUID.fromString(shareId)
        // ByteBuffer defaults to big-endian, so the most significant half fills bytes 0 to 7.
        ByteBuffer.allocate(16)
            .putLong(uuid.mostSignificantBits)
            .putLong(uuid.leastSignificantBits)
            .array()
    }.getOrNull()
}
