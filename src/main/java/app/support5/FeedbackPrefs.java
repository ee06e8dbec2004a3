package app.support5;

import java.util.List;

/**
 * Keys for the stored feedback preferences.
 */
public abstract class FeedbackPrefs {
    /**
     * The order of the keys is the array order given here.
     */
    public static final List feedbackKeys = di.m_2.R(new String[]{"feedback_paid_premium_ended_at",
            "feedback_connect_failure_at", "feedback_connect_failure_count"});
}
