/*
 * Immutable value holding the install referrer string and two timestamps in seconds, with
 * equality, hashing and text form built from all three fields. ReferrerFetcher creates instances
 * from the service's reply bundle.
 */
package app.installreferrer;

import util.AppLog;

import kotlin.jvm.internal.Intrinsics;

/**
 * Install referrer as returned by the Play Store's install referrer service.
 */
public final class ReferrerDetails {
    public final String raw;
    public final long referrerClickSeconds;
    public final long installBeginSeconds;

    public ReferrerDetails(long referrerClickSeconds, long installBeginSeconds, String raw) {
        this.raw = raw;
        this.referrerClickSeconds = referrerClickSeconds;
        this.installBeginSeconds = installBeginSeconds;
    }

    /**
     * Two details are equal only when raw matches, compared null-aware, and both timestamps match
     * exactly.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReferrerDetails)) {
            return false;
        }
        ReferrerDetails referrerDetails = (ReferrerDetails) obj;
        if (!Intrinsics.areEqual(this.raw, referrerDetails.raw)) {
            return false;
        }
        if (this.referrerClickSeconds != referrerDetails.referrerClickSeconds) {
            return false;
        }
        return this.installBeginSeconds == referrerDetails.installBeginSeconds;
    }

    /**
     * Uses the same three fields as equals, so equal objects give equal hashes.
     */
    public final int hashCode() {
        int hash = AppLog.hash(this.raw.hashCode() * 31, 31, this.referrerClickSeconds);
        return Long.hashCode(this.installBeginSeconds) + hash;
    }

    /**
     * Appends the install start time after whatever AppLog.builder produces from raw and the click
     * time.
     */
    public final String toString() {
        StringBuilder sb = AppLog.builder(this.referrerClickSeconds, "Referrer(raw=", this.raw, ", referrerClickSeconds=");
        sb.append(", installBeginSeconds=");
        sb.append(this.installBeginSeconds);
        sb.append(")");
        return sb.toString();
    }
}
