/*
 * Replacement for the OpenVPN core library's AppRestrictions (the library is not served by any
 * registry): reads the managed configuration that a device policy sets for the app. The app
 * declares no restriction keys, so what a policy sets is only reported in the log.
 */
package de.blinkt.openvpn.api;

import android.content.Context;
import android.content.RestrictionsManager;
import android.os.Bundle;
import android.util.Log;

public final class AppRestrictions {
    private static AppRestrictions instance;

    private AppRestrictions() {}

    public static synchronized AppRestrictions getInstance(Context c) {
        if (instance == null) instance = new AppRestrictions();
        return instance;
    }

    public void checkRestrictions(Context c) {
        RestrictionsManager manager = (RestrictionsManager) c.getSystemService(Context.RESTRICTIONS_SERVICE);
        Bundle restrictions = manager == null ? null : manager.getApplicationRestrictions();
        if (restrictions != null && !restrictions.isEmpty()) {
            Log.i("AppRestrictions", "managed configuration keys: " + restrictions.keySet());
        }
    }
}
