/*
 * Value object that pairs an optional HTTP status with the probe's elapsed milliseconds; equality
 * and hashing use both fields.
 */
package app.tunnel;

import kotlin.jvm.internal.Intrinsics;

/**
 * Captures the response code plus elapsed time for a single probe request.
 */
public final class ProbeOutcome {
    // Null status means the request itself failed; otherwise it holds the
    // HTTP status code of the response.
    public final Integer status;

    /**
     * Whole milliseconds from the start of the request to its callback.
     */
    public final long latencyMs;

    public ProbeOutcome(Integer status, long latencyMs) {
        this.status = status;
        this.latencyMs = latencyMs;
    }


    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof ProbeOutcome)) return false;
        ProbeOutcome other = (ProbeOutcome) object;
        if (!Intrinsics.areEqual(status, other.status)) return false;
        return latencyMs == other.latencyMs;
    }

    @Override
    public int hashCode() {
        // A null status hashes as 0; status 200 with latency 5 gives 200 * 31 + 5 = 6205.
        int status = ((this.status == null ? 0 : this.status.hashCode()) * 31);
        return Long.hashCode(latencyMs) + status;
    }


    @Override
    public String toString() {
        return "ProbeOutcome(status=" + this.status + ", latencyMs=" + this.latencyMs + ")";
    }
}
