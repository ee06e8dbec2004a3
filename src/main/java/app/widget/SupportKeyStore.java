/*
 * Checks whether a stored support key exists and has the expected shape, reading it from
 * SharedPreferences that a WidgetTask supplies on first use.
 */
package app.widget;

import android.content.SharedPreferences;

import app.runner.RunBlocking;

import java.security.SecureRandom;

public final class SupportKeyStore {
    public static volatile SupportKeyStore sharedInstance;

    public final bi.j_2 prefsLazy;
    public final Object lock = new Object();
    public final SecureRandom random = new SecureRandom();
    public static final RunBlocking factoryDefault = new RunBlocking(2);
    /**
     * A key counts only if it is 32 to 128 characters of letters, digits, underscore and hyphen,
     * so a 31-character key fails.
     */
    public static final yi.h supportKeyPattern = new yi.h("^[A-Za-z0-9_-]{32,128}$");

    public SupportKeyStore(WidgetTask widgetTask) {
        this.prefsLazy = new bi.j_2(widgetTask);
    }

    public final boolean hasSupportKey() {
        boolean matches;
        synchronized (this.lock) {
            SharedPreferences sharedPreferences = (SharedPreferences) this.prefsLazy.getValue();
            String string = sharedPreferences.getString("support_key", null);
            matches = false;
            // A missing key comes back as null and yields false without the pattern being checked.
            if (string != null && supportKeyPattern.b(string)) {
                matches = true;
            }
        }
        return matches;
    }
}
