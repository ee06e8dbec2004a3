/*
 * Activity form of the notification disconnect: on a fresh launch it calls VpnManager.disconnect
 * with a final argument of true, then always finishes without a transition, so it never shows a
 * screen of its own.
 */
package de.blinkt.openvpn.vpnservice.receiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;


import i5.VpnManager;

/**
 * Activity that disconnects the VPN on first creation and finishes
 * immediately without an animation.
 */
public final class VpnNotificationDisconnectActivity extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh creation disconnects; when the activity is recreated with saved state, the
        // disconnect is not repeated.
        if (savedInstanceState == null) {
            int none = VpnNotificationActionReceiver.NONE;
            Context applicationContext = getApplicationContext();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
            Intent intent = getIntent();
            // A null intent and a missing extra both end up as "unknown".
            String stringExtra = intent != null ? intent.getStringExtra("protocol") : null;
            if (stringExtra == null) {
                stringExtra = "unknown";
            }
            VpnManager.disconnect(applicationContext, stringExtra, true);
        }
        finish();
        // Zero resource ids suppress the enter and exit animations.
        overridePendingTransition(0, 0);
    }
}
