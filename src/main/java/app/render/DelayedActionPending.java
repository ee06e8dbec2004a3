package app.render;

import app.vpn.WarmStopTask;
import app.vpn.XrayEngine;

/**
 * Kind 0 forwards a presentation time to an OpenVpnEngine's listener; other kinds treat value as
 * an XrayEngine prepare-counter snapshot.
 */
public final class DelayedAction implements Runnable {
    public final int kind;
    public final Object payload;
    public final long value;

    public DelayedAction(int kind, long value, Object payload) {
        this.kind = kind;
        this.payload = payload;
        this.value = value;
    }

    @Override
    public final void run() {
        if (this.kind != 0) {
            // Stops the engine only if no newer request arrived since this one was scheduled.
            XrayEngine engine = (XrayEngine) this.payload;
            // Cleared even when a newer request prevents the stop.
            engine.cachedState = null;
            if (engine.prepareCounter.get() == this.value) {
                new Thread(new WarmStopTask(engine, 0), "xray-idle-warm-stop").start();
            }
            return;
        }
        ((ConnectStatus) ((OpenVpnEngine) this.payload).upstream).listener.f(this.value);
    }
}
