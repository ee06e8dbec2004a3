/*
 * Feature flags read from Firebase Remote Config. A key that Remote Config doesn't hold, or a
 * process without a Firebase app, gives the caller's default.
 */
package flags

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue

object FeatureFlags {

    /** Fetches and activates the current values when a Firebase app is set up. */
    @JvmStatic
    fun init(context: Context) {
        if (FirebaseApp.getApps(context).isEmpty()) return
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
    }

    private fun value(key: String): FirebaseRemoteConfigValue? = runCatching {
        FirebaseRemoteConfig.getInstance().getValue(key)
            .takeIf { it.source != FirebaseRemoteConfig.VALUE_SOURCE_STATIC }
    }.getOrNull()

    @JvmStatic
    fun getBoolean(key: String, default: Boolean): Boolean =
        value(key)?.let { runCatching { it.asBoolean() }.getOrNull() } ?: default

    @JvmStatic
    fun getLong(key: String, default: Long): Long =
        value(key)?.let { runCatching { it.asLong() }.getOrNull() } ?: default

    @JvmStatic
    fun getString(key: String, default: String): String = value(key)?.asString() ?: default
}
