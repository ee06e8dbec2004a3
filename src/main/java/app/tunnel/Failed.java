/*
 * Failure result holding a reason string; equality and hashing depend on that reason alone.
 */
package app.tunnel;

import util.MathUtils;

public final class Failed extends ClockSource {


    public final String reason;

    public Failed(String reason) {
        // The reason is stored as given, with no check applied.
        this.reason = reason;
    }


    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof Failed)) return false;
        Failed other = (Failed) object;
        return ci.m_2.b(this.reason, other.reason);
    }

    @Override
    public int hashCode() {
        return this.reason == null ? 0 : this.reason.hashCode();
    }


    @Override
    public String toString() {
        return MathUtils.concat("Failed(reason=", this.reason, ")");
    }

}
