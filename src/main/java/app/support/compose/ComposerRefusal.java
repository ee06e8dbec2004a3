/*
 * Value object for a refused composer message: its kind, an int reason, and whether an earlier
 * message was sent. The constructor rejects a null kind, which hashCode relies on.
 */
package app.support.compose;

import de.blinkt.openvpn.feature.support.api.dto.MessageKind;
import util.AppLog;

public final class ComposerRefusal {

    public ComposerRefusal(MessageKind kind, int reason, boolean earlierSent) {

        super();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(kind, "kind");
        this.kind = kind;
        this.reason = reason;
        this.earlierSent = earlierSent;
    }

    public String toString() {
        return "ComposerRefusal(kind=" + this.kind + ", reason=" + this.reason + ", earlierSent=" + this.earlierSent + ")";
    }

    public int hashCode() {

        int result = this.kind.hashCode() * 31;
        // The chain starts with kind's hash times 31, passes reason, that value and 31 through
        // AppLog.mix, then adds the boolean's hash.
        int combined = AppLog.mix(this.reason, result, 31);
        return Boolean.hashCode(this.earlierSent) + combined;
    }

    public boolean equals(Object obj) {

        if (this == obj) {

            return true;
        }

        if (!(obj instanceof ComposerRefusal)) {

            return false;
        }

        ComposerRefusal refusal = (ComposerRefusal)obj;
        // kind is compared by identity; reason and earlierSent are compared by value.
        if (this.kind != refusal.kind) {

            return false;
        }

        if (this.reason != refusal.reason) {

            return false;
        }

        if (this.earlierSent != refusal.earlierSent) {

            return false;
        }

        return true;
    }

    public final MessageKind kind;
    public final int reason;
    public final boolean earlierSent;
}
