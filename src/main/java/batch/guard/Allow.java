/*
 * Guard decision that lets a batch through, naming the batch to use, which may differ from the one
 * requested when a free batch was picked instead. The id must be non-null, and equality and hash
 * depend on it alone.
 */
package batch.guard;

import util.AppLog;


public final class Allow implements BatchDecision {

    public final String batchId;

    public Allow(String batchId) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(batchId, "batchId");
        this.batchId = batchId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Allow)) {
            return false;
        }
        Allow other = (Allow) obj;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(batchId, other.batchId)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return batchId.hashCode();
    }

    @Override
    public String toString() {
        return AppLog.concat("Allow(batchId=", batchId, ")");
    }
}
