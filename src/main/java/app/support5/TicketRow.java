/*
 * Immutable row describing one ticket in a list: server and client ids, source, preview and answer
 * text, last message kind, ticket state, unread count, update time and outbox status. The
 * constructor checks source, lastMessageKind and state for null. equals and hashCode cover all ten
 * fields, and toString prints each by name.
 */
package app.support5;

import de.blinkt.openvpn.feature.support.api.dto.MessageKind;
import de.blinkt.openvpn.feature.support.api.dto.TicketSource;
import de.blinkt.openvpn.feature.support.api.dto.TicketState;

import java.time.Instant;

import util.AppLog;
import kotlin.Triple;
import kotlin.jvm.internal.Intrinsics;

public final class TicketRow {
    public final String ticketId;
    public final String clientTicketId;
    public final TicketSource source;
    public final String preview;
    public final String answerText;
    public final MessageKind lastMessageKind;
    public final TicketState state;
    public final int unread;
    public final Instant updatedAt;
    public final SummaryStatus outboxStatus;

    /**
     * ticketId and clientTicketId may each be null. hashCode calls updatedAt and outboxStatus
     * directly, so both must be non-null for any row that is hashed.
     */
    public TicketRow(
            String ticketId,
            String clientTicketId,
            TicketSource source,
            String preview,
            String answerText,
            MessageKind messageKind,
            TicketState ticketState,
            int unread,
            Instant updatedAt,
            SummaryStatus outboxStatus) {
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(messageKind, "lastMessageKind");
        Intrinsics.checkNotNullParameter(ticketState, "state");
        this.ticketId = ticketId;
        this.clientTicketId = clientTicketId;
        this.source = source;
        this.preview = preview;
        this.answerText = answerText;
        this.lastMessageKind = messageKind;
        this.state = ticketState;
        this.unread = unread;
        this.updatedAt = updatedAt;
        this.outboxStatus = outboxStatus;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TicketRow)) {
            return false;
        }
        TicketRow ticketRow = (TicketRow) obj;
        if (!Intrinsics.areEqual(this.ticketId, ticketRow.ticketId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.clientTicketId, ticketRow.clientTicketId)) {
            return false;
        }
        // source, lastMessageKind and state are enums compared by identity; the strings and
        // updatedAt use null-safe areEqual.
        if (this.source != ticketRow.source) {
            return false;
        }
        if (!Intrinsics.areEqual(this.preview, ticketRow.preview)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.answerText, ticketRow.answerText)) {
            return false;
        }
        if (this.lastMessageKind != ticketRow.lastMessageKind) {
            return false;
        }
        if (this.state != ticketRow.state) {
            return false;
        }
        if (this.unread != ticketRow.unread) {
            return false;
        }
        // updatedAt follows Instant.equals, so the same moment held in two instances compares
        // equal.
        if (!Intrinsics.areEqual(this.updatedAt, ticketRow.updatedAt)) {
            return false;
        }
        // outboxStatus is compared by reference, so two rows holding distinct SummaryStatus
        // objects are unequal even if those objects are equal.
        return this.outboxStatus == ticketRow.outboxStatus;
    }

    @Override
    public final int hashCode() {
        String id = this.ticketId;
        int idHash = (id == null ? 0 : id.hashCode()) * 31;
        String clientId = this.clientTicketId;
        // The clientTicketId hash joins idHash, the sum is multiplied by 31, and source is added
        // without a null test because the constructor requires it.
        int sourceHash = (this.source.hashCode() + ((idHash + (clientId == null ? 0 : clientId.hashCode())) * 31)) * 31;
        String previewText = this.preview;
        int previewHash = (sourceHash + (previewText == null ? 0 : previewText.hashCode())) * 31;
        String answer = this.answerText;
        // The chain continues: answerText, lastMessageKind and state are each added with a factor
        // of 31, unread is folded in by AppLog.mix, and then updatedAt and outboxStatus are added.
        // Reordering any step changes every hash.
        return this.outboxStatus.hashCode() + ((this.updatedAt.hashCode() + AppLog.mix(this.unread, (this.state.hashCode() + ((this.lastMessageKind.hashCode() + ((previewHash + (answer != null ? answer.hashCode() : 0)) * 31)) * 31)) * 31, 31)) * 31);
    }

    @Override
    public final String toString() {
        String id = this.ticketId;
        String clientId = this.clientTicketId;
        TicketSource ticketSource = this.source;
        String previewText = this.preview;
        String answer = this.answerText;
        MessageKind messageKind = this.lastMessageKind;
        TicketState ticketState = this.state;
        int unreadCount = this.unread;
        Instant instant = this.updatedAt;
        SummaryStatus status = this.outboxStatus;
        // AppLog.builder starts the text with the first labels and the two ids, and the remaining
        // fields are appended one by one.
        StringBuilder builder = AppLog.builder("TicketRow(ticketId=", id, ", clientTicketId=", clientId, ", source=");
        builder.append(ticketSource);
        builder.append(", preview=");
        builder.append(previewText);
        builder.append(", answerText=");
        builder.append(answer);
        builder.append(", lastMessageKind=");
        builder.append(messageKind);
        builder.append(", state=");
        builder.append(ticketState);
        builder.append(", unread=");
        builder.append(unreadCount);
        builder.append(", updatedAt=");
        builder.append(instant);
        builder.append(", outboxStatus=");
        builder.append(status);
        builder.append(")");
        return builder.toString();
    }
}
