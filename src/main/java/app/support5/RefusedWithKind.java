/*
 * Enqueue outcome that pairs a required AppError with an optional MessageKind. Equality needs
 * equal errors and the same kind by identity. The hash is 31 times the error hash plus the kind
 * hash, or 0 when the kind is null.
 */
package app.support5;

import de.blinkt.openvpn.feature.support.api.dto.MessageKind;
import app.error.AppError;
import kotlin.jvm.internal.Intrinsics;

public final class RefusedWithKind extends EnqueueResult {
    public final AppError error;
    public final MessageKind refusedKind;

    public RefusedWithKind(AppError appError, MessageKind messageKind) {
        Intrinsics.checkNotNullParameter(appError, "error");
        this.error = appError;
        this.refusedKind = messageKind;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RefusedWithKind)) {
            return false;
        }
        RefusedWithKind refused = (RefusedWithKind) obj;
        if (!Intrinsics.areEqual(this.error, refused.error)) {
            return false;
        }
        return this.refusedKind == refused.refusedKind;
    }

    @Override
    public final int hashCode() {
        int errorHash = this.error.hashCode() * 31;
        MessageKind messageKind = this.refusedKind;
        return errorHash + (messageKind == null ? 0 : messageKind.hashCode());
    }

    @Override
    public final String toString() {
        // The printed name is Refused, the same as the Refused outcome, so only the added
        // refusedKind part tells the two apart in logs.
        return "Refused(error=" + this.error + ", refusedKind=" + this.refusedKind + ")";
    }
}
