/*
 * Value type for attachment-tray notices that compares and hashes on the int reason alone, so
 * TrayError(4) equals any other TrayError(4) and hashes to 4.
 */
package app.support.compose;

import util.AppLog;

/** A ComposerNotice for an attachment-tray problem; [reason] tells which. */
public final class TrayError implements ComposerNotice {
    public final int reason;

    public TrayError(int i) {
        this.reason = i;
    }

    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof TrayError)) return false;
        TrayError errTray = (TrayError) obj;
        if (this.reason != errTray.reason) return false;
        return true;
    }

    public final int hashCode() {
        return Integer.hashCode(this.reason);
    }

    public final String toString() {
        return AppLog.wrap(this.reason, "TrayError(reason=", ")");
    }
}
