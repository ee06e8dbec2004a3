/*
 * Coroutine body that records a chosen plan before the user is sent to sign in. It writes the
 * plan's code and the current time into checkout_after_sign_in_prefs, using the keys
 * PendingPlanRestorer reads to decide whether the plan is still fresh.
 */
package paywall;

import android.content.Context;

import bj.c0_2;

import ci.n_2;

import gi.f_2;

import coroutines.internal.a_2;

import ii.j_2;

import qi.p_2;

import ri.k_2;
import ri.w_2;

public final class PendingPlanSaver extends j_2 implements p_2 {
    public final Context context;
    public final PaywallPlan plan;

    public PendingPlanSaver(Context context, PaywallPlan paywallPlan, f_2 continuation) {
        super(2, continuation);
        this.context = context;
        this.plan = paywallPlan;
    }

    @Override
    public final f_2 create(Object obj, f_2 continuation) {
        return new PendingPlanSaver(this.context, this.plan, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke runs the body directly and always returns the unit value, whatever invokeSuspend
        // returns.
        PendingPlanSaver pendingPlanSaver = (PendingPlanSaver) create((c0_2) obj, (f_2) obj2);
        n_2 unit = n_2.a;
        pendingPlanSaver.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        w_2.z(obj);
        Context context = this.context;
        k_2.g(context);
        long currentTimeMillis = System.currentTimeMillis();
        PaywallPlan paywallPlan = this.plan;
        k_2.j("plan", paywallPlan);
        // apply() writes to disk in the background, but later reads of the same SharedPreferences
        // in this process see the new values at once.
        context.getApplicationContext().getSharedPreferences("checkout_after_sign_in_prefs", 0).edit().putString("plan", paywallPlan.code).putLong("saved_at", currentTimeMillis).apply();
        return n_2.a;
    }
}
