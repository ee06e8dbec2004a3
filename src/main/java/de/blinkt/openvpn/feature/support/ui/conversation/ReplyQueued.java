/*
 * Conversation event for a queued reply. It holds an optional Integer announcement and a keepError
 * flag, and equality and hashing cover both fields.
 */
package de.blinkt.openvpn.feature.support.ui.conversation;


public final class ReplyQueued implements ConversationEvent {
    public final Integer announcement;
    public final boolean keepError;

    public ReplyQueued(Integer announcement, boolean keepError) {
        this.announcement = announcement;
        this.keepError = keepError;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ReplyQueued) {
                ReplyQueued replyQueued = (ReplyQueued) obj;
                return kotlin.jvm.internal.Intrinsics.areEqual(this.announcement, replyQueued.announcement) && this.keepError == replyQueued.keepError;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Integer num = this.announcement;
        // A null announcement hashes as 0. For example, announcement 5 with keepError true gives 5
        // * 31 + Boolean.hashCode(true) = 155 + 1231 = 1386.
        return Boolean.hashCode(this.keepError) + ((num == null ? 0 : num.hashCode()) * 31);
    }

    @Override
    public final String toString() {
        return "ReplyQueued(announcement=" + this.announcement + ", keepError=" + this.keepError + ")";
    }
}
