/*
 * Immutable record of the connection in use: server id, name and country code, protocol, object
 * and batch ids, and optional coordinates. Two snapshots are equal only when all eight fields
 * match, and hashCode combines the same eight fields, so equal snapshots hash alike.
 */
package app.vpn;

import de.blinkt.openvpn.vpnservice.model.VpnProtocol;
import kotlin.jvm.internal.Intrinsics;

public final class ConnectedSnapshot {
    public final String serverId;
    public final String serverName;
    public final String countryCode;
    public final VpnProtocol protocol;
    public final String objectId;
    public final String batchId;
    public final Double latitude;
    public final Double longitude;

    public ConnectedSnapshot(String serverId, String serverName, String countryCode, VpnProtocol protocol, String objectId, String batchId, Double latitude, Double longitude) {
        this.serverId = serverId;
        this.serverName = serverName;
        this.countryCode = countryCode;
        this.protocol = protocol;
        this.objectId = objectId;
        this.batchId = batchId;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConnectedSnapshot)) {
            return false;
        }
        ConnectedSnapshot connectedSnapshot = (ConnectedSnapshot) obj;
        // String and Double fields are compared with Intrinsics.areEqual, so two nulls count as
        // equal; protocol is compared by reference with ==.
        return Intrinsics.areEqual(this.serverId, connectedSnapshot.serverId) && Intrinsics.areEqual(this.serverName, connectedSnapshot.serverName) && Intrinsics.areEqual(this.countryCode, connectedSnapshot.countryCode) && this.protocol == connectedSnapshot.protocol && Intrinsics.areEqual(this.objectId, connectedSnapshot.objectId) && Intrinsics.areEqual(this.batchId, connectedSnapshot.batchId) && Intrinsics.areEqual(this.latitude, connectedSnapshot.latitude) && Intrinsics.areEqual(this.longitude, connectedSnapshot.longitude);
    }

    public int hashCode() {
        // A 31-multiplier chain in field order: each step adds one field's hash (0 for a null
        // nullable field) and multiplies by 31, except longitude, which is added last
        // unmultiplied. serverId and protocol are dereferenced without a null check, so hashing
        // needs both non-null.
        int hashCode = this.serverId.hashCode() * 31;
        String str = this.serverName;
        int hashCode2 = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        String str1 = this.countryCode;
        int hashCode3 = (hashCode2 + (str1 != null ? str1.hashCode() : 0)) * 31;
        
        int hashCode4 = (this.protocol.hashCode() + hashCode3) * 31;

        String str2 = this.objectId;
        int hashCode5 = (hashCode4 + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.batchId;
        int hashCode6 = (hashCode5 + (str3 != null ? str3.hashCode() : 0)) * 31;
        int hashCode7 = (hashCode6 + (this.latitude != null ? this.latitude.hashCode() : 0)) * 31;
        return hashCode7 + (this.longitude != null ? this.longitude.hashCode() : 0);
    }

    public String toString() {
        return "ConnectedSnapshot(serverId=" + this.serverId + ", serverName=" + this.serverName + ", countryCode=" + this.countryCode + ", protocol=" + this.protocol + ", objectId=" + this.objectId + ", batchId=" + this.batchId + ", latitude=" + this.latitude + ", longitude=" + this.longitude + ")";
    }
}
