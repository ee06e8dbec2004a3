package app.feedback;

import android.content.Context;

import app.datamodel.CarrierRoundRegistry;
import app.dispatch2.JsonListCodec;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

/**
 * Decides what to do after premium ended, based on the stored end time and whether the feature is
 * enabled.
 */
public final class PremiumEndedCheck extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final Context context;

    public PremiumEndedCheck(Context context, Continuation completion) {
        super(2, completion);
        this.context = context;
    }

    @Override
    public final Continuation create(Object scope, Continuation completion) {
        PremiumEndedCheck check = new PremiumEndedCheck(context, completion);
        check.scope = scope;
        return check;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((PremiumEndedCheck) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        CoroutineScope scope = (CoroutineScope) this.scope;
        Context context = this.context;
        Object outcome;
        try {
            MileBex prompt = MileBex.instance;
            Intrinsics.checkNotNull(context);
            CarrierRoundRegistry store = MileBex.createFeedbackStore(context);
            boolean enabled = MileBex.isFeatureEnabled();
            Long endedAt = ((JsonListCodec) store.codec).getLong("feedback_paid_premium_ended_at");
            // With no stored end time there is nothing to act on, and the store is left untouched.
            if (endedAt != null) {
                long endedAtMillis = endedAt;
                // The feature is on again, so premium counts as back and the prompt time is
                // cleared.
                if (enabled) {
                    store.clearPromptIssuedAt();
                    outcome = PremiumCheckResult.PREMIUM_BACK;
                } else if (((Number) ClockNowMillis.INSTANCE.invoke()).longValue() - endedAtMillis > 2592000000L) {
                    // Premium ended more than 30 days ago.
                    store.clearPromptIssuedAt();
                    outcome = PremiumCheckResult.TOO_LONG_AGO;
                } else {
                    // A gap of exactly 30 days still gives ASK, because the test is strictly
                    // greater.
                    outcome = PremiumCheckResult.ASK;
                }
            } else {
                outcome = PremiumCheckResult.NOTHING;
            }
        } catch (Throwable e) {
            outcome = ResultKt.createFailure(e);
        }
        PremiumCheckResult fallback = PremiumCheckResult.NOTHING;
        // A failure result from the catch becomes NOTHING, so callers receive a
        // PremiumCheckResult.
        return outcome instanceof Result.Failure ? fallback : outcome;
    }
}
