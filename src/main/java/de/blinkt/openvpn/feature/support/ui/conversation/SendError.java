/*
 * Value object for a failed send: a string resource id to show and an optional refused kind,
 * stored as a nullable Integer.
 */
package de.blinkt.openvpn.feature.support.ui.conversation;

import io.securevpn.android.R;
import kotlin.jvm.internal.Intrinsics;

/** A failed send: the message resource to show and the refused kind, if any. */
public final class SendError {
    public final int messageResId;
    public final Integer refusedKind;

    public SendError() {
        // The no-arg form uses R.string.support_conv_send_failed with no refused kind.
        this(R.string.support_conv_send_failed, null);
    }

    public SendError(int messageResId, Integer refusedKind) {
        this.messageResId = messageResId;
        this.refusedKind = refusedKind;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SendError)) {
            return false;
        }
        SendError sendError = (SendError) other;
        // The resource ids are compared as ints, and refusedKind through Intrinsics.areEqual, so
        // two nulls match.
        if (this.messageResId != sendError.messageResId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.refusedKind, sendError.refusedKind)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Integer.hashCode returns the value itself, so messageResId 5 with refusedKind 2 hashes
        // to 5*31 + 2 = 157, and with refusedKind null to 155.
        int hashCode = Integer.hashCode(this.messageResId) * 31;
        Integer num = this.refusedKind;
        return hashCode + (num == null ? 0 : num.hashCode());
    }

    @Override // java.lang.Object
    public final String toString() {
        // Prints the numeric resource id under the label message, not the resolved text.
        return "SendError(message=" + this.messageResId + ", refusedKind=" + this.refusedKind + ")";
    }
}
