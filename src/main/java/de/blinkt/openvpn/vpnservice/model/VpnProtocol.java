/*
 * Enumerates three protocols, each tied to a lowercase wire string. Companion.fromWire maps
 * incoming text back to a constant. getEntries returns one EnumEntryList built from values() when
 * the class is initialised.
 */
package de.blinkt.openvpn.vpnservice.model;

import java.util.Locale;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Supported VPN protocols with their lowercase wire names.
 */
public enum VpnProtocol {
    OPENVPN("openvpn"),
    WIREGUARD("wireguard"),
    VMPGUARD("vmpguard");

    /**
     * Built once, so every call to getEntries returns the same list instead of cloning values()
     * each time.
     */
    private static final EnumEntries<VpnProtocol> $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion(null);
    private final String wire;

    VpnProtocol(String wire) {
        this.wire = wire;
    }

    public static EnumEntries<VpnProtocol> getEntries() {
        return $ENTRIES;
    }

    public final String getWire() {
        return this.wire;
    }

    /** Kotlin callers reach Companion.fromWire as VpnProtocol.fromWire. */
    public static VpnProtocol fromWire(String value) {
        return Companion.fromWire(value);
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
            super();
        }

        /** Matches a trimmed, case-insensitive wire name; null when it is null or unknown. */
        public final VpnProtocol fromWire(String value) {
            String trimmed;
            String normalized;
            // For example, " WireGuard " trims to "WireGuard", lowers to "wireguard" and matches
            // WIREGUARD. Locale.ROOT keeps the lowering the same whatever the device language.
            if (value != null && (trimmed = StringsKt.trim(value).toString()) != null) {
                normalized = trimmed.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(normalized, "toLowerCase(...)");
            } else {
                normalized = null;
            }
            // Checks run in declaration order, but the wire names are distinct, so the order never
            // changes the result. A null input, or an unknown name such as "l2tp", falls through
            // to null.
            VpnProtocol openVpn = VpnProtocol.OPENVPN;
            if (Intrinsics.areEqual(normalized, openVpn.getWire())) {
                return openVpn;
            }
            VpnProtocol wireGuard = VpnProtocol.WIREGUARD;
            if (Intrinsics.areEqual(normalized, wireGuard.getWire())) {
                return wireGuard;
            }
            VpnProtocol vmpGuard = VpnProtocol.VMPGUARD;
            if (Intrinsics.areEqual(normalized, vmpGuard.getWire())) {
                return vmpGuard;
            }
            return null;
        }

    }
}
