/*
 * Tracks whether an update badge should show and publishes it as a read-only StateFlow over a
 * MutableStateFlow. refreshBadge reads the available version code from the
 * "app_update_notifier_prefs" preferences and shows the badge when that code is above 4 and above
 * the last code marked as seen. markBadgeSeen stores the pending code as seen and hides the badge.
 * pendingBadgeCode links the two: it holds the code markBadgeSeen will record, or 0 when nothing
 * is pending.
 */
package app.update;

import android.content.Context;
import android.content.SharedPreferences;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;


public final class UpdateBadge {
    public static final MutableStateFlow badgeVisibleState = StateFlowKt.MutableStateFlow(Boolean.FALSE);
    public static volatile int pendingBadgeCode = 0;
    public static volatile boolean forceClear;
    public static final StateFlow badgeVisibleFlow = FlowKt.asStateFlow(badgeVisibleState);

    /**
     * Does nothing while the badge is hidden; otherwise it sets forceClear and records the badge
     * as seen.
     */
    public static void clearBadgeOnForeground(Context context) {
        if (!((Boolean) badgeVisibleState.getValue()).booleanValue()) {
            return;
        }
        forceClear = true;
        markBadgeSeen(context);
    }

    public static void markBadgeSeen(Context context) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        int i = pendingBadgeCode;
        // A pending code of 0 means nothing to record, so a second call after a successful one
        // returns here and writes nothing.
        if (i == 0) {
            return;
        }
        // The in-memory state is cleared before the preference write; apply then saves the seen
        // code in the background.
        pendingBadgeCode = 0;
        badgeVisibleState.setValue(Boolean.FALSE);
        Context applicationContext = context.getApplicationContext();
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("app_update_notifier_prefs", 0);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        sharedPreferences.edit().putInt("update_badge_seen_code", i).apply();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter("badge seen for " + i, "msg");
    }

    public static void refreshBadge(Context context) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        Context applicationContext = context.getApplicationContext();
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("app_update_notifier_prefs", 0);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        int i = sharedPreferences.getInt("available_version_code", 0);
        boolean z = false;
        // Codes of 4 or below never show a badge. Example: available 6 with seen 5 shows the badge
        // and sets pending to 6; if seen is 6 the badge stays hidden and pending becomes 0.
        if (i > 4) {
            Context applicationContext2 = context.getApplicationContext();
            SharedPreferences sharedPreferences2 = applicationContext2.getSharedPreferences("app_update_notifier_prefs", 0);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(sharedPreferences2, "getSharedPreferences(...)");
            z = i > sharedPreferences2.getInt("update_badge_seen_code", 0);
        }
        pendingBadgeCode = z ? i : 0;
        MutableStateFlow stateFlow = badgeVisibleState;
        // The flow is only written, and the message only built, when visibility actually changes.
        if (((Boolean) stateFlow.getValue()).booleanValue() != z) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter("badge " + (z ? "shown" : "hidden") + " (available=" + i + ")", "msg");
            stateFlow.setValue(Boolean.valueOf(z));
        }
    }
}
