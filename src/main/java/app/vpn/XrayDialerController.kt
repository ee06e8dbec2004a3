package app.vpn

import de.blinkt.openvpn.vpnservice.engine.XrayVpnService
import libXray.DialerController

/**
 * The dialer, listener and DNS controller handed to libXray: each socket that the core opens is
 * protected through the running [XrayVpnService], so that it bypasses the tunnel.
 */
object XrayDialerController : DialerController {
    @JvmField @Volatile var vpnService: XrayVpnService? = null

    override fun protectFd(fd: Long): Boolean = vpnService?.protect(fd.toInt()) ?: false
}
