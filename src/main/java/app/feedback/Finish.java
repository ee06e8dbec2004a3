/*
 * An event carrying a feedback action and a ticket id; equals, hashCode and toString are all built
 * from those two fields.
 */
package app.feedback;

import kotlin.jvm.internal.Intrinsics;

public final class Finish extends FeedbackEvent2 {
    public final FeedbackAction action;
    public final String ticketId;

    public Finish(FeedbackAction feedbackAction, String str) {
        this.action = feedbackAction;
        this.ticketId = str;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Finish)) {
            return false;
        }
        Finish finish = (Finish) obj;
        // action is compared by reference and ticketId with a null-safe check, so two null ticket
        // ids count as equal.
        if (this.action == finish.action && Intrinsics.areEqual(this.ticketId, finish.ticketId)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        FeedbackAction feedbackAction = this.action;
        // Null fields hash as 0, which keeps hashCode consistent with the null-tolerant equals;
        // for example, both null gives 0*31+0 = 0.
        int hashCode = (feedbackAction == null ? 0 : feedbackAction.hashCode()) * 31;
        String str = this.ticketId;
        return hashCode + (str != null ? str.hashCode() : 0);
    }

    public final String toString() {
        return "Finish(action=" + this.action + ", ticketId=" + this.ticketId + ")";
    }
}
