/*
 * Coroutine body that, given a TaskScope, starts two child coroutines for a FeedbackSheetFragment:
 * one running FeedbackFragmentWaitCoroutine and one running FeedbackSheetCollector. create builds
 * a fresh instance holding the scope, invoke runs it at once, and invokeSuspend launches both
 * children without waiting for either.
 */
package app.feedback;

import com.google.android.gms.internal.measurement.o4_2;

import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetFragment;

import continuations.SuspendContinuation;
import core.UnitValue;
import coroutines.CoroutineBuilders;
import coroutines.TaskScope;
import functions.CoroutineInvoker;
import lambdas.SuspendBlock;

public final class FeedbackSheetObserver extends SuspendBlock implements CoroutineInvoker {
    public final FeedbackSheetFragment $outcomeObserve;
    /**
     * Holds the scope set by create; invokeSuspend casts it to TaskScope, so it must be set before
     * that call.
     */
    public Object value;

    public FeedbackSheetObserver(FeedbackSheetFragment feedbackSheetFragment, SuspendContinuation continuation) {
        // The 2 passed to the superclass matches invoke's two arguments, the scope and the
        // continuation.
        super(2, continuation);
        this.$outcomeObserve = feedbackSheetFragment;
    }

    public final SuspendContinuation create(Object object, SuspendContinuation continuation) {
        FeedbackSheetObserver feedbackSheetObserver = new FeedbackSheetObserver(this.$outcomeObserve, continuation);
        feedbackSheetObserver.value = object;
        return feedbackSheetObserver;
    }

    public final Object invoke(Object object, Object object2) {
        // Each call works on a new instance, so the receiver's own value is never overwritten.
        FeedbackSheetObserver feedbackSheetObserver = (FeedbackSheetObserver)this.create((TaskScope)object, (SuspendContinuation)object2);
        UnitValue unit = UnitValue.INSTANCE;
        feedbackSheetObserver.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object object) {
        o4_2.x(object);
        TaskScope scope = (TaskScope)this.value;
        FeedbackSheetFragment feedbackSheetFragment = this.$outcomeObserve;
        // The two launches run side by side under the same scope; their relative order is not
        // guaranteed.
        CoroutineBuilders.launch(scope, null, 0, new FeedbackFragmentWaitCoroutine(feedbackSheetFragment, null), 3);
        CoroutineBuilders.launch(scope, null, 0, new FeedbackSheetCollector(feedbackSheetFragment, null), 3);
        return UnitValue.INSTANCE;
    }
}
