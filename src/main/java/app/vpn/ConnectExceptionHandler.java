/*
 * Coroutine exception handler for the connect pipeline. When a coroutine fails without being
 * caught, it logs and reports the failure and returns the shared connect state to idle. It clears
 * MultiProtocolManager.connecting. When appContext is set, it also clears the persisted
 * connection, publishes a DISCONNECTED status and broadcasts VPN_DISCONNECTED marked as a terminal
 * failure of a connect attempt. Each step has its own try, so one failing step does not stop the
 * rest.
 */
package app.vpn;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

import status.ConnectionPhase;
import status.ConnectionStatus;

// Recovers the connect pipeline after an uncaught coroutine failure.
public final class ConnectExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public ConnectExceptionHandler(CoroutineContext.Key<?> key) {
        super(key);
    }

    @Override
    public final void handleException(CoroutineContext coroutineContext, Throwable throwable) {
        Log.e("MultiProtoMgr", "[VMP][ConnectFlow] Manager: uncaught throwable in connect pipeline \u2014 recovering", throwable);
        try {
            // Wrapping in IllegalStateException gives the report a fixed message prefix and keeps
            // the original throwable as its cause.
            FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("connect pipeline uncaught: " + throwable.getMessage(), throwable));
        } catch (Throwable th) {
            // ignored
        }
        // Reset first and outside any try, so a new connect can start even if every cleanup step
        // below fails.
        MultiProtocolManager.connecting = false;
        Context context = MultiProtocolManager.appContext;
        // Without appContext only the flag is reset; nothing is cleared, published or broadcast.
        if (context != null) {
            try {
                MultiProtocolManager.clearPersistedConnection(context);
            } catch (Throwable th) {
                // ignored
            }
            try {
                ConnectionStatus.publish(null, null, null, null, ConnectionPhase.DISCONNECTED, false, null, 128);
            } catch (Throwable th) {
                // ignored
            }
            try {
                Intent intent = new Intent("de.blinkt.openvpn.vpnservice.VPN_DISCONNECTED");
                // setPackage limits the broadcast to this app's own package.
                intent.setPackage(context.getPackageName());
                intent.putExtra("de.blinkt.openvpn.vpnservice.EXTRA_DISCONNECT_REASON", "tunnel_not_usable");
                intent.putExtra("de.blinkt.openvpn.vpnservice.EXTRA_WAS_CONNECT_ATTEMPT", true);
                intent.putExtra("de.blinkt.openvpn.vpnservice.EXTRA_TERMINAL_FAILURE", true);
                context.sendBroadcast(intent);
            } catch (Throwable th) {
                // ignored
            }
        }
    }
}
