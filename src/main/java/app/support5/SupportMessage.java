/*
 * Immutable value type for one support conversation message, with field-by-field equals, a
 * matching hashCode and a readable toString. Besides id, author, kind, text, attachments and
 * createdAt, equality also covers the pending and failed flags and outboxItemId. Two copies of a
 * message therefore differ if only their pending flag differs.
 */
package app.support5;

import de.blinkt.openvpn.feature.support.api.dto.MessageAuthor;
import de.blinkt.openvpn.feature.support.api.dto.MessageKind;

import util.AppLog;

import java.time.Instant;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class SupportMessage {
    public final List<SupportAttachment> attachments;
    public final MessageAuthor author;
    public final Instant createdAt;
    public final boolean failed;
    public final String id;
    public final MessageKind kind;
    public final String outboxItemId;
    public final boolean pending;
    public final String text;

    public SupportMessage(String id, MessageAuthor author, MessageKind kind, String text, List attachments, Instant createdAt, boolean pending, boolean failed, String outboxItemId) {
        // Only id, author, kind and attachments are null-checked; text, createdAt and outboxItemId
        // are accepted as null.
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(author, "author");
        Intrinsics.checkNotNullParameter(kind, "kind");
        Intrinsics.checkNotNullParameter(attachments, "attachments");
        this.id = id;
        this.author = author;
        this.kind = kind;
        this.text = text;
        // The list is stored as given, not copied, so later changes to the caller's list show
        // through this message and its equality.
        this.attachments = attachments;
        this.createdAt = createdAt;
        this.pending = pending;
        this.failed = failed;
        this.outboxItemId = outboxItemId;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof SupportMessage)) {
            return false;
        }
        SupportMessage supportMessage = (SupportMessage)object;
        // Checks run in field order and stop at the first difference. author and kind are compared
        // by reference rather than with equals.
        if (!Intrinsics.areEqual(this.id, supportMessage.id)) {
            return false;
        }
        if (this.author != supportMessage.author) {
            return false;
        }
        if (this.kind != supportMessage.kind) {
            return false;
        }
        if (!Intrinsics.areEqual(this.text, supportMessage.text)) {
            return false;
        }
        // List equality compares elements one by one with their own equals, so attachments decide
        // whether two messages match here.
        if (!Intrinsics.areEqual(this.attachments, supportMessage.attachments)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.createdAt, supportMessage.createdAt)) {
            return false;
        }
        if (this.pending != supportMessage.pending) {
            return false;
        }
        if (this.failed != supportMessage.failed) {
            return false;
        }
        return Intrinsics.areEqual(this.outboxItemId, supportMessage.outboxItemId);
    }

    @Override
    public final int hashCode() {
        // Each field is folded into a multiply-by-31 chain in the same order as equals. A null
        // text or outboxItemId contributes 0, so two messages that differ only by null versus
        // absent text hash the same.
        int n = this.id.hashCode() * 31;
        int n2 = (this.author.hashCode() + n) * 31;
        int n3 = (this.kind.hashCode() + n2) * 31;
        String string = this.text;
        int n4 = AppLog.hash((n3 + (string == null ? 0 : string.hashCode())) * 31, 31, this.attachments);
        int n5 = AppLog.hash(AppLog.hash((this.createdAt.hashCode() + n4) * 31, 31, this.pending), 31, this.failed);
        string = this.outboxItemId;
        // outboxItemId is added last without a further multiply by 31.
        return n5 + (string != null ? string.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Fields print as name=value pairs in constructor order, starting with id, so a message
        // with no outbox item shows outboxItemId last.
        StringBuilder stringBuilder = new StringBuilder("SupportMessage(id=");
        stringBuilder.append(this.id);
        stringBuilder.append(", author=");
        stringBuilder.append(this.author);
        stringBuilder.append(", kind=");
        stringBuilder.append(this.kind);
        stringBuilder.append(", text=");
        stringBuilder.append(this.text);
        stringBuilder.append(", attachments=");
        stringBuilder.append(this.attachments);
        stringBuilder.append(", createdAt=");
        stringBuilder.append(this.createdAt);
        stringBuilder.append(", pending=");
        stringBuilder.append(this.pending);
        stringBuilder.append(", failed=");
        stringBuilder.append(this.failed);
        stringBuilder.append(", outboxItemId=");
        return AppLog.close(stringBuilder, this.outboxItemId, ")");
    }
}
