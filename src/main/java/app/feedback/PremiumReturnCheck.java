/*
 * Coroutine body that decides how to react when a user whose paid premium ended comes back, and
 * returns one PremiumReturnResult. It reads the stored paid-premium end time from the
 * FeedbackStore's prefs. With no record the result is NOTHING. With a record, an enabled feature
 * gives PREMIUM_BACK and an end more than 30 days ago gives TOO_LONG_AGO, both after calling sync;
 * any other case gives ASK. Unlike the sibling jobs, invoke returns the computed value instead of
 * Unit.
 */
package app.feedback;

import android.content.Context;

import com.google.android.gms.internal.measurement.o4_2;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import prefs.PrefsStore;
import store.FeedbackStore;

public final class PremiumReturnCheck extends SuspendLambda implements Function2 {
    public Object scope;
    public final Context context;

    public PremiumReturnCheck(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        PremiumReturnCheck premiumReturnCheck = new PremiumReturnCheck(this.context, continuation);
        premiumReturnCheck.scope = value;
        return premiumReturnCheck;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // The body's result is passed through, so callers receive the PremiumReturnResult.
        return ((PremiumReturnCheck) create((CoroutineScope) value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        o4_2.x(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        Context context = this.context;
        Object returnResult;
        try {
            FeedbackSheetController feedbackSheetController = FeedbackSheetController.INSTANCE;
            ci.m_2.f(context);
            FeedbackStore createFeedbackStore = FeedbackSheetController.createFeedbackStore(context);
            boolean isFeatureEnabled = FeedbackSheetController.isFeatureEnabled();
            // This is the key that PaidPremiumRecorder writes when a confirmed paid period ends.
            Long l = ((PrefsStore) createFeedbackStore.prefs).getLong("feedback_paid_premium_ended_at");
            if (l != null) {
                long longValue = l.longValue();
                if (isFeatureEnabled) {
                    createFeedbackStore.sync();
                    returnResult = PremiumReturnResult.PREMIUM_BACK;
                } else if (((Number) ClockMillis.CLOCK.invoke()).longValue() - longValue > 30L * 24 * 60 * 60 * 1000) {
                    createFeedbackStore.sync();
                    returnResult = PremiumReturnResult.TOO_LONG_AGO;
                } else {
                    returnResult = PremiumReturnResult.ASK;
                }
            } else {
                returnResult = PremiumReturnResult.NOTHING;
            }
        } catch (Throwable th) {
            // A throwable becomes whatever o4_2.f returns. The check below turns any
            // Result.Failure into NOTHING, so a failure never reaches the caller as an exception.
            returnResult = o4_2.f(th);
        }
        PremiumReturnResult premiumReturnResult = PremiumReturnResult.NOTHING;
        return returnResult instanceof Result.Failure ? premiumReturnResult : returnResult;
    }
}
