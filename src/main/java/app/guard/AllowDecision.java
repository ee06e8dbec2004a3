/*
 * Value-type guard outcome that lets a request go ahead with a given batch id. Equality, hash and
 * text form all come from that id alone, so two allows for the same id compare equal.
 */
package app.guard;

import util.AppLog;
import kotlin.jvm.internal.Intrinsics;


public final class AllowDecision implements GuardDecision {

    public final String batchId;

    public AllowDecision(String batchId) {
        // A null id is rejected here, which is why hashCode can call batchId.hashCode directly.
        Intrinsics.checkNotNullParameter(batchId, "batchId");
        this.batchId = batchId;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AllowDecision)) {
            return false;
        } else {
            AllowDecision decision = (AllowDecision) other;
            return Intrinsics.areEqual(this.batchId, decision.batchId);
        }
    }

    @Override
    public final int hashCode() {
        return this.batchId.hashCode();
    }

    @Override
    public final String toString() {
        return AppLog.concat("Allow(batchId=", this.batchId, ")");
    }
}
