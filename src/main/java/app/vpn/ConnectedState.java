/*
 * ConnectState for an established connection, recording the protocol and, when present, the batch
 * id and object id of the server used. Equality compares all three fields, with null ids allowed,
 * and hashCode folds them in the same order.
 */
package app.vpn;

import de.blinkt.openvpn.vpnservice.model.VpnProtocol;

import kotlin.jvm.internal.Intrinsics;

public final class ConnectedState extends ConnectState {
    public final VpnProtocol protocol;
    public final String v2RayBatchId;
    public final String v2RayObjectId;

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ConnectedState)) {
            return false;
        }
        ConnectedState connectedState = (ConnectedState) other;
        return this.protocol == connectedState.protocol && Intrinsics.areEqual(this.v2RayBatchId, connectedState.v2RayBatchId) && Intrinsics.areEqual(this.v2RayObjectId, connectedState.v2RayObjectId);
    }

    @Override
    public int hashCode() {
        // The protocol must be non-null, and null ids add 0. With hashes p, b and o the result is
        // (p*31 + b)*31 + o.
        int protocolHash = this.protocol.hashCode() * 31;
        String batchId = this.v2RayBatchId;
        int batchHash = (protocolHash + (batchId == null ? 0 : batchId.hashCode())) * 31;
        String objectId = this.v2RayObjectId;
        return batchHash + (objectId != null ? objectId.hashCode() : 0);
    }

    public String toString() {
        return "Connected(protocol=" + this.protocol + ", batchId=" + this.v2RayBatchId + ", objectId=" + this.v2RayObjectId + ")";
    }

    public ConnectedState(VpnProtocol protocol, String v2RayBatchId, String v2RayObjectId) {
        this.protocol = protocol;
        this.v2RayBatchId = v2RayBatchId;
        this.v2RayObjectId = v2RayObjectId;
    }
}
