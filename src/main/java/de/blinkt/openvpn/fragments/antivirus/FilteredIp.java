/*
 * DnsResult variant carrying a filtered IP address as text. Two instances are equal when their ip
 * strings are equal, and toString gives "Filtered(ip=...)".
 */
package de.blinkt.openvpn.fragments.antivirus;

import util.AppLog;
import kotlin.jvm.internal.Intrinsics;

public final class FilteredIp implements DnsResult {
    public final String ip;

    public FilteredIp(String str) {
        // The ip must be non-null, so hashCode can call ip.hashCode() without a null check.
        Intrinsics.checkNotNullParameter(str, "ip");
        this.ip = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FilteredIp)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.ip, ((FilteredIp) obj).ip)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.ip.hashCode();
    }

    @Override
    public final String toString() {
        return AppLog.concat("Filtered(ip=", this.ip, ")");
    }
}
