/*
 * Each time its owner reaches the started state, this lifecycle observer launches a new
 * ForegroundProbeCoroutine in the stored scope, passing it the stored context. It has no onStop
 * override, so the observer itself never cancels a probe.
 */
package de.blinkt.openvpn.vpnservice.alwayson;

import android.content.Context;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import app.alwayson.ForegroundProbeCoroutine;

/**
 * Launches a {@link ForegroundProbeCoroutine} in the given scope on every start.
 */
public final class AlwaysOnWatchdog$install$6$1$1 implements DefaultLifecycleObserver {
    public final CoroutineScope scope;
    public final Context appContext;

    public AlwaysOnWatchdog$install$6$1$1(CoroutineScope coroutineScope, Context context) {
        this.scope = coroutineScope;
        this.appContext = context;
    }

    @Override
    public void onStart(LifecycleOwner lifecycleOwner) {
        CoroutineScope coroutineScope = this.scope;
        ForegroundProbeCoroutine foregroundProbeCoroutine =
                new ForegroundProbeCoroutine(this.appContext);
        // A new coroutine is made on every start, so repeated starts launch separate probes.
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, foregroundProbeCoroutine);
    }

}
