/*
 * Outcome callback tied to one ChurnTracker and timestamp; on a final outcome it hands follow-up
 * work to FeedbackManager's shared handler.
 */
package app.feedback;

import bi.n_2;
import ci.m_2;
import pi.l_2;
import tasks.TrackerTask;

public final class OutcomeHandler implements l_2 {
    public final ChurnTracker tracker;
    public final long timestamp;

    public OutcomeHandler(ChurnTracker tracker, long timestamp) {
        this.tracker = tracker;
        this.timestamp = timestamp;
    }

    @Override
    public final Object invoke(Object obj) {
        Outcome outcome = (Outcome) obj;
        m_2.i("outcome", outcome);
        // Acts on a completed outcome or on a skip whose reason is in STOP_REASONS, meaning
        // don't-ask-again or place off. Any other outcome returns without posting.
        if (outcome.equals(CompletedOutcome.INSTANCE) || ((outcome instanceof SkippedOutcome) && FeedbackManager.STOP_REASONS.contains(((SkippedOutcome) outcome).reason))) {
            FeedbackManager feedbackManager = FeedbackManager.INSTANCE;
            FeedbackManager.getHandler().post(new TrackerTask(2, this.timestamp, this.tracker));
        }
        return n_2.a;
    }
}
