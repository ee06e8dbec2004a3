/*
 * Immutable outcome value holding a reason string; toString labels it RetryLater.
 */
package app.outbox;

/** Retry-later outcome with a reason. */
public final class FeedbackPlace extends AccountService {
    public final String reason;
    public FeedbackPlace(String str) {
        super();
        ri.k_2.j("reason", str);
        this.reason = str;
    }
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FeedbackPlace)) {
            return false;
        }
        FeedbackPlace feedbackPlace = (FeedbackPlace) obj;
        // Equality rests on the reason alone, so two instances with the same reason are
        // interchangeable.
        if (!ri.k_2.b(this.reason, feedbackPlace.reason)) {
            return false;
        }
        return true;
    }
    @Override
    public final int hashCode() {
        // Hashing uses the reason alone, which matches equals.
        return this.reason.hashCode();
    }
    @Override
    public final String toString() {
        return a6.l2_2.l("RetryLater(reason=", this.reason, ")");
    }
}
