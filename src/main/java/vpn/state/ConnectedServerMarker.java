/*
 * Immutable value holding the server identity that the store publishes, with equality and hashing
 * over all three fields so that identical markers compare equal.
 */
package vpn.state;

import util.AppLog;



/** Identity of the connected server: object id, country code and paused flag. */
public final class ConnectedServerMarker {
    public final boolean paused;
    public final String objectId;
    public final String countryCode;

    public ConnectedServerMarker(String objectId, String countryCode, boolean paused) {
        this.objectId = objectId;
        this.countryCode = countryCode;
        this.paused = paused;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ConnectedServerMarker)) return false;
        ConnectedServerMarker that = (ConnectedServerMarker) other;
        // The comparison is null-safe, so two null ids count as equal.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(objectId, that.objectId)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(countryCode, that.countryCode)) return false;
        return paused == that.paused;
    }

    /**
     * Folds the fields with multiplier 31, counting null as 0; when both strings are null and
     * paused is false, the result is (0*31+0)*31 plus Boolean.hashCode(false), which is 1237.
     */
    @Override
    public int hashCode() {
        int hash = (objectId == null ? 0 : objectId.hashCode()) * 31;
        hash = (hash + (countryCode != null ? countryCode.hashCode() : 0)) * 31;
        return hash + Boolean.hashCode(paused);
    }

    @Override
    public String toString() {
        return AppLog.close(AppLog.builder("Marker(objectId=", objectId, ", countryCode=", countryCode, ", isPaused="), paused, ")");
    }
}
