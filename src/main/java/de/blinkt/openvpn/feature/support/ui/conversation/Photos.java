/*
 * Conversation row holding a list of photo attachments; its equality and hash come from that list
 * alone.
 */
package de.blinkt.openvpn.feature.support.ui.conversation;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

/** A group of photo attachments shown as one row. */
public final class Photos implements ConversationItem {
    public final List attachments;

    public Photos(List attachments) {
        // The list is not checked here, but hashCode calls attachments.hashCode(), so it must not
        // be null.
        this.attachments = attachments;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Photos)) {
            return false;
        }
        // Lists compare element by element in order, so the same photos in another order make a
        // different row.
        if (!Intrinsics.areEqual(this.attachments, ((Photos) other).attachments)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.attachments.hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        return "Photos(attachments=" + this.attachments + ")";
    }
}
