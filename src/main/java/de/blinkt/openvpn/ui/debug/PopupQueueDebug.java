/*
 * Holds a singleton of popup helpers that all return the shared n_2.a value. emptyCallback returns
 * it directly, and fireAll does nothing. showIfAlive shows a PopupLauncher popup built with
 * NetworkInfoSource(27), but only while the activity is still live.
 */
package de.blinkt.openvpn.ui.debug;

import bi.n_2;

import common.NetworkInfoSource;

import g.m_2;

import popup.PopupLauncher;

public final class PopupQueueDebug {
    public static final PopupQueueDebug INSTANCE = new PopupQueueDebug();

    private PopupQueueDebug() {
    }

    private static final String TAG = "VMPPopupGate";

    public static n_2 emptyCallback() {
        return emptyCallbackBody();
    }

    // Intentionally does nothing.
    public final void fireAll(m_2 activity) {

    }

    // Shows the popup unless the activity is finishing or already destroyed.
    private static n_2 showIfAlive(m_2 activity) {
        // Both flags are checked so that an activity being torn down gets no popup. Either way the
        // caller gets the same n_2.a result.
        if (activity.isFinishing() || activity.isDestroyed()) return n_2.a;
        PopupLauncher.show(activity, new NetworkInfoSource(27));
        return n_2.a;
    }

    private static n_2 emptyCallbackBody() {
        return n_2.a;
    }
}
