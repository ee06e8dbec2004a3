/*
 * Value describing the confirmation shown after sending feedback: a headline kind and whether a
 * reply promise is shown.
 */
package app.feedback;

import util.AppLog;

public final class Confirmation {
    public final MessageKind2 headline;
    public final boolean showsReplyPromise;

    public Confirmation(MessageKind2 messageKind2, boolean z) {
        this.headline = messageKind2;
        this.showsReplyPromise = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Confirmation)) {
            return false;
        }
        Confirmation confirmation = (Confirmation) obj;
        // headline is compared by identity, so equal confirmations must share the same
        // MessageKind2 instance.
        return this.headline == confirmation.headline && this.showsReplyPromise == confirmation.showsReplyPromise;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.showsReplyPromise) + AppLog.hash(this.headline.hashCode() * 31, 31, true);
    }

    @Override
    public final String toString() {
        // The see-under-support part is printed as a fixed true; it is not a field and takes no
        // part in equals.
        return "Confirmation(headline=" + this.headline + ", showsSeeUnderSupport=true, showsReplyPromise=" + this.showsReplyPromise + ")";
    }
}
