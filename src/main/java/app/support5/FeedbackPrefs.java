/*
 * Exposes one shared static list holding three feedback preference key strings, in a fixed order.
 */
package app.support5;

import java.util.List;
import kotlin.collections.CollectionsKt;

public abstract class FeedbackPrefs {
    public static final List feedbackKeys = CollectionsKt.listOf(new String[]{"feedback_paid_premium_ended_at",
            "feedback_connect_failure_at", "feedback_connect_failure_count"});
}
