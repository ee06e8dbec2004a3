/*
 * AuthState for an accepted code request, holding the server's message and an optional session
 * token. requestOtp reads neither field and answers this state with a failure that names the
 * target address.
 */
package app.ixrolix;

import util.AppLog;
import kotlin.jvm.internal.Intrinsics;


public final class OtpSentState extends AuthState {
    public final String message;
    public final String sessionToken;

    public OtpSentState(String str, String str2) {
        this.message = str;
        this.sessionToken = str2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OtpSentState)) {
            return false;
        }
        OtpSentState otpSentState = (OtpSentState) obj;
        if (!Intrinsics.areEqual(this.message, otpSentState.message)) {
            return false;
        }
        // Two states with the same message still differ if only one of them has a token.
        if (!Intrinsics.areEqual(this.sessionToken, otpSentState.sessionToken)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.message.hashCode() * 31;
        String str = this.sessionToken;
        // A null sessionToken adds 0; e.g. message "a" with no token hashes to 97 * 31 = 3007.
        return hashCode + (str == null ? 0 : str.hashCode());
    }

    @Override
    public final String toString() {
        return AppLog.concat("OtpSent(message=", this.message, ", sessionToken=", this.sessionToken, ")");
    }
}
