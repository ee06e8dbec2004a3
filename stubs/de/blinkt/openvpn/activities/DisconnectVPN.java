// Stand-in for the OpenVPN core library's DisconnectVPN activity (not served by any registry):
// binds to OpenVPNService and stops the tunnel.
package de.blinkt.openvpn.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import de.blinkt.openvpn.core.IOpenVPNServiceInternal;
import de.blinkt.openvpn.core.OpenVPNService;

public class DisconnectVPN extends Activity {
    public IOpenVPNServiceInternal service;
    public boolean stopOnConnect = true;
    private final DisconnectVpnServiceConnection connection = new DisconnectVpnServiceConnection(this);

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = new Intent(this, OpenVPNService.class).setAction(OpenVPNService.START_SERVICE);
        bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unbindService(connection);
    }
}
