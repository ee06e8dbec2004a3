/*
 * Immutable record of what is needed to connect to one server: a required batch id, country code
 * and display name, optional server and object ids, and optional coordinates. The constructor
 * rejects null for the three required strings only, so the other four may be null. Equality and
 * hashing cover all seven fields in declaration order, treating null as equal to null and hashing
 * it as zero, so two targets match only when every field matches.
 */
package app.server;

import kotlin.Triple;
import kotlin.jvm.internal.Intrinsics;


public final class ConnectTarget {

    public final String batchId;

    public final String countryCode;

    public final String displayName;

    /**
     * May be null; toConnectTarget in ServerBatches fills it from the object id or, when that is
     * null, from the numeric server id as text.
     */
    public final String serverId;

    public final String objectId;

    /**
     * Boxed Double so a missing coordinate is null rather than a numeric placeholder; lng below
     * follows the same rule.
     */
    public final Double lat;

    public final Double lng;

    public ConnectTarget(String batchId, String countryCode, String displayName, String serverId, String objectId, Double lat, Double lng) {
        // Only these three are checked, and a null among them throws before any field is assigned.
        Intrinsics.checkNotNullParameter(batchId, "batchId");
        Intrinsics.checkNotNullParameter(countryCode, "countryCode");
        Intrinsics.checkNotNullParameter(displayName, "displayName");
        this.batchId = batchId;
        this.countryCode = countryCode;
        this.displayName = displayName;
        this.serverId = serverId;
        this.objectId = objectId;
        this.lat = lat;
        this.lng = lng;
    }

    public final String getBatchId() {
        return this.batchId;
    }

    public final String getCountryCode() {
        return this.countryCode;
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    public final Double getLat() {
        return this.lat;
    }

    public final Double getLng() {
        return this.lng;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConnectTarget)) {
            return false;
        }
        ConnectTarget connectTarget = (ConnectTarget) obj;
        if (!Intrinsics.areEqual(this.batchId, connectTarget.batchId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.countryCode, connectTarget.countryCode)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.displayName, connectTarget.displayName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.serverId, connectTarget.serverId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.objectId, connectTarget.objectId)) {
            return false;
        }
        // Double.equals compares bit patterns, so NaN equals NaN here while 0.0 and -0.0 differ,
        // unlike the primitive == operator.
        if (!Intrinsics.areEqual(this.lat, connectTarget.lat)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.lng, connectTarget.lng)) {
            return false;
        }
        return true;
    }

    public final String getObjectId() {
        return this.objectId;
    }

    public final String getServerId() {
        return this.serverId;
    }

    @Override
    public final int hashCode() {
        int hashCode = (this.batchId.hashCode() + 0) * 31;
        int hashCode2 = (this.countryCode.hashCode() + hashCode) * 31;
        int hashCode3 = (this.displayName.hashCode() + hashCode2) * 31;
        String serverId = this.serverId;
        // The nullable ids contribute 0 when absent, which keeps the hash consistent with the
        // null-aware equality above; each step multiplies the running total by 31 before adding
        // the next field.
        int hashCode4 = (((hashCode3 + (serverId == null ? 0 : serverId.hashCode())) * 31) + (this.objectId == null ? 0 : this.objectId.hashCode())) * 31;
        Double lat = this.lat;
        return ((hashCode4 + (lat == null ? 0 : lat.hashCode())) * 31) + (this.lng != null ? this.lng.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ConnectTarget(batchId=");
        sb.append(this.batchId);
        sb.append(", countryCode=");
        sb.append(this.countryCode);
        sb.append(", displayName=");
        sb.append(this.displayName);
        sb.append(", serverId=");
        sb.append(this.serverId);
        sb.append(", objectId=");
        sb.append(this.objectId);
        sb.append(", lat=");
        sb.append(this.lat);
        sb.append(", lng=");
        sb.append(this.lng);
        sb.append(")");
        return sb.toString();
    }
}
