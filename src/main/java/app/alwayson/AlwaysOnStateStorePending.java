/*
 * The member of app.alwayson.AlwaysOnStateStore that waits on classes still left out of the build
 * (the widget provider, the Always-on controller), moved here unchanged with the imports that only
 * it uses. It goes back into AlwaysOnStateStore when they come in.
 */
package app.alwayson;

import android.content.Context;
import android.os.Handler;

import de.blinkt.openvpn.widget.VpnWidgetProvider;


import java.util.Set;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.MutableStateFlow;

final class AlwaysOnStateStorePending {


    /** Updates the state and writes it through to preferences. */
    public static void update(Context context, boolean alwaysOn, Boolean lockdown, AlwaysOnSource source) {
        if (!loaded) {
            load(context);
        }
        MutableStateFlow state = AlwaysOnStateStore.state;
        // Read before the new value is written. It is used for the change log and to detect the
        // off-to-on edge.
        Snapshot previous = (Snapshot) state.j();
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
        state.l(null, next);

        boolean previousAlwaysOn = previous.alwaysOn;
        // The log line and the widget refresh happen only when a flag changes; a change to source
        // alone triggers neither.
        if (previousAlwaysOn != alwaysOn || previous.lockdown != resolvedLockdown) {
            Intrinsics.checkNotNullParameter("state: alwaysOn " + previousAlwaysOn + "\u2192" + alwaysOn + " lockdown " + previous.lockdown + "\u2192"
                    + resolvedLockdown + " (source=" + source + ")", "msg");
            // Refresh the widgets; failures are ignored.
            try {
                Set widgets = VpnWidgetProvider.widgets;
                Context applicationContext = context.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                z3.m_2.f(applicationContext);
            } catch (Throwable e) {
                ResultKt.createFailure(e);
            }
            // Just enabled by something other than the system start: post to the main handler.
            if (!previous.alwaysOn && next.alwaysOn && source != AlwaysOnSource.SYSTEM_START) {
                Handler handler = AlwaysOnController.mainHandler;
                // Nothing is posted while mainHandler is null.
                if (handler != null) {
                    handler.post(new a5.g_2(source, 26, handler));
                }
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
