package app.dispatch3;

import app.render.DelayedAction;
import app.vpn.XrayEngine;

/**
 * Runs on the VMPGuard engine's handler. Kind 7 schedules the idle warm stop after a release: it
 * replaces any stop still scheduled and keeps the new one in the engine's cachedState, so that
 * the next connect can cancel it.
 */
public final class EngineTask implements Runnable {
    /** How long a released engine stays warm before its warm service is stopped. */
    public static final long IDLE_WARM_STOP_MS = 60_000L;

    public final XrayEngine engine;
    public final int kind;
    public final DelayedAction action;

    public EngineTask(XrayEngine engine, int kind, DelayedAction action) {
        this.engine = engine;
        this.kind = kind;
        this.action = action;
    }

    @Override
    public void run() {
        DelayedAction previous = engine.cachedState;
        if (previous != null) {
            engine.mainHandler.removeCallbacks(previous);
        }
        engine.cachedState = action;
        engine.mainHandler.postDelayed(action, IDLE_WARM_STOP_MS);
    }
}
