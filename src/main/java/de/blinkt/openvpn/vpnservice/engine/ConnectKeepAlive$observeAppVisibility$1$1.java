/*
 * Calls KeepAliveManager.updateKeepAlive on both start and stop of its lifecycle owner. The two
 * transitions make the same call and differ only in the reason string they pass.
 */
package de.blinkt.openvpn.vpnservice.engine;

import android.os.Handler;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.vpn.KeepAliveManager;

/**
 * Reports app foreground and background transitions to {@link KeepAliveManager}.
 */
public final class ConnectKeepAlive$observeAppVisibility$1$1 implements DefaultLifecycleObserver {
    @Override
    public void onStart(LifecycleOwner owner) {
        Handler handler = KeepAliveManager.mainHandler;
        KeepAliveManager.updateKeepAlive("app foreground");
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        Handler handler = KeepAliveManager.mainHandler;
        KeepAliveManager.updateKeepAlive("app background");
    }
}
