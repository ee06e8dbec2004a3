/*
 * Pairs a BestInBatchV2Response with the millisecond time at which it was stored, as an immutable
 * value whose equality, hash and text form cover both fields.
 */
package app.vpn;

import de.blinkt.openvpn.vpnservice.model.BestInBatchV2Response;
import kotlin.jvm.internal.Intrinsics;

/**
 * A batch response plus the time it was cached, in milliseconds.
 */
public final class CachedBatch {
    public final BestInBatchV2Response response;
    public final long cachedAtMs;

    public CachedBatch(BestInBatchV2Response response, long cachedAtMs) {
        this.response = response;
        this.cachedAtMs = cachedAtMs;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CachedBatch)) {
            return false;
        }
        CachedBatch cachedBatch = (CachedBatch) o;
        return Intrinsics.areEqual(this.response, cachedBatch.response)
                && this.cachedAtMs == cachedBatch.cachedAtMs;
    }

    public int hashCode() {
        // Calls response.hashCode() directly, so hashing needs a non-null response, while equals
        // uses the null-tolerant Intrinsics.areEqual; the timestamp hash is added to the response
        // hash times 31.
        return Long.hashCode(this.cachedAtMs) + (this.response.hashCode() * 31);
    }

    public String toString() {
        return "CachedBatch(response=" + this.response + ", cachedAtMs=" + this.cachedAtMs + ")";
    }
}
