/*
 * Immutable value pairing a server ticket id with a long timestamp. equals and hashCode use both
 * fields, so two entries for the same server id but with different lastUsedAt values are not
 * equal.
 */
package app.outbox;

import kotlin.jvm.internal.Intrinsics;
import util.AppLog;

/** One client->server id mapping row. */
public final class IdMapEntry {
    public final String serverTicketId;
    public final long lastUsedAt;
    public IdMapEntry(String str, long j) {
        // A null server ticket id is rejected at construction, so hashCode can call its hashCode
        // directly.
        Intrinsics.checkNotNullParameter(str, "serverTicketId");
        this.serverTicketId = str;
        this.lastUsedAt = j;
    }
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IdMapEntry)) {
            return false;
        }
        IdMapEntry idMapEntry = (IdMapEntry) obj;
        if (!Intrinsics.areEqual(this.serverTicketId, idMapEntry.serverTicketId)) {
            return false;
        }
        return this.lastUsedAt == idMapEntry.lastUsedAt;
    }
    @Override
    public final int hashCode() {
        int hashCode = this.serverTicketId.hashCode() * 31;
        long j = this.lastUsedAt;
        // Uses the usual 31-multiplier combination: serverTicketId's hash times 31, plus
        // Long.hashCode of lastUsedAt.
        return Long.hashCode(j) + hashCode;
    }
    @Override
    public final String toString() {
        return AppLog.builder(this.lastUsedAt, "IdMapEntry(serverTicketId=", this.serverTicketId, ", lastUsedAt=").append(")").toString();
    }
}
