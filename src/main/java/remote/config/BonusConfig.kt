package remote.config

import android.content.Context
import com.google.gson.Gson
import de.blinkt.openvpn.remoteconfig.ShareTextsResponse

/**
 * The bonus lengths of the remote config last stored by RemoteConfigInitializer, with the
 * defaults where it names none.
 */
object BonusConfig {
    private const val DEFAULT_REFERRAL_HOURS = 24
    private const val DEFAULT_WELCOME_BONUS_MINUTES = 60L

    private fun stored(context: Context): ShareTextsResponse? = runCatching {
        val json = context.applicationContext.getSharedPreferences("remote_config_prefs", Context.MODE_PRIVATE)
            .getString("share_texts_json", null)
        Gson().fromJson(json, ShareTextsResponse::class.java)
    }.getOrNull()

    /** Hours of premium that a referral click grants. */
    fun referralHours(context: Context): Int =
        stored(context)?.referralClickBonusHours ?: DEFAULT_REFERRAL_HOURS

    /** The referral screen's name for [referralHours]. */
    fun bonusHours(context: Context): Int = referralHours(context)

    /** Minutes of premium granted on sign-up. */
    fun welcomeBonusMinutes(context: Context): Long =
        stored(context)?.welcomeBonusMinutes?.toLong() ?: DEFAULT_WELCOME_BONUS_MINUTES
}
