package app.alwayson;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Persists the Always-On / lockdown state in shared preferences and mirrors
 * it in a state flow. Before anything was stored, the state is off with
 * source {@link AlwaysOnSource#DEFAULT}. Its update (which refreshes the widgets and tells the
 * Always-on controller) waits in AlwaysOnStateStorePending.java on those classes.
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
}
