package app.vpn;

import de.blinkt.openvpn.vpnservice.engine.XrayVpnService;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Stops the tunnel of the given service with a message chosen by `reason`.
 */
public final class VpnStopAction implements Function0 {
    /**
     * 0 = startForeground not allowed
     * 1 = stop requested
     * 2 = missing config json
     * anything else = revoked by system
     */
    public final int reason;

    public final XrayVpnService service;

    public VpnStopAction(XrayVpnService service, int reason) {
        this.reason = reason;
        this.service = service;
    }

    @Override
    public Object invoke() {
        XrayVpnService ctx = this.service;
        switch (reason) {
            case 0:
                // Every branch passes the service's wgToken as read at invocation time, not at
                // construction.
                ctx.stopTunnel("startForeground not allowed", ctx.wgToken);
                break;
            case 1:
                ctx.stopTunnel("stop requested", ctx.wgToken);
                break;
            case 2:
                ctx.stopTunnel("missing config json", ctx.wgToken);
                break;
            default:
                // Any code outside 0–2, including negatives, is reported as a system revocation.
                ctx.stopTunnel("revoked by system", ctx.wgToken);
                break;
        }
        return Unit.INSTANCE;
    }
}
