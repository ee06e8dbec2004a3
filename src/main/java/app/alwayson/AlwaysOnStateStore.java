package app.alwayson;

import android.content.Context;
import android.content.SharedPreferences;

import app.widget.VpnWidgetHelper;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Persists the Always-On / lockdown state in shared preferences and mirrors
 * it in a state flow. Before anything was stored, the state is off with
 * source {@link AlwaysOnSource#DEFAULT}. The prompt that update posts when something other than
 * the system start turns Always-On on waits in AlwaysOnStateStorePending.java (AlwaysOnController).
 */
public abstract class AlwaysOnStateStore {
    private static final String PREFS_NAME = "always_on_state";

    private static final String KEY_ALWAYS_ON = "always_on";
    private static final String KEY_LOCKDOWN = "lockdown";
    private static final String KEY_SOURCE = "source";
    private static final String KEY_UPDATED_AT = "updated_at";

    /**
     * Set after the first load whether or not reading succeeded. A failed read is not retried.
     */
    public static volatile boolean loaded;
    public static final MutableStateFlow state = StateFlowKt.MutableStateFlow(new Snapshot(false, false, AlwaysOnSource.DEFAULT, 0L));

    /** Synchronous access; loads the persisted value on first call. */
    public static Snapshot current(Context context) {
        if (!loaded) {
            load(context);
        }
        return (Snapshot) state.getValue();
    }

    /**
     * Reads the persisted snapshot once. If the read fails, the default snapshot stays in place.
     */
    public static void load(Context context) {
        if (loaded) {
            return;
        }
        try {
            SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, 0);
            MutableStateFlow state = AlwaysOnStateStore.state;
            boolean alwaysOn = prefs.getBoolean(KEY_ALWAYS_ON, false);
            boolean lockdown = prefs.getBoolean(KEY_LOCKDOWN, false);
            Object parsedSource;
            try {
                String string = prefs.getString(KEY_SOURCE, null);
                parsedSource = AlwaysOnSource.valueOf(string == null ? "" : string);
            } catch (Throwable e) {
                parsedSource = ResultKt.createFailure(e);
            }
            // A missing or unknown source name falls back to DEFAULT.
            AlwaysOnSource source = (AlwaysOnSource) (parsedSource instanceof Result.Failure ? AlwaysOnSource.DEFAULT : parsedSource);
            long updatedAtMs = prefs.getLong(KEY_UPDATED_AT, 0L);
            Snapshot snapshot = new Snapshot(alwaysOn, lockdown, source, updatedAtMs);
            state.setValue(snapshot);
        } catch (Throwable e) {
            // A failure here is dropped, and the state keeps its default value.
            ResultKt.createFailure(e);
        }
        loaded = true;
    }

    /** Updates the state and writes it through to preferences. */
    public static void update(Context context, boolean alwaysOn, Boolean lockdown, AlwaysOnSource source) {
        if (!loaded) {
            load(context);
        }
        MutableStateFlow state = AlwaysOnStateStore.state;
        // Read before the new value is written. It is used for the change log and to detect the
        // off-to-on edge.
        Snapshot previous = (Snapshot) state.getValue();
        // Lockdown is off without Always-On; an unknown (null) lockdown keeps the last value.
        boolean resolvedLockdown;
        // Example: with the previous lockdown true, update(true, null) keeps true, while
        // update(false, true) stores false.
        if (alwaysOn) {
            resolvedLockdown = lockdown != null ? lockdown.booleanValue() : previous.lockdown;
        } else {
            resolvedLockdown = false;
        }
        // The timestamp is renewed on every call, so the new snapshot always differs from the
        // previous one.
        Snapshot next = new Snapshot(alwaysOn, resolvedLockdown, source, System.currentTimeMillis());
        state.setValue(next);

        boolean previousAlwaysOn = previous.alwaysOn;
        // The log line and the widget refresh happen only when a flag changes; a change to source
        // alone triggers neither.
        if (previousAlwaysOn != alwaysOn || previous.lockdown != resolvedLockdown) {
            Intrinsics.checkNotNullParameter("state: alwaysOn " + previousAlwaysOn + "\u2192" + alwaysOn + " lockdown " + previous.lockdown + "\u2192"
                    + resolvedLockdown + " (source=" + source + ")", "msg");
            // Refresh the widgets; failures are ignored.
            try {
                Context applicationContext = context.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                VpnWidgetHelper.requestUpdate(applicationContext);
            } catch (Throwable e) {
                ResultKt.createFailure(e);
            }
        }

        // Written with apply(); failures are ignored.
        try {
            // Runs on every update, even when nothing changed. These literal names must match
            // PREFS_NAME and the KEY_ constants read by load.
            context.getApplicationContext().getSharedPreferences("always_on_state", 0).edit()
                    .putBoolean("always_on", next.alwaysOn).putBoolean("lockdown", next.lockdown)
                    .putString("source", next.source.name()).putLong("updated_at", next.updatedAtMs).apply();
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }
    }
}
