package app.vpn;

import android.content.Intent;

/**
 * The VMPGuard engine's idle warm-stop steps. Kind 0 stops the warm service that keeps libgojni
 * loaded (run off the main thread once a released engine stayed idle); kind 1, posted when a new
 * connect begins, cancels an idle stop that is still scheduled.
 */
public final class WarmStopTask implements Runnable {
    public final XrayEngine engine;
    public final int kind;

    public WarmStopTask(XrayEngine engine, int kind) {
        this.engine = engine;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            engine.appContext.stopService(new Intent().setClassName(engine.appContext,
                    "de.blinkt.openvpn.vpnservice.engine.XrayWarmService"));
            return;
        }
        Runnable scheduled = engine.cachedState;
        if (scheduled != null) {
            engine.mainHandler.removeCallbacks(scheduled);
            engine.cachedState = null;
        }
    }
}
