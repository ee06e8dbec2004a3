/*
 * Immutable value type for one support ticket: its question, answer, state, rating, unread count
 * and message list, with equals, hashCode and toString over all ten fields. Equality and hashing
 * reach into the nested SupportMessage list, so any change to a message, or to the unread count,
 * makes two details unequal.
 */
package app.support5;

import de.blinkt.openvpn.feature.support.api.dto.SupportRating;
import de.blinkt.openvpn.feature.support.api.dto.TicketSource;
import de.blinkt.openvpn.feature.support.api.dto.TicketState;

import util.AppLog;

import java.util.List;
import kotlin.Triple;
import kotlin.jvm.internal.Intrinsics;

public final class TicketDetail {
    public final String answerText;
    public final boolean canRequestReply;
    public final String id;
    public final List<SupportMessage> messages;
    public final String questionText;
    public final SupportRating rating;
    public final boolean replyWanted;
    public final TicketSource source;
    public final TicketState state;
    public final int unread;

    public TicketDetail(String id, TicketSource source, String questionText, String answerText, TicketState state, boolean replyWanted, SupportRating rating, int unread, List messages, boolean canRequestReply) {
        // Only id, source and state are required; questionText, answerText, rating and messages
        // may be null.
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(state, "state");
        this.id = id;
        this.source = source;
        this.questionText = questionText;
        this.answerText = answerText;
        this.state = state;
        this.replyWanted = replyWanted;
        this.rating = rating;
        this.unread = unread;
        // messages keeps the caller's list itself, without a copy.
        this.messages = messages;
        this.canRequestReply = canRequestReply;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof TicketDetail)) {
            return false;
        }
        TicketDetail ticketDetail = (TicketDetail)object;
        if (!Intrinsics.areEqual(this.id, ticketDetail.id)) {
            return false;
        }
        // source, state and rating are compared by reference; two null ratings count as equal.
        if (this.source != ticketDetail.source) {
            return false;
        }
        if (!Intrinsics.areEqual(this.questionText, ticketDetail.questionText)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.answerText, ticketDetail.answerText)) {
            return false;
        }
        if (this.state != ticketDetail.state) {
            return false;
        }
        if (this.replyWanted != ticketDetail.replyWanted) {
            return false;
        }
        if (this.rating != ticketDetail.rating) {
            return false;
        }
        // unread is a plain int comparison, so counts of 0 and 3 differ even when every other
        // field matches.
        if (this.unread != ticketDetail.unread) {
            return false;
        }
        // Each message is compared with SupportMessage.equals, which also covers its pending and
        // failed flags.
        if (!Intrinsics.areEqual(this.messages, ticketDetail.messages)) {
            return false;
        }
        return this.canRequestReply == ticketDetail.canRequestReply;
    }

    @Override
    public final int hashCode() {
        // Hashing follows the equals order with the multiply-by-31 chain. A null questionText,
        // answerText or rating each adds 0, so a detail with neither text adds 0 twice before
        // state.
        int n = this.id.hashCode() * 31;
        int n2 = (this.source.hashCode() + n) * 31;
        String string = this.questionText;
        int n3 = (n2 + (string == null ? 0 : string.hashCode())) * 31;
        String string2 = this.answerText;
        int n4 = (n3 + (string2 == null ? 0 : string2.hashCode())) * 31;
        int n5 = AppLog.hash((this.state.hashCode() + n4) * 31, 31, this.replyWanted);
        SupportRating supportRating = this.rating;
        int n6 = (n5 + (supportRating != null ? supportRating.hashCode() : 0)) * 31;
        int n7 = AppLog.hash(AppLog.mix(this.unread, n6, 31), 31, this.messages);
        // canRequestReply is added last without a further multiply, using Boolean.hashCode, which
        // is 1231 for true and 1237 for false.
        return Boolean.hashCode(this.canRequestReply) + n7;
    }

    @Override
    public final String toString() {
        // Nested messages print through their own toString, so a long conversation produces a long
        // string.
        StringBuilder stringBuilder = new StringBuilder("TicketDetail(id=");
        stringBuilder.append(this.id);
        stringBuilder.append(", source=");
        stringBuilder.append((Object)this.source);
        stringBuilder.append(", questionText=");
        AppLog.append(stringBuilder, this.questionText, ", answerText=", this.answerText, ", state=");
        stringBuilder.append((Object)this.state);
        stringBuilder.append(", replyWanted=");
        stringBuilder.append(this.replyWanted);
        stringBuilder.append(", rating=");
        stringBuilder.append((Object)this.rating);
        stringBuilder.append(", unread=");
        stringBuilder.append(this.unread);
        stringBuilder.append(", messages=");
        stringBuilder.append(this.messages);
        stringBuilder.append(", canRequestReply=");
        stringBuilder.append(this.canRequestReply);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
