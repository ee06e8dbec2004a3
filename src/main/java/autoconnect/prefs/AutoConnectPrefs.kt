package autoconnect.prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * The auto-connect settings store: "auto_connect_prefs", which AutoConnectBackgroundService,
 * AutoConnectStarter and the boot restore read (auto_connect_enabled, network_type and the saved
 * server choice).
 */
class AutoConnectPrefs private constructor(val context: Context) {

    fun preferences(): SharedPreferences = context.getSharedPreferences("auto_connect_prefs", Context.MODE_PRIVATE)

    companion object {
        @Volatile
        private var instance: AutoConnectPrefs? = null

        @JvmStatic
        fun getInstance(context: Context): AutoConnectPrefs =
            instance ?: synchronized(this) {
                instance ?: AutoConnectPrefs(context.applicationContext).also { instance = it }
            }
    }
}
