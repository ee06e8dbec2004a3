/*
 * On the WireGuard warm action, runs a DelayedTask built with this service on a new thread named
 * wg-warm. Any other action or a null intent only returns START_NOT_STICKY, so the system does not
 * restart the service after killing it.
 */
package de.blinkt.openvpn.vpnservice.engine;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import tasks.DelayedTask;
import kotlin.jvm.internal.Intrinsics;


/**
 * Started with the WireGuard warm action to preload wg-go on a background
 * thread, without creating a tun or going to the foreground.
 */
public final class WireGuardWarmService extends Service {
    public static final int stable;

    private static final String TAG = "WireGuardWarmSvc";

    static {
        stable = 0;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns a plain Binder with no interface of its own.
        return new Binder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent != null ? intent.getAction() : null;
        boolean isWarm = Intrinsics.areEqual(action, "de.blinkt.openvpn.vpnservice.engine.WG_WARM");

        if (isWarm) {
            Log.i(TAG, "[VMP][ConnectFlow] WireGuardWarmService: "
                + "ACTION_WARM \u2014 preloading wg-go (no tun/foreground)");
            // The task receives this service, and every warm start creates one more wg-warm
            // thread.
            new Thread(new DelayedTask(2, this), "wg-warm").start();
        }

        return START_NOT_STICKY;
    }
}
