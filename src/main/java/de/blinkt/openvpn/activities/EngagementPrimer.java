/*
 * Shows a notification primer from MainActivity when it is invoked. When the activity wants
 * notification permission and is resumed, invoke records in engagement_prefs that the primer was
 * shown, logs an analytics event and displays the primer with a WhatsNewLaunchAction. The switch
 * has only a default branch, so invoke takes this path whatever caseIndex holds, and it always
 * returns Unit.
 */
package de.blinkt.openvpn.activities;

import util.AppLog;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.Lifecycle;


import app.update.WhatsNewLaunchAction;

import app.shared.Analytics;

import kotlin.collections.MapsKt;

import engagement.EngagementNotifier;
import kotlin.Lazy;
import kotlin.jvm.functions.Function0;



/**
 * caseIndex 0 builds the activity delegate. Any other value runs the notification-primer step and
 * returns Unit.a.
 * (Case 0 waits in EngagementPrimerPending.java.)
 */
public final class EngagementPrimer implements Function0 {
    public final int caseIndex;
    public final MainActivity activity;

    public EngagementPrimer(MainActivity activity, int i) {
        this.caseIndex = i;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        int i = this.caseIndex;
        MainActivity mainActivity = this.activity;
        switch (i) {
            default:
                MainActivityHolder mainActivityHolder2 = MainActivity.slideTransition;
                // Lifecycle states are ordered with RESUMED highest, so this check passes only
                // while the activity is exactly RESUMED. Otherwise nothing is written, logged or
                // shown.
                if (mainActivity.shouldRequestNotificationPermission() && mainActivity.getLifecycle().getCurrentState().compareTo(Lifecycle.State.RESUMED) >= 0) {
                    String processName = de.blinkt.openvpn.core.ICSOpenVPNApplication.currentProcessName(mainActivity);
                    // A differing process name only triggers a warning. The preference write below
                    // still happens.
                    if (processName != null && !processName.equals(mainActivity.getPackageName())) {
                        AppLog.w("engagement prefs accessed from process '", processName, "' — single-writer violation (default process only)", "EngagementNotif");
                    }
                    SharedPreferences sharedPreferences = mainActivity.getSharedPreferences("engagement_prefs", Context.MODE_PRIVATE);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
                    // The flag is written before the primer is shown, and apply() commits
                    // asynchronously without blocking the caller.
                    sharedPreferences.edit().putBoolean("primer_shown", true).apply();
                    Lazy lazyValue = Analytics.firebaseLazy;
                    Analytics.logEvent("notif_primer_shown", MapsKt.emptyMap());
                    EngagementNotifier.showPrimer(mainActivity, new WhatsNewLaunchAction(mainActivity, 2));
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
