/*
 * Route state for composing a support message: a required origin plus optional last error, server
 * id, server name and protocol. equals, hashCode and toString all cover the same five fields, so
 * equal states hash equally.
 */
package support;

import route.ReminderPrefs;

import de.blinkt.openvpn.feature.support.api.dto.SupportOrigin;

import util.AppLog;
import kotlin.jvm.internal.Intrinsics;

public final class ComposeState extends ReminderPrefs {
    public final String lastError;
    public final SupportOrigin origin;
    public final String protocol;
    public final String serverId;
    public final String serverName;

    public ComposeState(SupportOrigin supportOrigin, String str, String str2, String str3, String str4) {
        super();
        // Only origin is passed to m_2.i; the four strings may be null, and equals and hashCode
        // handle null for each.
        Intrinsics.checkNotNullParameter(supportOrigin, "origin");
        this.origin = supportOrigin;
        this.lastError = str;
        this.serverId = str2;
        this.serverName = str3;
        this.protocol = str4;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ComposeState)) {
            return false;
        }
        ComposeState composeState = (ComposeState) obj;
        // origin is compared by reference, each string through m_2.b.
        if (this.origin != composeState.origin || !Intrinsics.areEqual(this.lastError, composeState.lastError) || !Intrinsics.areEqual(this.serverId, composeState.serverId) || !Intrinsics.areEqual(this.serverName, composeState.serverName) || !Intrinsics.areEqual(this.protocol, composeState.protocol)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A 31-multiplier fold: ((((origin*31 + lastError)*31 + serverId)*31 + serverName)*31 +
        // protocol), where a null string adds 0 and overflow wraps.
        int hash1 = this.origin.hashCode() * 31;
        String str = this.lastError;
        int hash2 = (hash1 + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.serverId;
        int hash3 = (hash2 + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.serverName;
        int hash4 = (hash3 + (str3 == null ? 0 : str3.hashCode())) * 31;
        String str4 = this.protocol;
        return hash4 + (str4 != null ? str4.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Produces Compose(origin=..., lastError=..., serverId=..., serverName=..., protocol=...)
        // with fields in declaration order.
        StringBuilder sb = new StringBuilder("Compose(origin=");
        sb.append(this.origin);
        sb.append(", lastError=");
        sb.append(this.lastError);
        sb.append(", serverId=");
        AppLog.append(sb, this.serverId, ", serverName=", this.serverName, ", protocol=");
        return AppLog.close(sb, this.protocol, ")");
    }
}
