package alwayson

import android.net.VpnService
import android.os.Binder

/** The binder that the probe bind of the Always-On entry service gets: the system's two flags for this VPN app. */
class ProbeBinder(private val service: VpnService) : Binder() {
    /** (always-on, lockdown) as the system reports them to this service. */
    fun query(): Pair<Boolean?, Boolean?> = Pair(service.isAlwaysOn, service.isLockdownEnabled)
}
