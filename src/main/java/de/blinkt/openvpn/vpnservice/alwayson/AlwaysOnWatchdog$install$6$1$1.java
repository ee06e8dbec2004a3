/*
 * Each time its owner reaches the started state, this lifecycle observer launches a new
 * ForegroundProbeCoroutine in the stored scope, passing it the stored context. It has no onStop
 * override, so the observer itself never cancels a probe.
 */
package de.blinkt.openvpn.vpnservice.alwayson;

import android.content.Context;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import coroutines.CoroutineLauncher;

import app.alwayson.ForegroundProbeCoroutine;

import scopes.LaunchScope;

/**
 * Launches a {@link ForegroundProbeCoroutine} in the given scope on every start.
 */
public final class AlwaysOnWatchdog$install$6$1$1 implements DefaultLifecycleObserver {
    public final LaunchScope scope;
    public final Context appContext;

    public AlwaysOnWatchdog$install$6$1$1(LaunchScope coroutineScope, Context context) {
        this.scope = coroutineScope;
        this.appContext = context;
    }

    @Override
    public void onStart(LifecycleOwner lifecycleOwner) {
        LaunchScope coroutineScope = this.scope;
        ForegroundProbeCoroutine foregroundProbeCoroutine =
                new ForegroundProbeCoroutine(this.appContext, null);
        // A new coroutine is made on every start, so repeated starts launch separate probes.
        CoroutineLauncher.launch(coroutineScope, null, 0, foregroundProbeCoroutine, 3);
    }

}
