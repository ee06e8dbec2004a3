/*
 * Immutable TvState that carries the ConnectTarget to use when connecting. Equality and hashing
 * follow the target alone.
 */
package app.tv.home;

import app.connect.ConnectTarget;
import kotlin.jvm.internal.Intrinsics;

/** State with a connect target ready. */
public final class Ready implements TvState {

    /**
     * Its hashCode is used directly, so it is expected to be non-null.
     */
    public final ConnectTarget target;

    public Ready(ConnectTarget target) {
        this.target = target;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Ready)) {
            return false;
        }
        Ready ready = (Ready) object;
        // Two Ready states are equal whenever their targets are equal by equals.
        if (!Intrinsics.areEqual(this.target, ready.target)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.target.hashCode();
    }

    @Override
    public final String toString() {
        return "Ready(target=" + this.target + ")";
    }
}
