/*
 * Probe result carrying a rung number and requested and actual strings; all three decide equality,
 * the hash and the printed form.
 */
package app.alwayson;

import kotlin.jvm.internal.Intrinsics;
import util.AppLog;

public final class Connected extends ProbeResult {
    public final int rung;
    public final String requested;
    public final String actual;

    public Connected(int rung, String requested, String actual) {
        super();
        this.rung = rung;
        this.requested = requested;
        this.actual = actual;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Connected)) {
            return false;
        }
        Connected other = (Connected) o;
        // Fields compare in the order rung, requested, actual; the strings go through
        // Intrinsics.areEqual, which treats two nulls as equal.
        if (rung != other.rung) {
            return false;
        }
        if (!Intrinsics.areEqual(requested, other.requested)) {
            return false;
        }
        if (!Intrinsics.areEqual(actual, other.actual)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from rung's hash times 31, folds in requested through AppLog.mix, then adds
        // actual's hash.
        int i = Integer.hashCode(rung) * 31;
        int e = AppLog.mix(requested, i, 31);
        return actual.hashCode() + e;
    }

    @Override
    public final String toString() {
        return AppLog.close(new StringBuilder("Connected(rung=").append(rung).append(", requested=").append(requested)
                .append(", actual="), actual, ")");
    }
}
