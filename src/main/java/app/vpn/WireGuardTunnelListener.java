/*
 * Minimal WireGuard Tunnel named "vmpwg" that only logs each state change the backend reports.
 */
package app.vpn;

import android.util.Log;

import com.wireguard.android.backend.Tunnel;

public final class WireGuardTunnelListener implements Tunnel {
    @Override
    public String getName() {
        // The same fixed name is returned by every instance of this class.
        return "vmpwg";
    }

    @Override
    public void onStateChange(Tunnel.State newState) {
        Log.i("WireGuardTunnelSvc", "[VMP][ConnectFlow][Protocol] proto=wireguard tunnel.onStateChange=" + newState);
    }
}
