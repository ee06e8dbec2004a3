/*
 * Conversation row for pending outgoing content, described by a message kind, a count and an
 * optional duration. Equality covers all three fields, and the hash is built from them in the same
 * order.
 */
package de.blinkt.openvpn.feature.support.ui.conversation;

import de.blinkt.openvpn.feature.support.api.dto.MessageKind;

import util.AppLog;
import kotlin.jvm.internal.Intrinsics;

/** A payload waiting to be sent: its kind, how many, and an optional duration in seconds. */
public final class Queued implements ConversationItem {
    public final MessageKind kind;
    public final int count;
    /**
     * A Double rather than a double, so a missing duration stays distinct from 0.0.
     */
    public final Double durationSec;

    public Queued(MessageKind kind, int count, Double durationSec) {
        Intrinsics.checkNotNullParameter(kind, "kind");
        this.kind = kind;
        this.count = count;
        this.durationSec = durationSec;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Queued)) {
            return false;
        }
        Queued queued = (Queued) other;
        // The kind is compared by reference, and the count numerically.
        if (this.kind != queued.kind) {
            return false;
        }
        if (this.count != queued.count) {
            return false;
        }
        // Double.equals compares bit patterns, so NaN equals NaN, but 0.0 and -0.0 differ.
        if (!Intrinsics.areEqual(this.durationSec, queued.durationSec)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Starts from kind.hashCode()*31 and combines count through AppLog.mix before adding the
        // duration's hash, where a null duration adds 0.
        int b = AppLog.mix(this.count, this.kind.hashCode() * 31, 31);
        Double d = this.durationSec;
        return b + (d == null ? 0 : d.hashCode());
    }

    @Override // java.lang.Object
    public final String toString() {
        return "Queued(kind=" + this.kind + ", count=" + this.count + ", durationSec=" + this.durationSec + ")";
    }
}
