package app.update;

import android.content.Context;
import android.content.SharedPreferences;

import ej.ReadonlyStateFlow;
import ej.StateFlowImpl;
import ej.StateFlowKt;

import ri.Intrinsics;

/**
 * Badge for an available update. pendingBadgeCode is the version behind a shown badge, 0 when
 * none.
 */
public final class UpdateBadge {
    public static final StateFlowImpl badgeVisibleState = StateFlowKt.a(Boolean.FALSE);
    public static volatile int pendingBadgeCode = 0;
    public static volatile boolean forceClear;
    public static final ReadonlyStateFlow badgeVisibleFlow = new ReadonlyStateFlow(badgeVisibleState);

    public static void clearBadgeOnForeground(Context context) {
        if (!((Boolean) badgeVisibleState.j()).booleanValue()) {
            return;
        }
        // Only acts when the badge is visible. forceClear is set before the seen code is recorded.
        forceClear = true;
        markBadgeSeen(context);
    }

    public static void markBadgeSeen(Context context) {
        Intrinsics.j("context", context);
        int i = pendingBadgeCode;
        // Nothing pending means nothing to record, and the stored seen code stays unchanged.
        if (i == 0) {
            return;
        }
        pendingBadgeCode = 0;
        badgeVisibleState.l(null, Boolean.FALSE);
        Context applicationContext = context.getApplicationContext();
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("app_update_notifier_prefs", 0);
        Intrinsics.i("getSharedPreferences(...)", sharedPreferences);
        sharedPreferences.edit().putInt("update_badge_seen_code", i).apply();
        Intrinsics.j("msg", "badge seen for " + i);
    }

    public static void refreshBadge(Context context) {
        Intrinsics.j("context", context);
        Context applicationContext = context.getApplicationContext();
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("app_update_notifier_prefs", 0);
        Intrinsics.i("getSharedPreferences(...)", sharedPreferences);
        int i = sharedPreferences.getInt("available_version_code", 0);
        boolean z = false;
        // Only versions above this build (4) and above the last seen code show the badge. Example:
        // available=6, seen=5 shows it; seen=6 hides it.
        if (i > 4) {
            Context applicationContext2 = context.getApplicationContext();
            SharedPreferences sharedPreferences2 = applicationContext2.getSharedPreferences("app_update_notifier_prefs", 0);
            Intrinsics.i("getSharedPreferences(...)", sharedPreferences2);
            z = i > sharedPreferences2.getInt("update_badge_seen_code", 0);
        }
        pendingBadgeCode = z ? i : 0;
        StateFlowImpl stateFlow = badgeVisibleState;
        // Emits and logs only on change, so repeated refreshes with the same result are silent.
        if (((Boolean) stateFlow.j()).booleanValue() != z) {
            Intrinsics.j("msg", "badge " + (z ? "shown" : "hidden") + " (available=" + i + ")");
            stateFlow.l(null, Boolean.valueOf(z));
        }
    }
}
