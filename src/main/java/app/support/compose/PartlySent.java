/*
 * Value type for one ComposerNotice case: two instances are equal when they hold the same
 * MessageKind reference and the same reason.
 */
package app.support.compose;

import de.blinkt.openvpn.feature.support.api.dto.MessageKind;
import kotlin.jvm.internal.Intrinsics;

/** A ComposerNotice for a message that was only partly sent, with the kind and a reason. */
public final class PartlySent implements ComposerNotice {
    public final MessageKind kind;
    public final int reason;

    public PartlySent(MessageKind messageKind, int i) {
        // A null kind is rejected here, so hashCode can call kind.hashCode without a null check.
        Intrinsics.checkNotNullParameter(messageKind, "kind");
        this.kind = messageKind;
        this.reason = i;
    }

    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof PartlySent)) return false;
        PartlySent c = (PartlySent) obj;
        if (this.kind != c.kind) return false;
        if (this.reason != c.reason) return false;
        return true;
    }

    public final int hashCode() {
        // Integer.hashCode returns the value itself, so for reason 3 the hash is 3 plus 31 times
        // the kind's hash.
        return Integer.hashCode(this.reason) + (this.kind.hashCode() * 31);
    }

    public final String toString() {
        return "PartlySent(kind=" + this.kind + ", reason=" + this.reason + ")";
    }
}
