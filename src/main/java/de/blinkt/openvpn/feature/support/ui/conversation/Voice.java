/*
 * Conversation row holding a single voice attachment; its equality and hash delegate to
 * SupportAttachment.
 */
package de.blinkt.openvpn.feature.support.ui.conversation;

import app.support5.SupportAttachment;
import kotlin.jvm.internal.Intrinsics;

public final class Voice implements ConversationItem {
    public final SupportAttachment attachment;

    public Voice(SupportAttachment supportAttachment) {
        // Not checked here, but hashCode dereferences the attachment, so it must not be null.
        this.attachment = supportAttachment;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // A Voice is never equal to a Video row, even when both hold the same attachment, because
        // of this type test.
        if (!(other instanceof Voice)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.attachment, ((Voice) other).attachment)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.attachment.hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        return "Voice(attachment=" + this.attachment + ")";
    }
}
