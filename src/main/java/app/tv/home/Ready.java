package app.tv.home;

import app.connect.ConnectTarget;

/** State with a connect target ready. */
public final class Ready implements TvState {

    public final ConnectTarget target;

    /**
     * target must be non-null because hashCode dereferences it.
     */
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
        if (!ri.k_2.b(this.target, ready.target)) {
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
