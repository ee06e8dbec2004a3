package app.vpn;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.SystemClock;

import util.AppLog;
import app.startup2.StartupManager;
import androidx.lifecycle.ProcessLifecycleOwner;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Kind 0 gives a boolean from a feature flag and the lifecycle state. Any other kind records
 * StartupManager's covered state.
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
            case 0: {
                final boolean preferForeground = this.flag;
                {
                    Context context = ri.k_2.a;
                    boolean cfgPresent = false;
                    SharedPreferences prefs;
                    Boolean it;
                    // The flag defaults to true, and a missing context also counts as true.
                    if (context != null && (prefs = context.getSharedPreferences("feature_flags", 0)) != null) {
                        it = prefs.getBoolean("use_connect_crash_hardening", true);
                    } else {
                        it = null;
                    }
                    // When the flag is off or preferForeground is set, the result is always true.
                    // Otherwise it is true only at or past STARTED.
                    if ((it != null ? it.booleanValue() : true) && !preferForeground) {
                        LifecycleWatcher watcher = LifecycleWatcher.INSTANCE;
                        Object started;
                        try {
                            started = ProcessLifecycleOwner.G.E.d.compareTo(androidx.lifecycle.n_2.STARTED) >= 0;
                        } catch (Throwable th) {
                            started = ResultKt.createFailure(th);
                        }
                        // A failed lifecycle lookup counts as started.
                        if ((Boolean) (started instanceof Result.Failure ? Boolean.TRUE : started)) {
                            cfgPresent = true;
                        }
                    } else {
                        cfgPresent = true;
                    }
                    return cfgPresent;
                }
            }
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
