/*
 * Maps each VpnProtocol ordinal to a case number: WireGuard 1, VMPGuard 2, OpenVPN 3, others 0; a
 * constant that cannot be resolved leaves its slot 0.
 */
package app.vpn;

import de.blinkt.openvpn.vpnservice.model.VpnProtocol;

public abstract class ProtocolMapping {
    public static final int[] $SwitchMap$de$blinkt$openvpn$vpnservice$model$VpnProtocol;

    static {
        int[] is = new int[VpnProtocol.values().length];
        try {
            is[VpnProtocol.WIREGUARD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[VpnProtocol.VMPGUARD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[VpnProtocol.OPENVPN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$de$blinkt$openvpn$vpnservice$model$VpnProtocol = is;
    }
}
