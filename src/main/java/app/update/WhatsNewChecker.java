/*
 * Coroutine body that decides whether to show the what's-new notes in the MainActivity, and
 * returns that answer as a Boolean. On first run it seeds shared preferences with a last-seen
 * notes code, based on whether the app is a fresh install; later runs read the stored code. The
 * notes are eligible only when the resource notes code equals 3, the last-seen code is below 3 and
 * the item array is not empty.
 */
package app.update;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;






import de.blinkt.openvpn.activities.MainActivity;

import util.AppLog;


import io.securevpn.android.R;
import kotlin.Result;
import kotlin.ResultKt;



public final class WhatsNewChecker extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MainActivity $activity;

    public WhatsNewChecker(MainActivity mainActivity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$activity = mainActivity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new WhatsNewChecker(this.$activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((WhatsNewChecker) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MainActivity activity = this.$activity;
        int notesCode = activity.getResources().getInteger(R.integer.whats_new_version_code);
        SharedPreferences prefs = activity.getApplicationContext()
                .getSharedPreferences("app_update_notifier_prefs", 0);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(prefs, "getSharedPreferences(...)");
        boolean seeded = prefs.getBoolean("whats_new_seeded", false);
        boolean eligible = true;
        int lastSeen;
        // First run only: a fresh install, where install and update times match, stores 3 so
        // nothing is shown. An updated app stores 0, so the current notes become eligible.
        if (!seeded) {
            Object freshInstall;
            try {
                PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                freshInstall = packageInfo.firstInstallTime == packageInfo.lastUpdateTime;
            } catch (Throwable e) {
                freshInstall = ResultKt.createFailure(e);
            }
            // An unreadable package info counts as a fresh install
            Boolean fallback = Boolean.TRUE;
            if ((Boolean) (freshInstall instanceof Result.Failure ? fallback : freshInstall)) {
                lastSeen = 3;
            } else {
                lastSeen = 0;
            }
            // Marks seeding done in the same edit, so later runs take the else branch; apply
            // writes asynchronously.
            prefs.edit().putBoolean("whats_new_seeded", true).putInt("last_seen_whats_new_code", lastSeen).apply();
            // The message is only null-checked here, not written anywhere.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter("whatsNew seeded lastSeen=" + lastSeen + " (freshInstall=" + (lastSeen != 0) + ")", "msg");
        } else {
            lastSeen = prefs.getInt("last_seen_whats_new_code", 0);
        }
        String[] items = activity.getResources().getStringArray(R.array.whats_new_items);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(items, "getStringArray(...)");
        // Example: after an update, lastSeen 0 with notesCode 3 and four items gives eligible
        // true. A fresh install with lastSeen 3 gives false.
        if (notesCode != 3 || lastSeen >= 3 || items.length == 0) {
            eligible = false;
        }
        int length = items.length;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(AppLog.startWith(notesCode, lastSeen, "whatsNew gate: notesCode=", " build=3 lastSeen=", " items=").append(length)
                .append(" \u2192 eligible=").append(eligible).toString(), "msg");
        // When ineligible only because the resource code differs from 3 while lastSeen is still
        // below 3, stores 3 as last seen. For example, a notesCode of 5 with lastSeen 0 leads
        // here.
        if (!eligible && notesCode != 3 && lastSeen < 3) {
            SharedPreferences prefs1 = activity.getApplicationContext()
                    .getSharedPreferences("app_update_notifier_prefs", 0);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(prefs1, "getSharedPreferences(...)");
            prefs1.edit().putInt("last_seen_whats_new_code", 3).apply();
        }
        return eligible;
    }
}
