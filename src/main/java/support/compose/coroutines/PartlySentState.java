/*
 * Composer effect saying that a message of a given kind was only partly sent, along with an
 * integer reason code; two instances are equal when both fields match.
 */
package support.compose.coroutines;

import de.blinkt.openvpn.feature.support.api.dto.MessageKind;

public final class PartlySentState implements ComposerEffect {
    public final MessageKind kind;
    public final int reason;

    public PartlySentState(MessageKind messageKind, int reason) {
        // kind must be non-null because hashCode dereferences it, while reason is stored without
        // any range check.
        util.Checks.checkNotNull("kind", messageKind);
        this.kind = messageKind;
        this.reason = reason;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PartlySentState)) {
            return false;
        }
        PartlySentState partlySentState = (PartlySentState) other;
        if (this.kind != partlySentState.kind) {
            return false;
        }
        if (this.reason != partlySentState.reason) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Computed as kind's hash times 31 plus reason's hash; for example, reason 3 adds 3 to 31
        // times kind's hash.
        return Integer.hashCode(this.reason) + (this.kind.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "PartlySent(kind=" + this.kind + ", reason=" + this.reason + ")";
    }
}
