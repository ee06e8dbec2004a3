/*
 * Broadcast receiver that acts only on the notification disconnect action. It reads the "protocol"
 * extra, substituting "unknown" when it is absent, and passes it to VpnManager.disconnect with the
 * application context and a final argument of false.
 */
package de.blinkt.openvpn.vpnservice.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;


import i5.VpnManager;

/**
 * Handles the "disconnect" action button on the VPN connection notification.
 */
public final class VpnNotificationActionReceiver extends BroadcastReceiver {
    public static final int NONE;

    static {
        NONE = 0;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(intent, "intent");
        // Intents with any other action return here without touching the VPN.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(intent.getAction(), "de.blinkt.openvpn.vpnservice.NOTIF_DISCONNECT")) {
            return;
        }
        // The application context is passed on because the receiver's own context is only valid
        // while onReceive runs.
        Context applicationContext = context.getApplicationContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        String stringExtra = intent.getStringExtra("protocol");
        if (stringExtra == null) {
            stringExtra = "unknown";
        }
        VpnManager.disconnect(applicationContext, stringExtra, false);
    }
}
