/*
 * Coroutine body that decides whether MainActivity should show the "what's new" notes and returns
 * that as a Boolean. On the first run it seeds the last-seen notes code in the shared preferences:
 * 4 on a fresh install or a failed package lookup, 0 when the app was updated, and it records that
 * seeding is done. The notes are eligible only when the bundled notes code is 4, the last-seen
 * code is below 4, and the item list is not empty. When the notes code is not 4 and last-seen is
 * below 4, last-seen is raised to 4.
 */
package app.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import bj.CoroutineScope;

import ci.Failure;
import ci.Unit;

import de.blinkt.openvpn.activities.MainActivity;

import gi.Continuation;

import coroutines.internal.CoroutineSingletons;

import ii.SuspendLambda;

import io.securevpn.android.R;

import qi.Function2;

import ri.Intrinsics;
import ri.ResultKt;

public final class WhatsNewGate extends SuspendLambda implements Function2 {
    public final MainActivity $activity;

    public WhatsNewGate(MainActivity mainActivity, Continuation<? super WhatsNewGate> continuation) {
        super(2, continuation);
        this.$activity = mainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new WhatsNewGate(this.$activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((WhatsNewGate) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object obj2;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.z(obj);
        MainActivity mainActivity = this.$activity;
        // The notes code comes from a resource and is compared with the fixed build value 4 below.
        int integer = mainActivity.getResources().getInteger(R.integer.whats_new_version_code);
        Context applicationContext = mainActivity.getApplicationContext();
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("app_update_notifier_prefs", 0);
        Intrinsics.i("getSharedPreferences(...)", sharedPreferences);
        boolean z = sharedPreferences.getBoolean("whats_new_seeded", false);
        int i = 0;
        if (!z) {
            try {
                PackageManager packageManager = mainActivity.getPackageManager();
                String packageName = mainActivity.getPackageName();
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                // A fresh install has the same first-install and last-update time; an app updated
                // since its install has a later last-update time, which yields false.
                obj2 = Boolean.valueOf(packageInfo.firstInstallTime == packageInfo.lastUpdateTime);
            } catch (Throwable th) {
                obj2 = ResultKt.g(th);
            }
            // A failed package lookup counts as a fresh install.
            boolean booleanValue = ((Boolean) (obj2 instanceof Failure ? true : obj2)).booleanValue();
            // Example: a fresh install seeds 4, so the later check that last-seen is below 4 fails
            // and the notes stay hidden; an updated install seeds 0, so the notes can show.
            int i2 = booleanValue ? 4 : 0;
            sharedPreferences.edit().putBoolean("whats_new_seeded", true).putInt("last_seen_whats_new_code", i2).apply();
            Intrinsics.j("msg", "whatsNew seeded lastSeen=" + i2 + " (freshInstall=" + booleanValue + ")");
            i = i2;
        } else {
            i = sharedPreferences.getInt("last_seen_whats_new_code", 0);
        }
        String[] stringArray = mainActivity.getResources().getStringArray(R.array.whats_new_items);
        Intrinsics.i("getStringArray(...)", stringArray);
        boolean z2 = false;
        // Example: notes code 4, last-seen 0 and three items give true; the same values with an
        // empty item array give false.
        if (integer == 4 && i < 4 && stringArray.length != 0) {
            z2 = true;
        }
        int length = stringArray.length;
        StringBuilder sb = new StringBuilder("whatsNew gate: notesCode=");
        sb.append(integer);
        sb.append(" build=4 lastSeen=");
        sb.append(i);
        sb.append(" items=");
        sb.append(length);
        sb.append(" \u2192 eligible=");
        sb.append(z2);
        Intrinsics.j("msg", sb.toString());
        // Runs only when the notes are not for 4; an empty item list with notes code 4 leaves
        // last-seen unchanged.
        if (!z2 && integer != 4 && i < 4) {
            Context applicationContext2 = mainActivity.getApplicationContext();
            SharedPreferences sharedPreferences2 = applicationContext2.getSharedPreferences("app_update_notifier_prefs", 0);
            Intrinsics.i("getSharedPreferences(...)", sharedPreferences2);
            sharedPreferences2.edit().putInt("last_seen_whats_new_code", 4).apply();
        }
        // This is the only output: showing the notes and recording them as seen are left to the
        // caller.
        return Boolean.valueOf(z2);
    }
}
