package paywall;

import android.content.Context;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;








/**
 * Stores the chosen plan's code together with the current time for PendingPlanRestorer. A new save
 * overwrites the previous one.
 */
public final class PendingPlanSaver extends SuspendLambda implements Function2 {
    public final Context context;
    public final PaywallPlan plan;

    public PendingPlanSaver(Context context, PaywallPlan paywallPlan, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.plan = paywallPlan;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PendingPlanSaver(this.context, this.plan, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke runs the body directly and always returns Unit.
        PendingPlanSaver pendingPlanSaver = (PendingPlanSaver) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        pendingPlanSaver.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Context context = this.context;
        Intrinsics.checkNotNull(context);
        long currentTimeMillis = System.currentTimeMillis();
        PaywallPlan paywallPlan = this.plan;
        Intrinsics.checkNotNullParameter(paywallPlan, "plan");
        // Plan and timestamp go into one edit, so they are written together.
        context.getApplicationContext().getSharedPreferences("checkout_after_sign_in_prefs", 0).edit().putString("plan", paywallPlan.code).putLong("saved_at", currentTimeMillis).apply();
        return Unit.INSTANCE;
    }
}
