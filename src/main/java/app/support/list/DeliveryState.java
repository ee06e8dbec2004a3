package app.support.list;

import app.support5.SummaryStatus;
import app.support5.TicketRow;

/**
 * What a support list row shows of its ticket: the outbox's state while something of it is still
 * queued or failed, otherwise the team's state of the ticket. The adapter maps the ordinals to
 * its labels in this order.
 */
public enum DeliveryState {
    WAITING_TO_SEND,
    NOT_SENT,
    WAITING_FOR_REPLY,
    REPLIED,
    CLOSED,
    ANSWER_ONLY;

    public static DeliveryState of(TicketRow row) {
        if (row.outboxStatus == SummaryStatus.FAILED) {
            return NOT_SENT;
        }
        if (row.outboxStatus == SummaryStatus.WAITING) {
            return WAITING_TO_SEND;
        }
        switch (row.state) {
            case REPLIED:
                return REPLIED;
            case RESOLVED:
                return CLOSED;
            case NO_REPLY_NEEDED:
                return ANSWER_ONLY;
            default:
                return WAITING_FOR_REPLY;
        }
    }
}
