package networktype

import android.net.NetworkCapabilities

/** Whether a network is of the kind the auto-connect preference names (all, Wi-Fi or mobile networks). */
object NetworkTypeMatcher {
    fun matches(capabilities: NetworkCapabilities, preference: String): Boolean = when (preference) {
        "wifi_networks" -> capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        "mobile_networks" -> capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
        else -> true
    }
}
