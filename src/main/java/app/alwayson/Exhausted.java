/*
 * Probe result recording a count of rungs tried and the last reason given, which may be null;
 * equals, hashCode and toString all use these two fields.
 */
package app.alwayson;

import kotlin.jvm.internal.Intrinsics;

/** No rung on the ladder produced a connection. */
public final class Exhausted extends ProbeResult {
    public final int tried;
    public final String lastReason;

    public Exhausted(int tried, String lastReason) {
        this.tried = tried;
        this.lastReason = lastReason;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Exhausted)) {
            return false;
        }
        Exhausted other = (Exhausted) o;
        if (tried != other.tried) {
            return false;
        }
        if (!Intrinsics.areEqual(lastReason, other.lastReason)) {
            // Intrinsics.areEqual treats two null reasons as equal.
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int i = Integer.hashCode(tried) * 31;
        String lastReason = this.lastReason;
        // A null lastReason contributes 0, so Exhausted(3, null) hashes to Integer.hashCode(3) *
        // 31 = 93.
        return i + (lastReason == null ? 0 : lastReason.hashCode());
    }

    @Override
    public final String toString() {
        return "Exhausted(tried=" + tried + ", lastReason=" + lastReason + ")";
    }
}
