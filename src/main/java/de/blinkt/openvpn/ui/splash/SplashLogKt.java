/*
 * Holds one shared Diagnostics instance, created when the class loads, for splash code.
 */
package de.blinkt.openvpn.ui.splash;

import app.shared.Diagnostics;

public final class SplashLogKt {
    private static final Diagnostics SplashLog = new Diagnostics();

    public static final Diagnostics getSplashLog() {
        return SplashLog;
    }
}
