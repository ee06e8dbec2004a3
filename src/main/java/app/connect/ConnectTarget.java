/*
 * Immutable description of one server to connect to. The batch id, country code and display name
 * are required, while the server id, object id and coordinates may be null.
 * ConnectTargets.toConnectTarget builds it from a Server. Equality and hashing cover all seven
 * fields, so two targets match only when every field matches, coordinates included.
 */
package app.connect;

import kotlin.jvm.internal.Intrinsics;


/**
 * A connectable target, derived from a server entry.
 */
public final class ConnectTarget {
  public final String batchId;
  public final String countryCode;
  public final String displayName;
  public final String serverId;
  public final String objectId;
  public final Double latitude;
  public final Double longitude;

  public ConnectTarget(String batchId, String countryCode, String displayName, String serverId, String objectId, Double latitude, Double longitude) {
    // Only the three required fields are checked. A null in any of them throws before any field is
    // set, so a constructed target always has them.
    Intrinsics.checkNotNullParameter(batchId, "batchId");
    Intrinsics.checkNotNullParameter(countryCode, "countryCode");
    Intrinsics.checkNotNullParameter(displayName, "displayName");
    this.batchId = batchId;
    this.countryCode = countryCode;
    this.displayName = displayName;
    this.serverId = serverId;
    this.objectId = objectId;
    this.latitude = latitude;
    this.longitude = longitude;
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

  public final Double getLatitude() {
    return this.latitude;
  }

  public final Double getLongitude() {
    return this.longitude;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof ConnectTarget)) {
      return false;
    } else {
      ConnectTarget that = (ConnectTarget) other;
      // Each pair goes through Intrinsics.areEqual, which treats two nulls as equal and otherwise
      // calls equals, so latitude and longitude compare as Double objects.
      if (!Intrinsics.areEqual(this.batchId, that.batchId)) {
        return false;
      } else if (!Intrinsics.areEqual(this.countryCode, that.countryCode)) {
        return false;
      } else if (!Intrinsics.areEqual(this.displayName, that.displayName)) {
        return false;
      } else if (!Intrinsics.areEqual(this.serverId, that.serverId)) {
        return false;
      } else if (!Intrinsics.areEqual(this.objectId, that.objectId)) {
        return false;
      } else if (!Intrinsics.areEqual(this.latitude, that.latitude)) {
        return false;
      } else {
        return Intrinsics.areEqual(this.longitude, that.longitude);
      }
    }
  }

  public final String getObjectId() {
    return this.objectId;
  }

  public final String getServerId() {
    return this.serverId;
  }

  @Override
  public final int hashCode() {
    int result = this.batchId.hashCode();
    result = result * 31 + this.countryCode.hashCode();
    result = result * 31 + this.displayName.hashCode();
    String sid = this.serverId;
    // A null field adds 0 to the hash, which agrees with equals treating two nulls as equal. For
    // example, two targets built from identical strings and no coordinates hash the same.
    result = result * 31 + (sid == null ? 0 : sid.hashCode());
    String oid = this.objectId;
    result = result * 31 + (oid == null ? 0 : oid.hashCode());
    Double lat = this.latitude;
    result = result * 31 + (lat == null ? 0 : lat.hashCode());
    Double lng = this.longitude;
    return result * 31 + (lng == null ? 0 : lng.hashCode());
  }

  @Override
  public final String toString() {
    return "ConnectTarget(batchId=" + this.batchId + ", countryCode=" + this.countryCode + ", displayName=" + this.displayName + ", serverId=" + this.serverId + ", objectId=" + this.objectId + ", lat=" + this.latitude + ", lng=" + this.longitude + ")";
  }
}
