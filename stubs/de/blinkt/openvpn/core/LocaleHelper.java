/*
 * Replacement for the OpenVPN core library's LocaleHelper (the library is not served by any
 * registry): keeps the app's resources on the locale chosen at start, also after a configuration
 * change.
 */
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public final class LocaleHelper {
    private static Locale desiredLocale;

    private LocaleHelper() {}

    /** Takes the locale that the device gives the app at start as the one to keep. */
    public static void setDesiredLocale(Context c) {
        desiredLocale = c.getResources().getConfiguration().getLocales().get(0);
    }

    /** A context whose resources use the desired locale; the context itself while none is set. */
    public static Context updateResources(Context c) {
        if (desiredLocale == null) return c;
        Configuration config = new Configuration(c.getResources().getConfiguration());
        config.setLocale(desiredLocale);
        return c.createConfigurationContext(config);
    }

    @SuppressWarnings("deprecation")
    public static void onConfigurationChange(Context c) {
        if (desiredLocale == null) return;
        Configuration config = c.getResources().getConfiguration();
        if (!desiredLocale.equals(config.getLocales().get(0))) {
            Locale.setDefault(desiredLocale);
            config.setLocale(desiredLocale);
            c.getResources().updateConfiguration(config, c.getResources().getDisplayMetrics());
        }
    }
}
