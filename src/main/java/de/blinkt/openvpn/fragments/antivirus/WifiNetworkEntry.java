/*
 * Immutable description of one Wi-Fi network: name, BSSID, encryption label, signal level, safety
 * score and whether it is open. equals, hashCode and toString all cover these six fields.
 */
package de.blinkt.openvpn.fragments.antivirus;

import kotlin.jvm.internal.Intrinsics;
import util.AppLog;

public final class WifiNetworkEntry {
    /**
     * May be null; equals compares it with areEqual, and hashCode counts null as 0.
     */
    public final String bssid;
    public final String encryption;
    public final boolean isOpen;
    public final int safetyScore;
    public final int signalLevel;
    public final String ssid;

    /**
     * The parameter order differs from the field order: signal level and safety score come first,
     * then ssid, bssid, encryption and the open flag. Swapping the two ints still compiles but
     * stores the wrong values.
     */
    public WifiNetworkEntry(int signalLevel, int safetyScore, String ssid, String bssid, String encryption, boolean isOpen) {
        // Only encryption is null-checked; ssid and bssid are stored as given.
        Intrinsics.checkNotNullParameter(encryption, "encryption");
        this.ssid = ssid;
        this.bssid = bssid;
        this.encryption = encryption;
        this.signalLevel = signalLevel;
        this.safetyScore = safetyScore;
        this.isOpen = isOpen;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WifiNetworkEntry)) {
            return false;
        }
        WifiNetworkEntry wifiNetworkEntry = (WifiNetworkEntry) obj;
        if (!Intrinsics.areEqual(this.ssid, wifiNetworkEntry.ssid)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.bssid, wifiNetworkEntry.bssid)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.encryption, wifiNetworkEntry.encryption)) {
            return false;
        }
        if (this.signalLevel == wifiNetworkEntry.signalLevel && this.safetyScore == wifiNetworkEntry.safetyScore && this.isOpen == wifiNetworkEntry.isOpen) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Starts from ssid, adds bssid (null counts as 0) and multiplies by 31. It then folds in
        // encryption, signal level and safety score through AppLog.mix with multiplier 31, and
        // adds the open flag's hash last.
        int hashCode = this.ssid.hashCode() * 31;
        String str = this.bssid;
        return Boolean.hashCode(this.isOpen) + AppLog.mix(this.safetyScore, AppLog.mix(this.signalLevel, AppLog.mix(this.encryption, (hashCode + (str == null ? 0 : str.hashCode())) * 31, 31), 31), 31);
    }

    @Override
    public final String toString() {
        // Prints ssid, bssid, encryption, signalLevel, safetyScore and isOpen in that order,
        // inside "WifiNetworkEntry(...)".
        StringBuilder sb = new StringBuilder("WifiNetworkEntry(ssid=");
        sb.append(this.ssid);
        sb.append(", bssid=");
        sb.append(this.bssid);
        sb.append(", encryption=");
        sb.append(this.encryption);
        sb.append(", signalLevel=");
        sb.append(this.signalLevel);
        sb.append(", safetyScore=");
        sb.append(this.safetyScore);
        sb.append(", isOpen=");
        sb.append(this.isOpen);
        sb.append(')');
        return sb.toString();
    }
}
