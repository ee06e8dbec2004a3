/*
 * Value holder for a server's id, name and country code, with field-by-field equality, a matching
 * hash and a readable toString. serverId may be null, while serverName and countryCode are checked
 * for null at construction.
 */
package app.home;

import util.AppLog;
import kotlin.jvm.internal.Intrinsics;

public final class ServerInfo {
    public final String serverId;
    public final String serverName;
    public final String countryCode;

    public ServerInfo(String str, String str2, String str3) {
        Intrinsics.checkNotNullParameter(str2, "serverName");
        Intrinsics.checkNotNullParameter(str3, "countryCode");
        this.serverId = str;
        this.serverName = str2;
        this.countryCode = str3;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ServerInfo)) {
            return false;
        }
        ServerInfo serverInfo = (ServerInfo) obj;
        if (!Intrinsics.areEqual(this.serverId, serverInfo.serverId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.serverName, serverInfo.serverName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.countryCode, serverInfo.countryCode)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Mixes serverId's hash (0 when null) times 31 with serverName via AppLog.mix, then adds
        // countryCode's hash. Every field that equals compares feeds into the hash.
        int e = AppLog.mix(this.serverName, (this.serverId == null ? 0 : this.serverId.hashCode()) * 31, 31);
        return this.countryCode.hashCode() + e;
    }

    @Override
    public final String toString() {
        return AppLog.close(AppLog.builder("ServerInfo(serverId=", this.serverId, ", serverName=", this.serverName, ", countryCode="), this.countryCode, ")");
    }
}
