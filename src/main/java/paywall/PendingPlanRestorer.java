/*
 * Coroutine body that reads back a plan saved before sign-in and consumes it. It reads the plan
 * code and save time that PendingPlanSaver wrote to checkout_after_sign_in_prefs, returns the plan
 * only if the code is known and the save is recent, and then clears the file.
 */
package paywall;

import android.content.Context;
import android.content.SharedPreferences;

import bj.c0_2;

import ci.n_2;

import gi.f_2;

import coroutines.internal.a_2;

import ii.j_2;

import qi.p_2;

import ri.k_2;
import ri.w_2;

public final class PendingPlanRestorer extends j_2 implements p_2 {
    public final Context context;

    public PendingPlanRestorer(Context context, f_2 continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final f_2 create(Object obj, f_2 continuation) {
        return new PendingPlanRestorer(this.context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PendingPlanRestorer) create((c0_2) obj, (f_2) obj2)).invokeSuspend(n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        w_2.z(obj);
        Context context = this.context;
        k_2.g(context);
        long currentTimeMillis = System.currentTimeMillis();
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("checkout_after_sign_in_prefs", 0);
        PaywallUtils paywallUtils = PaywallPlan.UTILS;
        PaywallPlan restoredPlan = null;
        String string = sharedPreferences.getString("plan", null);
        paywallUtils.getClass();
        PaywallPlan findPlanByCode = PaywallUtils.findPlanByCode(string);
        if (findPlanByCode != null) {
            // A missing saved_at reads as 0, which makes the elapsed time the whole clock value,
            // so the plan is rejected. A plan saved 10 minutes ago gives j = 600000 and is
            // returned. A negative j, from a clock set back, gives null.
            long j = currentTimeMillis - sharedPreferences.getLong("saved_at", 0L);
            // A saved plan is only restored within 30 minutes
            restoredPlan = (0 > j || j >= 1800001) ? null : findPlanByCode;
        }
        // The file is cleared whether or not a plan was returned, so an expired or unknown entry
        // is thrown away too and a plan is restored at most once.
        context.getApplicationContext().getSharedPreferences("checkout_after_sign_in_prefs", 0).edit().clear().apply();
        return restoredPlan;
    }
}
