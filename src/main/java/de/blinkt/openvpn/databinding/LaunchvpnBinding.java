/*
 * Binds the launchvpn layout, which has no required child views; bind checks only that a root
 * exists and is a FrameLayout.
 */
package de.blinkt.openvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import io.securevpn.android.R;

/**
 * Binding for {@code R.layout.launchvpn}.
 */
public final class LaunchvpnBinding {

    public static LaunchvpnBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.launchvpn, null, false));
    }

    public static LaunchvpnBinding bind(View rootView) {
        // An explicit null check is used here, since no child lookup exists to fail first; the
        // message is just the parameter name.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException for any root type other than FrameLayout.
        FrameLayout root = (FrameLayout)rootView;
        return new LaunchvpnBinding();
    }
}
