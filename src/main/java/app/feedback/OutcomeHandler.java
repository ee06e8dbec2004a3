/*
 * Outcome callback tied to one ChurnTracker and timestamp; on a final outcome it hands follow-up
 * work to FeedbackManager's shared handler.
 */
package app.feedback;

import tasks.TrackerTask;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class OutcomeHandler implements Function1 {
    public final ChurnTracker tracker;
    public final long timestamp;

    public OutcomeHandler(ChurnTracker tracker, long timestamp) {
        this.tracker = tracker;
        this.timestamp = timestamp;
    }

    @Override
    public final Object invoke(Object obj) {
        Outcome outcome = (Outcome) obj;
        Intrinsics.checkNotNullParameter(outcome, "outcome");
        // Acts on a completed outcome or on a skip whose reason is in STOP_REASONS, meaning
        // don't-ask-again or place off. Any other outcome returns without posting.
        if (outcome.equals(CompletedOutcome.INSTANCE) || ((outcome instanceof SkippedOutcome) && FeedbackManager.STOP_REASONS.contains(((SkippedOutcome) outcome).reason))) {
            FeedbackManager feedbackManager = FeedbackManager.INSTANCE;
            FeedbackManager.getHandler().post(new TrackerTask(2, this.timestamp, this.tracker));
        }
        return Unit.INSTANCE;
    }
}
