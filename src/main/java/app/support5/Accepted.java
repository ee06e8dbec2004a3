/*
 * Success outcome of a send that carries the ticket id returned by the server. Equality and hash
 * use only that id, and toString renders it as Accepted(serverTicketId=...).
 */
package app.support5;

import util.AppLog;
import kotlin.jvm.internal.Intrinsics;

public final class Accepted extends SendOutcome {
    public final String serverTicketId;

    public Accepted(String serverTicketId) {
        this.serverTicketId = serverTicketId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Accepted)) {
            return false;
        }
        // areEqual is null-safe, so two null ids count as equal.
        return Intrinsics.areEqual(this.serverTicketId, ((Accepted) obj).serverTicketId);
    }

    @Override
    public final int hashCode() {
        return this.serverTicketId.hashCode();
    }

    @Override
    public final String toString() {
        return AppLog.concat(
                "Accepted(serverTicketId=", this.serverTicketId, ")");
    }
}
