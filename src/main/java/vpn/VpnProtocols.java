/*
 * Resolves which VPN protocol is in use or preferred, accepting only the names in
 * SUPPORTED_PROTOCOLS after trimming and lower-casing. getActiveProtocol first asks
 * getConnectedProtocol, which checks the live connection snapshot and then the persisted
 * "vpn_connection_state" preferences. If that yields nothing, it falls back to
 * getPreferredProtocol. The preferred protocol lives in the same preferences file and becomes
 * vmpguard when absent or unsupported.
 */
package vpn;

import android.content.SharedPreferences;

import kotlin.collections.SetsKt;

import java.util.Locale;

import app.support3.AppHelpers;


import vpn.state.ConnectionSnapshot;
import vpn.state.ConnectionStatus2;
import vpn.state.VpnConnectionState;
import kotlin.text.StringsKt;

public abstract class VpnProtocols {
    @org.jetbrains.annotations.NotNull()
    public static final java.util.Set<java.lang.String> SUPPORTED_PROTOCOLS = SetsKt.setOf(
            new String[]{"vmpguard", "wireguard", "openvpn"});
    private static final java.lang.String KEY_CONNECTED_PROTOCOL = "connected_protocol";
    private static final java.lang.String DEFAULT_PROTOCOL = "vmpguard";
    
    public VpnProtocols() {
        super();
    }
    
    /**
     * Trimmed, lower-cased protocol if it is supported, else null.
     */
    @org.jetbrains.annotations.Nullable()
    public static java.lang.String normalizeProtocol(@org.jetbrains.annotations.Nullable()
    java.lang.String protocol) {
        if (protocol == null) {
            return null;
        }
        // Example: " WireGuard " becomes "wireguard" and is accepted; "ikev2" normalizes fine but
        // is not in the set, so the result is null.
        String normalized = StringsKt.trim(protocol).toString().toLowerCase(Locale.ROOT);
        return SUPPORTED_PROTOCOLS.contains(normalized) ? normalized : null;
    }
    
    /**
     * The protocol of the live session, or null when not connected. Falls back to the
     * persisted connection state, which is cleared when no VPN is active.
     */
    @org.jetbrains.annotations.Nullable()
    public static java.lang.String getConnectedProtocol(@org.jetbrains.annotations.NotNull()
    android.content.Context context) {
        ConnectionSnapshot snapshot;
        // Reading the snapshot is guarded so that any failure just falls through to the persisted
        // state.
        try {
            snapshot = VpnConnectionState.snapshotFlow.getValue();
        } catch (Throwable e) {
            snapshot = null;
        }
        // A live CONNECTED snapshot with a supported protocol wins; an unsupported or missing
        // protocol there still falls through to the stored values.
        if (snapshot != null && snapshot.state == ConnectionStatus2.CONNECTED) {
            String protocol = normalizeProtocol(snapshot.protocol);
            if (protocol != null) {
                return protocol;
            }
        }
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences("vpn_connection_state", 0);
        if (!prefs.getBoolean("isConnected", false)) {
            return null;
        }
        // The stored flag can say connected while the system reports no active VPN; in that case
        // it is cleared, so later calls return null at the isConnected check.
        if (!AppHelpers.isVpnActive(context)) {
            prefs.edit().putBoolean("isConnected", false).apply();
            return null;
        }
        return normalizeProtocol(prefs.getString(KEY_CONNECTED_PROTOCOL, null));
    }
    
    @org.jetbrains.annotations.NotNull()
    public static java.lang.String getActiveProtocol(@org.jetbrains.annotations.NotNull()
    android.content.Context context) {
        String protocol = getConnectedProtocol(context);
        if (protocol == null) {
            return getPreferredProtocol(context);
        }
        return protocol;
    }
    
    @org.jetbrains.annotations.NotNull()
    public static java.lang.String getPreferredProtocol(@org.jetbrains.annotations.NotNull()
    android.content.Context context) {
        String protocol = normalizeProtocol(context.getApplicationContext()
                .getSharedPreferences("vpn_connection_state", 0)
                .getString("preferred_protocol", DEFAULT_PROTOCOL));
        // A stored but unsupported value also falls back to the default, so this method never
        // returns null.
        if (protocol == null) {
            return DEFAULT_PROTOCOL;
        }
        return protocol;
    }
    
    public static void setPreferredProtocol(@org.jetbrains.annotations.NotNull()
    android.content.Context context, @org.jetbrains.annotations.NotNull()
    java.lang.String protocol) {
        String normalized = normalizeProtocol(protocol);
        // Unsupported names are dropped silently, so this method never stores a name that
        // normalizeProtocol would reject.
        if (normalized == null) {
            return;
        }
        context.getApplicationContext().getSharedPreferences("vpn_connection_state", 0).edit()
                .putString("preferred_protocol", normalized).apply();
    }
}
