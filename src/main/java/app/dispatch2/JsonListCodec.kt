package app.dispatch2

import android.content.Context
import android.content.SharedPreferences
import app.vpn2.SplitTunnelConfig
import org.json.JSONArray

/**
 * A preferences file whose lists are kept as JSON arrays: kind 1 is the kill switch's file and
 * kind 2 the split tunnel's; the feedback store hands in its own file.
 */
class JsonListCodec(@JvmField val prefs: SharedPreferences) {

    @JvmField
    val preferences: SharedPreferences = prefs

    constructor(context: Context, kind: Int) : this(
        context.applicationContext.getSharedPreferences(
            if (kind == 1) "kill_switch_prefs" else "split_tunnel_prefs",
            Context.MODE_PRIVATE,
        ),
    )

    /** The stored value, or null when the key was never written. */
    fun getLong(key: String): Long? = if (prefs.contains(key)) prefs.getLong(key, 0L) else null

    fun putLong(key: String, value: Long) {
        prefs.edit().putLong(key, value).apply()
    }

    fun remove(key: String) {
        prefs.edit().remove(key).apply()
    }

    /** Stores the split tunnel settings: the mode's name and the app, IP and domain lists. */
    fun save(config: SplitTunnelConfig) {
        prefs.edit()
            .putString("mode", config.mode.name)
            .putString("apps", JSONArray(config.apps ?: emptySet<String>()).toString())
            .putString("ips", JSONArray(config.appList ?: emptyList<String>()).toString())
            .putString("domains", JSONArray(config.domains ?: emptyList<String>()).toString())
            .apply()
    }

    companion object {
        /** The strings of a JSON array; a missing or unreadable value gives an empty list. */
        @JvmStatic
        fun parse(json: String?): List<String> {
            if (json.isNullOrEmpty()) return emptyList()
            return try {
                val array = JSONArray(json)
                List(array.length()) { array.getString(it) }
            } catch (e: org.json.JSONException) {
                emptyList()
            }
        }

        @JvmStatic
        fun decode(json: String?): List<String> = parse(json)
    }
}
