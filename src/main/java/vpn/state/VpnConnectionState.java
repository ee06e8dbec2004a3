/*
 * Holds process-wide connection state in two forms: static fields for the latest server name,
 * status and error, and a state flow of immutable snapshots that observers read. update, reset and
 * setKillSwitchEngaged each build a new snapshot from these fields and the previous snapshot, then
 * publish it. The flow never holds null, because the static initializer seeds it and every write
 * passes a new snapshot.
 */
package vpn.state;

import flows.StateFlowsKt;


/**
 * Current connection state: the last server name, status and error, mirrored into a
 * [[ConnectionSnapshot]] state flow on every change.
 */
public final class VpnConnectionState {
    /**
     * Kept between updates, so a call without a name reuses the last one; reset clears it.
     */
    public static String serverName;
    public static ConnectionStatus2 state;
    public static String lastError;
    public static final kotlinx.coroutines.flow.MutableStateFlow snapshot;
    public static final kotlinx.coroutines.flow.MutableStateFlow<ConnectionSnapshot> snapshotFlow;

    public static boolean isConnected() {
        return state == ConnectionStatus2.CONNECTED;
    }

    /**
     * Any status other than these three, CONNECTED included, gives false.
     */
    public static boolean isInProgress() {
        return state == ConnectionStatus2.CONNECTING
                || state == ConnectionStatus2.RECONNECTING
                || state == ConnectionStatus2.VERIFYING;
    }

    /**
     * Stores the new status and publishes a fresh snapshot. A null server name, error or protocol keeps the
     * previous value.
     */
    public static void update(String serverId, String selectedServerId, String serverName,
                              String countryCode, ConnectionStatus2 state, boolean paused,
                              String lastError, String protocol) {
        String updatedServerName = serverName == null ? VpnConnectionState.serverName : serverName;
        VpnConnectionState.serverName = updatedServerName;
        if (lastError != null) {
            VpnConnectionState.lastError = lastError;
        }
        VpnConnectionState.state = state;
        if (state == ConnectionStatus2.CONNECTED) {
            System.currentTimeMillis();
        }
        String currentName = VpnConnectionState.serverName;
        ConnectionStatus2 currentState = VpnConnectionState.state;
        // Every update stamps the snapshot with the current time.
        long now = System.currentTimeMillis();
        String errorMessage = VpnConnectionState.lastError;
        kotlinx.coroutines.flow.MutableStateFlow statF = snapshot;
        // The protocol falls back to the current snapshot, and the kill-switch flag is always
        // carried over from it. The server ids, country code and paused flag are taken as given,
        // so passing null clears them.
        String prevProtocol = protocol == null ? ((ConnectionSnapshot) statF.getValue()).protocol : protocol;
        boolean ks = ((ConnectionSnapshot) statF.getValue()).killSwitchEngaged;
        ConnectionSnapshot newState = new ConnectionSnapshot(serverId, selectedServerId, currentName, countryCode, currentState, paused, now, errorMessage, prevProtocol, ks);
        statF.setValue(newState);
    }

    /** [[update]] with the defaults that the Kotlin callers leave out: no error and no protocol. */
    public static void update(String serverId, String selectedServerId, String serverName,
                              String countryCode, ConnectionStatus2 state, boolean paused) {
        update(serverId, selectedServerId, serverName, countryCode, state, paused, null, null);
    }

    /**
     * Calls [[update]] with the error "connect_error" unless bit 0x40 of defaultFlags is set, and with the
     * given protocol unless bit 0x80 is set; a set bit passes null instead.
     */
    public static void updateWithDefaults(String serverId, String selectedServerId, String serverName,
                                          String countryCode, ConnectionStatus2 state, boolean paused,
                                          String protocol, int defaultFlags) {
        // For example, defaultFlags 0xC0 passes null for both, so update keeps the stored error
        // and the snapshot's protocol; 0 records "connect_error" as the last error.
        update(serverId, selectedServerId, serverName, countryCode, state, paused,
                (defaultFlags & 0x40) != 0 ? null : "connect_error",
                (defaultFlags & 0x80) != 0 ? null : protocol);
    }

    /** The Java callers' form of [[updateWithDefaults]]: a protocol and the default-flags mask. */
    public static void update(String serverId, String selectedServerId, String serverName,
                              String countryCode, ConnectionStatus2 state, boolean paused,
                              String protocol, int defaultFlags) {
        updateWithDefaults(serverId, selectedServerId, serverName, countryCode, state, paused, protocol, defaultFlags);
    }

    /** Replaces the snapshot only when the kill-switch flag changes. */
    public static void setKillSwitchEngaged(boolean engaged) {
        kotlinx.coroutines.flow.MutableStateFlow statF = snapshot;
        ConnectionSnapshot currentState = (ConnectionSnapshot) statF.getValue();
        // Returning early avoids publishing a snapshot that differs only in its timestamp.
        if (currentState.killSwitchEngaged == engaged) {
            return;
        }
        long now = System.currentTimeMillis();
        String serverId = currentState.serverId;
        String selectedServerId = currentState.selectedServerId;
        String serverName = currentState.serverName;
        String countryCode = currentState.countryCode;
        ConnectionStatus2 status = currentState.state;
        boolean paused = currentState.paused;
        String errorMessage = currentState.lastError;
        String protocol = currentState.protocol;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(status, "state");
        // Every other field is copied from the current snapshot with a fresh timestamp, and the
        // static fields are left as they are.
        ConnectionSnapshot newState = new ConnectionSnapshot(serverId, selectedServerId, serverName, countryCode, status, paused, now, errorMessage, protocol, engaged);
        statF.setValue(newState);
    }

    public static void reset() {
        ConnectionStatus2 disconnected = ConnectionStatus2.DISCONNECTED;
        state = ConnectionStatus2.DISCONNECTED;
        serverName = null;
        lastError = null;
        long now = System.currentTimeMillis();
        // lastError was just cleared, so this is null.
        String errorMessage = lastError;
        kotlinx.coroutines.flow.MutableStateFlow statF = snapshot;
        boolean ks = ((ConnectionSnapshot) statF.getValue()).killSwitchEngaged;
        // Flag 256 sets none of the tested bits, so these arguments pass through unchanged while
        // the ids, country code and protocol come out null. Only the kill-switch flag survives
        // from the old snapshot.
        ConnectionSnapshot newState = new ConnectionSnapshot(null, disconnected, false, now, errorMessage, ks, 256);
        statF.setValue(newState);
    }

    static {
        state = ConnectionStatus2.DISCONNECTED;
        // Bits 1023 default every field, so the flow starts with a non-null DISCONNECTED snapshot
        // that update, reset and setKillSwitchEngaged can read.
        snapshot = StateFlowsKt.createStateFlow(
                new ConnectionSnapshot((String) null, (ConnectionStatus2) null, false, 0L, (String) null, false, 1023));
        snapshotFlow = snapshot;
    }
}
