package callback;

import android.content.Context;

import de.blinkt.openvpn.vpnservice.service.VpnConnectionService;

import kotlin.jvm.functions.Function0;

/**
 * A callback the shrinker merged by kind. Kind 16 is VpnConnectionService's lazy preferences: the
 * "vpn_connection_state" file, where the service and auto-connect keep the connection's identity
 * (isConnected, serverId, serverName, countryCode, selectedServerId, timestamp).
 */
public final class IndexedCallback implements Function0<Object> {
    public final int kind;
    public final Object target;

    public IndexedCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke() {
        if (kind == 16) {
            return ((VpnConnectionService) target).getSharedPreferences("vpn_connection_state", Context.MODE_PRIVATE);
        }
        throw new IllegalStateException("kind " + kind);
    }
}
