/*
 * DnsResult variant carrying an error message. Two errors are equal when their messages are equal,
 * and toString gives "Error(message=...)".
 */
package de.blinkt.openvpn.fragments.antivirus;

import util.AppLog;
import kotlin.jvm.internal.Intrinsics;

public final class ScanError implements DnsResult {
    public final String message;

    public ScanError(String str) {
        // The message must be non-null, which lets hashCode call message.hashCode() directly.
        Intrinsics.checkNotNullParameter(str, "message");
        this.message = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ScanError)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.message, ((ScanError) obj).message)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.message.hashCode();
    }

    @Override
    public final String toString() {
        return AppLog.concat("Error(message=", this.message, ")");
    }
}
