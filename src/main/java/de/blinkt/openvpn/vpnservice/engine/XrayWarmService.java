/*
 * On the Xray warm action, hands a SharedInstanceFactory task to TaskExecutor.runOnExecutor under
 * the label warm(xrayVersion), rather than starting its own thread. Other actions and null intents
 * do nothing. START_NOT_STICKY keeps the system from recreating the service after it is killed.
 */
package de.blinkt.openvpn.vpnservice.engine;

import app.singletons.SharedInstanceFactory;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import app.vpn.TaskExecutor;
import kotlin.jvm.internal.Intrinsics;


/**
 * Started with the Xray warm action to preload libgojni, without starting
 * the core, creating a tun or going to the foreground.
 */
public final class XrayWarmService extends Service {
    public static final int stable;

    private static final String TAG = "XrayWarmSvc";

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
        boolean isWarm = Intrinsics.areEqual(action, "de.blinkt.openvpn.vpnservice.engine.XRAY_WARM");

        if (isWarm) {
            Log.i(TAG, "[VMP][ConnectFlow] XrayWarmService: "
                + "ACTION_WARM \u2014 preloading libgojni (no core/tun/foreground)");
            // The label is only the first argument to runOnExecutor, and the task itself is the
            // SharedInstanceFactory instance.
            TaskExecutor.runOnExecutor("warm(xrayVersion)",
                    new SharedInstanceFactory(18));
        }

        return START_NOT_STICKY;
    }
}
