/*
 * Route state for opening one support conversation by ticket id, optionally focusing the reply
 * field, with value equality over both fields.
 */
package support;

import route.ReminderPrefs;
import kotlin.jvm.internal.Intrinsics;

public final class ConversationState extends ReminderPrefs {
    public final boolean focusReply;
    public final String ticketId;

    public ConversationState(String str, boolean focusReply) {
        super();
        // hashCode calls ticketId.hashCode() with no null branch, so a null id there would throw.
        Intrinsics.checkNotNullParameter(str, "ticketId");
        this.ticketId = str;
        this.focusReply = focusReply;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConversationState)) {
            return false;
        }
        ConversationState conversationState = (ConversationState) obj;
        if (!Intrinsics.areEqual(this.ticketId, conversationState.ticketId) || this.focusReply != conversationState.focusReply) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Equals ticketId.hashCode()*31 + Boolean.hashCode(focusReply), where the boolean adds
        // 1231 for true and 1237 for false.
        return Boolean.hashCode(this.focusReply) + (this.ticketId.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Conversation(ticketId=" + this.ticketId + ", focusReply=" + this.focusReply + ")";
    }
}
