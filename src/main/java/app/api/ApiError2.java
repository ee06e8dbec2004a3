/*
 * Describes a failed leaderboard result. It holds a message, an optional numeric code and a
 * retryable flag, which the constructor sets to true in every case. Equality, hashing and the text
 * form all use these three fields.
 */
package app.api;

import util.AppLog;
import kotlin.jvm.internal.Intrinsics;


public final class ApiError2 extends LeaderboardResult {
    public final String message;
    public final Integer code;
    public final boolean retryable;

    public ApiError2(String message, Integer code, int defaultsMask) {
        super();
        Intrinsics.checkNotNullParameter(message, "message");
        // Bit 2 of the mask means the code was left at its default
        if((defaultsMask & 2) != 0) {
            code = null;
        }
        // The message is checked for null before it is stored, but the code may be null, either
        // because it was passed in as null or because of the mask.
        this.message = message;
        this.code = code;
        this.retryable = true;
    }

    @Override
    public final boolean equals(Object other) {
        if(this == ((Object)other)) {
            return true;
        }
        if(!(other instanceof ApiError2)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.message, ((ApiError2)other).message)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.code, ((ApiError2)other).code)) {
            return false;
        }
        // Two errors are equal only when the message, the code (with null matching only null) and
        // the flag all match.
        return this.retryable == ((ApiError2)other).retryable;
    }

    @Override
    public final int hashCode() {
        int messageHash = this.message.hashCode();
        Integer codeValue = this.code;
        // The hash is computed as (messageHash * 31 + codeHash) * 31 + flagHash, where a null code
        // counts as 0, so objects that are equal by equals hash the same.
        return Boolean.hashCode(this.retryable) + ((codeValue == null ? 0 : codeValue.hashCode()) + messageHash * 0x1F) * 0x1F;
    }

    @Override
    public final String toString() {
        // Builds the text up to "retryable=", then passes the builder, the flag and the closing
        // bracket to AppLog.close.
        return AppLog.close(new StringBuilder("Error(message=").append(this.message).append(", code=").append(this.code).append(", retryable="), this.retryable, ")");
    }
}
