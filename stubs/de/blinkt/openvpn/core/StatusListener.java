/*
 * Replacement for the OpenVPN core library's StatusListener (the library is not served by any
 * registry). The tunnel runs in the app's own process here, so there is no status service to bind:
 * the listener writes each connection state that VpnStatus reports to the log.
 */
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class StatusListener implements VpnStatus.StateListener {
    private Context context;

    public void init(Context c) {
        context = c.getApplicationContext();
        VpnStatus.addStateListener(this);
    }

    @Override
    public void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level, Intent intent) {
        String text = localizedResId != 0 && context != null ? context.getString(localizedResId) : state;
        Log.i("OpenVPN", level + " " + text + (logmessage == null || logmessage.isEmpty() ? "" : ": " + logmessage));
    }

    @Override
    public void setConnectedVPN(String uuid) {
    }
}
