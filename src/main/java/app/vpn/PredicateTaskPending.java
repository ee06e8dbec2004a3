/*
 * Kind 0 of app.vpn.PredicateTask, which waits on the app's static context holder (ri.k_2.a) and
 * LifecycleWatcher, still missing; moved here unchanged but for its lifecycle call, which points
 * at the library's. It goes back into PredicateTask.invoke's switch when they come in.
 */
package app.vpn;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Triple;

final class PredicateTaskPending {
    final int kind = 0;
    final boolean flag = false;

    final Object invoke() {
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
                            started = ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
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
        }
        return null;
    }
}
