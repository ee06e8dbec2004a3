/*
 * A sheet action that holds the pending reply and a ticket id. Equality compares the reply by
 * reference and the id through qi.k_2.b, and either field may be null.
 */
package app.milebex;

public final class FeedbackFinish extends SheetAction {

    public final PendingReply action;
    public final String ticketId;

    public FeedbackFinish(PendingReply pendingReply, String ticketId) {
        this.action = pendingReply;
        this.ticketId = ticketId;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FeedbackFinish)) {
            return false;
        }
        FeedbackFinish other = (FeedbackFinish) obj;

        if (this.action != other.action) {
            return false;
        }
        if (!qi.k_2.b(ticketId, other.ticketId)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {

        PendingReply pendingReply = this.action;

        // A null field hashes as 0. For example, both null gives 0 * 31 + 0 = 0, and a null reply
        // with id "x" gives "x".hashCode().
        int i = (pendingReply == null ? 0 : pendingReply.hashCode()) * 31;

        String str = ticketId;

        return i + (str != null ? str.hashCode() : 0);
    }

    public final String toString() {
        return "Finish(action=" + this.action + ", ticketId=" + ticketId + ")";
    }
}
