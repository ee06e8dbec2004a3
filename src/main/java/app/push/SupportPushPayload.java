/*
 * Value holder for a parsed support push whose three nullable strings drive equals, hashCode and
 * toString; payloadKeys lists the data keys vmp_type, ticket_id and deep_link, though only
 * ticketId has a matching field.
 */
package app.push;

import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import util.AppLog;

/** Parsed support push: ticket id, title and body, each possibly null. */
public final class SupportPushPayload {
    /** Data keys of a support push. */
    public static final List payloadKeys = CollectionsKt.listOf(new String[]{"vmp_type", "ticket_id", "deep_link"});
    public final String ticketId;
    public final String title;
    public final String body;

    public SupportPushPayload(String ticketId, String title, String body) {
        this.ticketId = ticketId;
        this.title = title;
        this.body = body;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SupportPushPayload)) {
            return false;
        }
        SupportPushPayload other = (SupportPushPayload) o;
        // Intrinsics.areEqual treats two nulls as equal, so payloads with all fields null compare
        // equal.
        if (!Intrinsics.areEqual(ticketId, other.ticketId)) {
            return false;
        }
        if (!Intrinsics.areEqual(title, other.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(body, other.body)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String ticketId = this.ticketId;
        // Null fields contribute 0: for ticketId null, title null and body "a" the result is (0 *
        // 31 + 0) * 31 + 97 = 97.
        int i = (ticketId == null ? 0 : ticketId.hashCode()) * 31;
        String title = this.title;
        int i1 = (i + (title == null ? 0 : title.hashCode())) * 31;
        String body = this.body;
        return i1 + (body != null ? body.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return AppLog.close(AppLog.builder("SupportPushPayload(ticketId=", ticketId, ", title=", title, ", body="), body, ")");
    }
}
