/*
 * Result of a lookup that returned a usable address, kept as the ip string. equals and hashCode
 * depend only on ip, and toString prints it as Resolved(ip=...).
 */
package de.blinkt.openvpn.fragments.antivirus;

import util.AppLog;
import kotlin.jvm.internal.Intrinsics;

public final class Resolved implements DnsResult {
    public final String ip;

    public Resolved(String ip) {
        this.ip = ip;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Resolved)) {
            return false;
        }
        Resolved resolved = (Resolved) obj;
        return Intrinsics.areEqual(this.ip, resolved.ip);
    }

    public final int hashCode() {
        return this.ip.hashCode();
    }

    public final String toString() {
        return AppLog.concat("Resolved(ip=", this.ip, ")");
    }
}
