package paywall;

import android.content.Context;
import android.content.SharedPreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;








/**
 * Reads back the plan saved before sign-in and then clears it, so a pending plan is restored at
 * most once.
 */
public final class PendingPlanRestorer extends SuspendLambda implements Function2 {
    public final Context context;

    public PendingPlanRestorer(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PendingPlanRestorer(this.context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PendingPlanRestorer) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Context context = this.context;
        Intrinsics.checkNotNull(context);
        long currentTimeMillis = System.currentTimeMillis();
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("checkout_after_sign_in_prefs", 0);
        PaywallUtils paywallUtils = PaywallPlan.UTILS;
        PaywallPlan restoredPlan = null;
        String string = sharedPreferences.getString("plan", null);
        paywallUtils.getClass();
        PaywallPlan findPlanByCode = PaywallUtils.findPlanByCode(string);
        if (findPlanByCode != null) {
            // A missing saved_at reads as 0, which gives a huge age and drops the plan. A negative
            // age, from a clock set back, is dropped too. Ages up to 1800000 ms (exactly
            // 30:00.000) are kept.
            long j = currentTimeMillis - sharedPreferences.getLong("saved_at", 0L);
            // A saved plan is only restored within 30 minutes
            restoredPlan = (0 > j || j >= 1800001) ? null : findPlanByCode;
        }
        // Preferences are cleared whether or not a plan was restored, so a stale or unknown entry
        // is never read twice.
        context.getApplicationContext().getSharedPreferences("checkout_after_sign_in_prefs", 0).edit().clear().apply();
        return restoredPlan;
    }
}
