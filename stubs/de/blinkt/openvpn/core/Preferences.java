/*
 * Replacement for the OpenVPN core library's Preferences (the library is not served by any
 * registry): the app's default shared preferences.
 */
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.SharedPreferences;

public final class Preferences {
    private Preferences() {}

    public static SharedPreferences getDefaultSharedPreferences(Context c) {
        return c.getSharedPreferences(c.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }
}
