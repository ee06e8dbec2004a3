/*
 * Coroutine body that runs once a feedback sheet ends and marks the feedback record as settled for
 * certain outcomes. The caller supplies a context and an outcome to the constructor. create copies
 * them into a new instance bound to a scope, and invoke runs that instance's body directly and
 * returns Unit. The body builds a FeedbackStore from the context and calls sync on it only for
 * final outcomes. It has no suspension point, so the whole body runs within one call.
 */
package app.feedback;

import android.content.Context;

import com.google.android.gms.internal.measurement.o4_2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import store.FeedbackStore;

public final class FeedbackOutcomeJob extends SuspendLambda implements Function2 {
    /**
     * Set only by create from the value passed in; the body reads it but never uses it.
     */
    public Object scope;
    public final Context context;
    public final FeedbackOutcome outcome;

    public FeedbackOutcomeJob(Context context, FeedbackOutcome feedbackOutcome, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.outcome = feedbackOutcome;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        FeedbackOutcomeJob feedbackOutcomeJob = new FeedbackOutcomeJob(this.context, this.outcome, continuation);
        feedbackOutcomeJob.scope = value;
        return feedbackOutcomeJob;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        FeedbackOutcomeJob feedbackOutcomeJob = (FeedbackOutcomeJob) create((CoroutineScope) value, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        feedbackOutcomeJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        o4_2.x(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        Context context = this.context;
        FeedbackOutcome feedbackOutcome = this.outcome;
        try {
            FeedbackSheetController feedbackSheetController = FeedbackSheetController.INSTANCE;
            ci.m_2.f(context);
            FeedbackStore createFeedbackStore = FeedbackSheetController.createFeedbackStore(context);
            ci.m_2.i("outcome", feedbackOutcome);
            // Only two outcomes sync: the completed singleton, or a skip whose reason is
            // DONT_ASK_AGAIN. A skip for any other reason leaves the store untouched.
            if (feedbackOutcome.equals(CompletedOutcome.INSTANCE) || ((feedbackOutcome instanceof SkippedOutcome) && ((SkippedOutcome) feedbackOutcome).reason == SkipReason.DONT_ASK_AGAIN)) {
                createFeedbackStore.sync();
            }
        } catch (Throwable th) {
            o4_2.f(th);
        }
        return Unit.INSTANCE;
    }
}
