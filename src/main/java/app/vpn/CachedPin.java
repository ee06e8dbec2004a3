/*
 * Immutable value pairing a SHA-256 pin string with the time in milliseconds when it was fetched.
 * Two instances are equal only when both fields match.
 */
package app.vpn;

import kotlin.jvm.internal.Intrinsics;

public final class CachedPin {
    public final String sha256;
    public final long fetchedAtMs;

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CachedPin)) {
            return false;
        }
        CachedPin cachedPin = (CachedPin) other;
        return Intrinsics.areEqual(this.sha256, cachedPin.sha256) && this.fetchedAtMs == cachedPin.fetchedAtMs;
    }

    public int hashCode() {
        // Combines the fields with the usual multiplier of 31; sha256 must be non-null here,
        // although equals accepts null through Intrinsics.areEqual.
        return (this.sha256.hashCode() * 31) + Long.hashCode(this.fetchedAtMs);
    }

    public String toString() {
        return "CachedPin(sha256=" + this.sha256 + ", fetchedAtMs=" + this.fetchedAtMs + ")";
    }

    public CachedPin(String sha256, long fetchedAtMs) {
        this.sha256 = sha256;
        this.fetchedAtMs = fetchedAtMs;
    }
}
