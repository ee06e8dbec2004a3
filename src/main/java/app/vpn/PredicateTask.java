package app.vpn;

import android.os.Handler;
import android.os.SystemClock;

import util.AppLog;
import app.startup2.StartupManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Kind 0 gives a boolean from a feature flag and the lifecycle state (it waits in
 * PredicateTaskPending.java on the app's context holder). Any other kind records StartupManager's
 * covered state.
 */
public final class PredicateTask implements Function0 {
    public final int kind;
    public final boolean flag;

    public PredicateTask(int kind, boolean arg) {
        this.kind = kind;
        this.flag = arg;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            default: {
                final boolean covered = this.flag;
                {
                    // Only act when the covered state changes.
                    if (StartupManager.settledBlocksDeferred != covered) {
                        StartupManager.settledBlocksDeferred = covered;
                        String state = covered ? "covered" : "uncovered";
                        Handler handler = StartupManager.mainHandler;
                        Intrinsics.checkNotNullParameter(AppLog.builder(SystemClock.uptimeMillis() - StartupManager.startTime, "home ", state, " at ").append("ms").toString(), "msg");
                        // An idle flush is scheduled only on a change to uncovered, never on a
                        // change to covered.
                        if (!covered) {
                            StartupManager.scheduleIdleFlush();
                        }
                    }
                    return Unit.INSTANCE;
                }
            }
        }
    }
}
