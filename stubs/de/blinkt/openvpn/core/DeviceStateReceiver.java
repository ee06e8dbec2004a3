// Stand-in for the OpenVPN core library's DeviceStateReceiver (not served by any registry): pauses
// the tunnel while the device has no network and resumes it when the network is back.
package de.blinkt.openvpn.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DeviceStateReceiver extends BroadcastReceiver {
    private final OpenVPNManagement management;

    public DeviceStateReceiver(OpenVPNManagement management) {
        this.management = management;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) return;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) management.resume();
        else management.pause(OpenVPNManagement.pauseReason.noNetwork);
    }
}
