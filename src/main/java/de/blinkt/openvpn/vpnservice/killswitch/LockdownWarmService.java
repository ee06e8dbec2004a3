/*
 * Returns START_NOT_STICKY for every intent, null or not, after comparing its action with the
 * lockdown warm action. Binding yields an empty Binder.
 */
package de.blinkt.openvpn.vpnservice.killswitch;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import kotlin.jvm.internal.Intrinsics;


/**
 * Warm trigger for the kill-switch lockdown; starting it is all that's
 * needed, the warm action itself does no work.
 */
public final class LockdownWarmService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent != null ? intent.getAction() : null;
        Intrinsics.areEqual(action, "de.blinkt.openvpn.vpnservice.killswitch.LOCKDOWN_WARM");
        return START_NOT_STICKY;
    }
}
