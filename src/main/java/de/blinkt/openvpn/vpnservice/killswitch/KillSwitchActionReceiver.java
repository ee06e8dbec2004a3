/*
 * Reacts only to the disable action, and ignores every other action. Each step sits in its own
 * try, so a throwable is wrapped by Results.createFailure and dropped instead of escaping
 * onReceive.
 */
package de.blinkt.openvpn.vpnservice.killswitch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import killswitch.KillSwitchConfig;
import killswitch.GuardTask;
import killswitch.KillSwitchController;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Handles the kill switch disable action.
 *
 * Flow:
 *   1. Write the disabled state back to the kill switch prefs
 *   2. Post a {@link GuardTask} to the {@link KillSwitchController} handler, if there is one
 *   3. Stop {@link LockdownVpnService} via its stop action
 *
 * Each step runs on its own; a failure in one doesn't skip the others.
 */
public final class KillSwitchActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        if (Intrinsics.areEqual(intent.getAction(), "de.blinkt.openvpn.killswitch.ACTION_DISABLE")) {
            try {
                SharedPreferences prefs = context.getApplicationContext()
                        .getSharedPreferences("kill_switch_prefs", Context.MODE_PRIVATE);
                // The enabled flag is taken from the config built with false. unexpected_only is
                // set to true in the same edit, and apply() writes to disk asynchronously.
                KillSwitchConfig config = new KillSwitchConfig(2, false);
                prefs.edit().putBoolean("enabled", config.enabled)
                        .putBoolean("unexpected_only", true)
                        .apply();
            } catch (Throwable e) {
                ResultKt.createFailure(e);
            }

            try {
                Context appCtx = KillSwitchController.appContext;
                Handler handler = KillSwitchController.handler;
                // When the controller has no handler, the guard task is skipped rather than
                // queued.
                if (handler != null) {
                    handler.post(new GuardTask(0, false));
                }
            } catch (Throwable e) {
                ResultKt.createFailure(e);
            }

            try {
                Intent stopIntent = new Intent(context, LockdownVpnService.class);
                stopIntent.setAction("de.blinkt.openvpn.vpnservice.killswitch.STOP");
                // startService can throw, for example IllegalStateException when background starts
                // are not allowed. The catch keeps that inside the receiver.
                context.startService(stopIntent);
            } catch (Throwable e) {
                ResultKt.createFailure(e);
            }
        }
    }

}
