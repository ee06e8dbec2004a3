/*
 * Immutable AuthState holding a session token that arrived without a code step; requestOtp reacts
 * to it by going straight to the leak check. Equality, hash and text all come from the one token
 * field.
 */
package app.ixrolix;

import util.AppLog;
import kotlin.jvm.internal.Intrinsics;


public final class AutoVerifiedState extends AuthState {
    public final String token;

    public AutoVerifiedState(String str) {
        this.token = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AutoVerifiedState)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.token, ((AutoVerifiedState) obj).token)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.token.hashCode();
    }

    @Override
    public final String toString() {
        return AppLog.concat("AutoVerified(token=", this.token, ")");
    }
}
