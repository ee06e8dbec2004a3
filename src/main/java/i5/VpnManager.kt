package i5

import android.content.Context
import android.util.Log
import app.vpn.MultiProtocolManager

/** The notification's disconnect (its action receiver and its trampoline activity). */
object VpnManager {
    /**
     * A user disconnect of the [protocol]'s tunnel through [MultiProtocolManager]; [showPopup]
     * (the activity form) lets a refusal under Always-on VPN show its toast.
     */
    @JvmStatic
    fun disconnect(context: Context, protocol: String, showPopup: Boolean) {
        Log.i("VpnManager", "[VMP][ConnectFlow] notification disconnect proto=$protocol")
        MultiProtocolManager.disconnect(context, true, showPopup)
    }
}
