/*
 * Keeps a foreground service alive while a connect runs with the app in the background, using
 * static state shared with ConnectFinishedNotifier and ConnectKeepAliveService. keepAliveHeld
 * marks that a connect wants the hold. updateKeepAlive starts ConnectKeepAliveService when the
 * hold is set, the app is backgrounded and the tunnel is not yet up, and it releases the service
 * when the hold is dropped or the app is in front. Nothing happens until appContext is set.
 */
package app.vpn;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import de.blinkt.openvpn.vpnservice.engine.ConnectKeepAliveService;

import monitor.TunnelMonitor;

public final class KeepAliveManager {
    public static Context appContext;
    /**
     * Compared by ConnectFinishedNotifier, so only the matching attempt releases the hold.
     */
    public static int connectGeneration;
    public static boolean keepAliveHeld;
    public static boolean keepAliveRequested;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // Holds a foreground service while a connect runs in the background, releases it otherwise.
    public static void updateKeepAlive(String reason) {
        Context context = appContext;
        if (context != null) {
            // When the hold is set and the app is backgrounded but the tunnel is already up,
            // neither branch runs: the service is neither started nor released.
            if (keepAliveHeld && !isAppInForeground() && !TunnelMonitor.isTunnelUp()) {
                // Skips the start if a service instance already exists or a start is still
                // pending.
                if (ConnectKeepAliveService.instance == null && !ConnectKeepAliveService.startRequested) {
                    ConnectKeepAliveService.startRequested = true;
                    Throwable failure = null;
                    try {
                        // The system can refuse a foreground start from the background; the
                        // resulting throwable is logged, not rethrown.
                        context.startForegroundService(new Intent(context, ConnectKeepAliveService.class));
                    } catch (Throwable e) {
                        failure = e;
                    }
                    if (failure != null) {
                        Log.w("MultiProtoMgr",
                                "[VMP][ConnectFlow] KeepAlive: start rejected (" + failure.getClass().getSimpleName() + "): "
                                + failure.getMessage());
                    } else {
                        Log.i("MultiProtoMgr",
                                "[VMP][ConnectFlow] KeepAlive: holding foreground while connecting (" + reason + ")");
                    }
                    // Posts the same follow-up to the main thread after either outcome: by then a
                    // started service has set instance, and a refused start may be asked again.
                    new Handler(Looper.getMainLooper()).post(() -> ConnectKeepAliveService.startRequested = false);
                    return;
                }
            } else if (!keepAliveHeld || isAppInForeground()) {
                ConnectKeepAliveService connectKeepAliveService = ConnectKeepAliveService.instance;
                if (connectKeepAliveService != null) {
                    connectKeepAliveService.releaseService(reason);
                }
            }
        }
    }

    // Counts as foreground when the lifecycle state cannot be read.
    public static boolean isAppInForeground() {
        try {
            // STARTED or RESUMED counts as foreground; CREATED, which applies once the app is
            // backgrounded, does not.
            return ProcessLifecycleOwner.get().getLifecycle().getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0;
        } catch (Throwable th) {
            return true;
        }
    }
}
