/*
 * Immutable value carrying the last error, server id and server name that FeedbackSheetLauncher
 * passes along when it enqueues a sheet. equals, hashCode and toString cover all three nullable
 * strings, so equal contexts compare and hash alike.
 */
package app.feedback;

import util.AppLog;
import kotlin.jvm.internal.Intrinsics;

public final class FeedbackSheetContext {
    public final String lastError;
    public final String serverId;
    public final String serverName;

    // Bits 1 and 4 of mask leave lastError and serverName unset; serverId is always null here.
    public FeedbackSheetContext(int mask, String lastError, String serverName) {
        // Example: mask 5 makes both lastError and serverName null, and mask 0 keeps both
        // arguments. Bit 2 has no effect.
        this((mask & 1) != 0 ? null : lastError, null, (mask & 4) != 0 ? null : serverName);
    }

    public FeedbackSheetContext(String lastError, String serverId, String serverName) {
        this.lastError = lastError;
        this.serverId = serverId;
        this.serverName = serverName;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FeedbackSheetContext)) {
            return false;
        }
        FeedbackSheetContext feedbackSheetContext = (FeedbackSheetContext) obj;
        // All three fields may be null, and the three comparisons are joined with AND, so every
        // field must match.
        return Intrinsics.areEqual(this.lastError, feedbackSheetContext.lastError)
                && Intrinsics.areEqual(this.serverId, feedbackSheetContext.serverId)
                && Intrinsics.areEqual(this.serverName, feedbackSheetContext.serverName);
    }

    @Override
    public final int hashCode() {
        String str = this.lastError;
        // With all three fields null the hash is 0: 0 * 31, then (0 + 0) * 31, then 0 + 0.
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.serverId;
        int hashCode2 = (hashCode + (str2 == null ? 0 : str2.hashCode())) * 31;
        String str3 = this.serverName;
        return hashCode2 + (str3 != null ? str3.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder n =
                AppLog.builder(
                        "FeedbackSheetContext(lastError=",
                        this.lastError,
                        ", serverId=",
                        this.serverId,
                        ", serverName=");
        // serverName and the closing parenthesis are added after the builder returned by the
        // helper.
        n.append(this.serverName);
        n.append(")");
        return n.toString();
    }
}
