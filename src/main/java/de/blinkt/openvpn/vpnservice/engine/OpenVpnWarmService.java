/*
 * On the OpenVPN warm action, starts a new thread named openvpn-warm that runs an AppTaskRunnable task. It
 * returns START_NOT_STICKY, so the system does not recreate the service after killing it. Any
 * other action or a null intent does nothing.
 */
package de.blinkt.openvpn.vpnservice.engine;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import androidx.media3.ui.AppTaskRunnable;
import kotlin.jvm.internal.Intrinsics;


/**
 * Started with the OpenVPN warm action to preload libovpn3 on a background
 * thread, without connecting, creating a tun or going to the foreground.
 */
public final class OpenVpnWarmService extends Service {
    public static final int stable;

    private static final String TAG = "OpenVpnWarmSvc";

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
        boolean isWarm = Intrinsics.areEqual(action, "de.blinkt.openvpn.vpnservice.engine.OVPN_WARM");

        if (isWarm) {
            Log.i(TAG, "[VMP][ConnectFlow] OpenVpnWarmService: "
                + "ACTION_WARM \u2014 preloading libovpn3 (no connect/tun/foreground)");
            // Each warm start spawns another thread, because nothing tracks earlier ones.
            new Thread(new AppTaskRunnable(9), "openvpn-warm").start();
        }

        return START_NOT_STICKY;
    }
}
