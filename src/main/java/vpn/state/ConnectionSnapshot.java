/*
 * Immutable record of one published connection status, built by VpnConnectionState on each update,
 * reset and kill-switch change. The full constructor takes every value. The flag-driven
 * constructor leaves the server ids, country code and protocol null and can default the rest,
 * which the initial and reset snapshots rely on. Equality and hashing cover every field, the
 * timestamp included.
 */
package vpn.state;

import util.AppLog;



public final class ConnectionSnapshot {
    public final String countryCode;
    /**
     * Wall-clock milliseconds when the snapshot was built, or 0 for the initial one.
     */
    public final long updatedAt;
    public final String protocol;
    public final String serverId;
    public final String serverName;
    public final String lastError;
    public final String selectedServerId;
    public final boolean paused;
    public final boolean killSwitchEngaged;
    public final ConnectionStatus2 state;

    public ConnectionSnapshot(String serverId, String selectedServerId, String serverName, String countryCode,
                              ConnectionStatus2 state, boolean paused, long updatedAt, String lastError,
                              String protocol, boolean killSwitchEngaged) {
        // The status is the only field that must be non-null.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(state, "state");
        this.serverId = serverId;
        this.selectedServerId = selectedServerId;
        this.serverName = serverName;
        this.countryCode = countryCode;
        this.state = state;
        this.paused = paused;
        this.updatedAt = updatedAt;
        this.lastError = lastError;
        this.protocol = protocol;
        this.killSwitchEngaged = killSwitchEngaged;
    }

    /**
     * Each set bit of defaultFlags replaces the matching argument with its default. The server ids, country
     * code and protocol are always null.
     */
    public ConnectionSnapshot(String serverName, ConnectionStatus2 state, boolean paused, long updatedAt,
                              String lastError, boolean killSwitchEngaged, int defaultFlags) {
        // The flags are tested before the main constructor's null check, so the initial snapshot
        // can pass a null state with bit 16 set and get DISCONNECTED. With 1023 every tested bit
        // is set, giving a null name, not paused, time 0, no error and the kill switch off. With
        // 256 no tested bit is set, so all arguments pass through.
        this(null, null, (defaultFlags & 4) != 0 ? null : serverName, null,
                (defaultFlags & 16) != 0 ? ConnectionStatus2.DISCONNECTED : state,
                (defaultFlags & 32) != 0 ? false : paused,
                (defaultFlags & 64) != 0 ? 0L : updatedAt,
                (defaultFlags & 128) != 0 ? null : lastError,
                null,
                (defaultFlags & 512) != 0 ? false : killSwitchEngaged);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ConnectionSnapshot)) return false;
        ConnectionSnapshot that = (ConnectionSnapshot) other;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(serverId, that.serverId)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(selectedServerId, that.selectedServerId)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(serverName, that.serverName)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(countryCode, that.countryCode)) return false;
        // The enum status is compared by identity.
        if (state != that.state) return false;
        if (paused != that.paused) return false;
        // Because the timestamp takes part, two snapshots with different times are unequal even
        // when everything else matches.
        if (updatedAt != that.updatedAt) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(lastError, that.lastError)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(protocol, that.protocol)) return false;
        return killSwitchEngaged == that.killSwitchEngaged;
    }

    @Override
    public int hashCode() {
        // Each field is folded in with multiplier 31, with nulls counting as 0; the boolean and
        // long fields go through the DiagnosticLog helpers.
        int result = (serverId == null ? 0 : serverId.hashCode()) * 31;
        result = (result + (selectedServerId == null ? 0 : selectedServerId.hashCode())) * 31;
        result = (result + (serverName == null ? 0 : serverName.hashCode())) * 31;
        result = (result + (countryCode == null ? 0 : countryCode.hashCode())) * 31;
        result = AppLog.hash((result + state.hashCode()) * 31, 31, paused);
        result = AppLog.hash(result, 31, updatedAt);
        result = (result + (lastError == null ? 0 : lastError.hashCode())) * 31;
        result = (result + (protocol != null ? protocol.hashCode() : 0)) * 31;
        return result + Boolean.hashCode(killSwitchEngaged);
    }

    @Override
    public String toString() {
        // Produces text of the form ConnectionSnapshot(serverId=…, …, killSwitchEngaged=…)
        // covering all ten fields.
        StringBuilder sb = AppLog.builder("ConnectionSnapshot(serverId=", serverId, ", selectedServerId=", selectedServerId, ", serverName=");
        AppLog.append(sb, serverName, ", countryCode=", countryCode, ", state=");
        return sb.append(state).append(", isPaused=").append(paused).append(", updatedAt=").append(updatedAt).append(", lastError=")
                .append(lastError).append(", protocol=").append(protocol).append(", killSwitchEngaged=").append(killSwitchEngaged)
                .append(")").toString();
    }
}
