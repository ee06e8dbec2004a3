package bj;

import android.content.Context;
import android.content.Intent;

import de.blinkt.openvpn.vpnservice.alwayson.AlwaysOnDisconnectActivity;

/** The app's static helpers (a class the shrinker merged); here the always-on popup's intent. */
public final class e0_2 {
    private e0_2() {
    }

    /** Opens the always-on popup (AlwaysOnDisconnectActivity) from outside an activity. */
    public static Intent x(Context context) {
        return new Intent(context, AlwaysOnDisconnectActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
    }
}
