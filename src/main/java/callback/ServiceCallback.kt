package callback

import android.util.Log

/** Told when a service binding comes or goes; kind 7 is the auto-connect service's, which logs it. */
class ServiceCallback(private val kind: Int, private val owner: Any) : (Boolean) -> Unit {
    override fun invoke(connected: Boolean) {
        Log.i("AutoConnectBgService", "VPN service binding ${if (connected) "connected" else "lost"} ($kind, ${owner.javaClass.simpleName})")
    }
}
