package app.feedback;

import android.content.Context;

import app.datamodel.CarrierRoundRegistry;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that clears the stored prompt time once the sheet closes with a final outcome.
 */
public final class DismissFeedbackSheet extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object scope;
    public final Context context;
    public final FeedbackOutcome outcome;

    public DismissFeedbackSheet(Context context, FeedbackOutcome outcome, Continuation completion) {
        super(2, completion);
        this.context = context;
        this.outcome = outcome;
    }

    @Override
    public final Continuation create(Object scope, Continuation completion) {
        DismissFeedbackSheet sheet = new DismissFeedbackSheet(context, outcome, completion);
        sheet.scope = scope;
        return sheet;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Runs the body once with a unit result. Its return value is dropped and unit is returned.
        DismissFeedbackSheet sheet = (DismissFeedbackSheet) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        sheet.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        CoroutineScope scope = (CoroutineScope) this.scope;
        Context context = this.context;
        FeedbackOutcome outcome = this.outcome;
        try {
            MileBex prompt = MileBex.instance;
            Intrinsics.checkNotNull(context);
            CarrierRoundRegistry store = MileBex.createFeedbackStore(context);
            // Any other outcome, including a skip with a different reason, keeps the stored time.
            Intrinsics.checkNotNullParameter(outcome, "outcome");
            // Stop asking once feedback was answered or the user opted out for good.
            if (outcome.equals(Answered.INSTANCE) || outcome instanceof Skipped && ((Skipped) outcome).reason == SkipReason.DONT_ASK_AGAIN) {
                store.clearPromptIssuedAt();
            }
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }
        return Unit.INSTANCE;
    }
}
