package app.support5

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * Whether the active network reports validated internet access. No active
 * network reads as offline; a failure while asking reads as online.
 */
class NetworkCheckCoroutine(private val session: SupportTicketManager) {

    suspend fun run(): Boolean {
        val prefs = session.preferences
        return runCatching {
            // If the holder cast or the service lookup throws, the check reads as online.
            val cm = (prefs.holder as Context).getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // This return leaves run() with false, not just the lambda, so getOrDefault never
            // applies here.
            val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
            // A network must report both internet access and validation to count as online.
            caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }.getOrDefault(true)
    }
}
