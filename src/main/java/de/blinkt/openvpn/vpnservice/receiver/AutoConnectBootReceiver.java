package de.blinkt.openvpn.vpnservice.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import autoconnect.AutoConnectReason;
import autoconnect.AutoConnectStarter;

/**
 * After a boot or an app update, auto-connect that is switched on comes back
 * ({@link AutoConnectReason#BOOT}: its service connects on the first usable network).
 */
public final class AutoConnectBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_BOOT_COMPLETED.equals(action) || Intent.ACTION_MY_PACKAGE_REPLACED.equals(action)) {
            AutoConnectStarter.requestAutoConnect(context, AutoConnectReason.BOOT);
        }
    }
}
