/*
 * Immutable TvState recording a chosen location together with the protocol it is unavailable for.
 * Equality and hashing cover both fields.
 */
package app.tv.home;

import app.tv.TvLocation;

import kotlin.jvm.internal.Intrinsics;

/** State when the chosen location is unavailable for the protocol. */
public final class Unavailable implements TvState {

    /**
     * equals accepts null here through areEqual, but hashCode calls choice.hashCode directly.
     */
    public final TvLocation choice;
    public final String protocol;

    public Unavailable(TvLocation choice, String protocol) {
        this.choice = choice;
        this.protocol = protocol;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Unavailable)) {
            return false;
        }
        Unavailable unavailable = (Unavailable) object;
        // Both the location and the protocol must match for two states to be equal.
        if (!Intrinsics.areEqual(this.choice, unavailable.choice)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.protocol, unavailable.protocol)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The choice hash is multiplied by 31 and the protocol hash is added.
        return this.protocol.hashCode() + this.choice.hashCode() * 31;
    }

    @Override
    public final String toString() {
        return "Unavailable(choice=" + this.choice + ", protocol=" + this.protocol + ")";
    }
}
