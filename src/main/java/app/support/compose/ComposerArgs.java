/*
 * Holds the inputs a support composer is opened with: the origin, prefilled text, the last error,
 * and the server id and name. Every field is final and may be null; equals and hashCode treat two
 * nulls as equal, and a null field hashes as 0.
 */
package app.support.compose;

import de.blinkt.openvpn.feature.support.api.dto.SupportOrigin;


public final class ComposerArgs {

    public ComposerArgs(SupportOrigin origin, String prefill, String lastError, String serverId, String serverName) {

        super();
        this.origin = origin;
        this.prefill = prefill;
        this.lastError = lastError;
        this.serverId = serverId;
        this.serverName = serverName;
    }

    public String toString() {
        return "ComposerArgs(origin=" + this.origin + ", prefill=" + this.prefill + ", lastError=" + this.lastError + ", serverId=" + this.serverId + ", serverName=" + this.serverName + ")";
    }

    public int hashCode() {
        // Standard 31-multiplier chain over the five fields in declaration order, so objects that
        // equals accepts always hash alike.
        int result = this.origin == null ? 0 : this.origin.hashCode();
        result = result * 31 + (this.prefill == null ? 0 : this.prefill.hashCode());
        result = result * 31 + (this.lastError == null ? 0 : this.lastError.hashCode());
        result = result * 31 + (this.serverId == null ? 0 : this.serverId.hashCode());
        result = result * 31 + (this.serverName == null ? 0 : this.serverName.hashCode());
        return result;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ComposerArgs)) {
            return false;
        } else {
            ComposerArgs args = (ComposerArgs) other;
            // origin is compared by identity, while the four strings use null-safe value equality.
            if (this.origin != args.origin) {
                return false;
            } else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.prefill, args.prefill)) {
                return false;
            } else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.lastError, args.lastError)) {
                return false;
            } else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.serverId, args.serverId)) {
                return false;
            } else {
                return kotlin.jvm.internal.Intrinsics.areEqual(this.serverName, args.serverName);
            }
        }
    }

    public final SupportOrigin origin;
    public final String prefill;
    public final String lastError;
    public final String serverId;
    public final String serverName;
}
