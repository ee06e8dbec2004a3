/*
 * Runnable that stops a WireGuardTunnelService, choosing the stop reason from the startId code it
 * was built with.
 */
package app.vpn;

import de.blinkt.openvpn.vpnservice.engine.WireGuardTunnelService;

public final class WireGuardStopRunnable implements Runnable {
    public final int startId;
    public final WireGuardTunnelService svc;

    public WireGuardStopRunnable(WireGuardTunnelService svc, int startId) {
        this.startId = startId;
        this.svc = svc;
    }

    @Override
    public final void run() {
        // 0 gives "startForeground not allowed", 1 gives "stop requested", and any other value,
        // for example 2, gives "missing config".
        switch (this.startId) {
            case 0:
                this.svc.stopTunnel("startForeground not allowed");
                return;
            case 1:
                this.svc.stopTunnel("stop requested");
                return;
            default:
                this.svc.stopTunnel("missing config");
                return;
        }
    }
}
