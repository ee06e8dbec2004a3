package remote.config

import android.content.Context
import com.google.gson.Gson
import de.blinkt.openvpn.remoteconfig.ShareTextsResponse

/**
 * The remote config last fetched by RemoteConfigInitializer: kept in memory, else read back from
 * the JSON it stored in the "remote_config_prefs" preferences.
 */
object RemoteConfigLoader {
    @JvmField
    val gson = Gson()

    @Volatile
    @JvmField
    var shareTexts: ShareTextsResponse? = null

    @JvmStatic
    fun load(context: Context): ShareTextsResponse? {
        shareTexts?.let { return it }
        val json = context.applicationContext.getSharedPreferences("remote_config_prefs", Context.MODE_PRIVATE)
            .getString("share_texts_json", null) ?: return null
        return runCatching { gson.fromJson(json, ShareTextsResponse::class.java) }.getOrNull()?.also { shareTexts = it }
    }
}
