/*
 * Immutable status snapshot of one ticket: a required client ticket id, an optional server ticket
 * id, and two flags. equals compares all four fields, and hashCode and toString combine them in
 * declaration order.
 */
package app.outbox;

import kotlin.jvm.internal.Intrinsics;
import util.AppLog;

public final class OutboxTicketStatus {
    public final String clientTicketId;
    public final String serverTicketId;
    public final boolean hasQueued;
    public final boolean hasFailed;
    public OutboxTicketStatus(String str, String str2, boolean z, boolean z2) {
        Intrinsics.checkNotNullParameter(str, "clientTicketId");
        this.clientTicketId = str;
        // serverTicketId is not null-checked; equals compares it null-aware, and hashCode maps
        // null to 0.
        this.serverTicketId = str2;
        this.hasQueued = z;
        this.hasFailed = z2;
    }
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OutboxTicketStatus)) {
            return false;
        }
        OutboxTicketStatus outboxTicketStatus = (OutboxTicketStatus) obj;
        if (!Intrinsics.areEqual(this.clientTicketId, outboxTicketStatus.clientTicketId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.serverTicketId, outboxTicketStatus.serverTicketId)) {
            return false;
        }
        if (this.hasQueued != outboxTicketStatus.hasQueued) {
            return false;
        }
        return this.hasFailed == outboxTicketStatus.hasFailed;
    }
    @Override
    public final int hashCode() {
        int hashCode = this.clientTicketId.hashCode() * 31;
        String str = this.serverTicketId;
        // Folds the fields with multiplier 31: the client id hash, then the server id hash or 0.
        // That total times 31 goes to AppLog.hash with hasQueued, and Boolean.hashCode(hasFailed)
        // is added to the result.
        return Boolean.hashCode(this.hasFailed) + AppLog.hash((hashCode + (str == null ? 0 : str.hashCode())) * 31, 31, this.hasQueued);
    }
    @Override
    public final String toString() {
        // The builder starts with the two ids and the hasQueued label; the flag values and the
        // closing parenthesis are appended below.
        StringBuilder sbConcatToBuilder = AppLog.builder("OutboxTicketStatus(clientTicketId=", this.clientTicketId, ", serverTicketId=", this.serverTicketId, ", hasQueued=");
        sbConcatToBuilder.append(this.hasQueued);
        sbConcatToBuilder.append(", hasFailed=");
        sbConcatToBuilder.append(this.hasFailed);
        sbConcatToBuilder.append(")");
        return sbConcatToBuilder.toString();
    }
}
