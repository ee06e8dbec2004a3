package de.blinkt.openvpn.feature.support.ui.conversation;

/**
 * Common type for the one-off events the support conversation screen emits.
 * Marker type; implementing types carry their own data.
 */
public interface ConversationEvent {
    /** The conversation's ticket is not on the backend. */
    ConversationEvent TicketNotFound = new ConversationEvent() {};
    /** The ticket's rating was taken by the backend. */
    ConversationEvent RatingSubmitted = new ConversationEvent() {};
    /** The ticket was deleted on the backend (the conversation's menu). */
    ConversationEvent Deleted = new ConversationEvent() {};
    /** The backend kept the ticket that the menu was to delete. */
    ConversationEvent DeleteFailed = new ConversationEvent() {};
}
