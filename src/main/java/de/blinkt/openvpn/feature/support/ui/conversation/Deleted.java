/*
 * Conversation row standing for a deleted message, identified only by its message kind.
 */
package de.blinkt.openvpn.feature.support.ui.conversation;

import de.blinkt.openvpn.feature.support.api.dto.MessageKind;
import kotlin.jvm.internal.Intrinsics;

/** A deleted message of the given kind. */
public final class Deleted implements ConversationItem {

    public final MessageKind kind;

    public Deleted(MessageKind kind) {
        // The check throws before the field is set, so hashCode never meets a null kind.
        Intrinsics.checkNotNullParameter(kind, "kind");
        this.kind = kind;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Deleted)) {
            return false;
        }
        Deleted deleted = (Deleted) other;
        // Kinds are compared by reference, so any two Deleted rows of the same kind are equal.
        return this.kind == deleted.kind;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.kind.hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        return "Deleted(kind=" + this.kind + ")";
    }
}
