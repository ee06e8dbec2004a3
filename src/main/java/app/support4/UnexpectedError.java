/*
 * Catch-all error that carries an optional HTTP status and a list of message strings, with
 * BlockReason NONE. Equality, hash and text form all cover both fields.
 */
package app.support4;

import java.util.List;

import app.error.AppError;
import kotlin.jvm.internal.Intrinsics;

public final class UnexpectedError extends AppError {

    /**
     * This field may be null, and getHttpCode returns it unchanged.
     */
    public final Integer httpCode;

    public final List<String> messages;

    public UnexpectedError(Integer httpCode, List<String> messages) {
        super(httpCode, BlockReason.NONE);
        this.httpCode = httpCode;
        this.messages = messages;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UnexpectedError)) {
            return false;
        }
        UnexpectedError unexpectedError = (UnexpectedError) obj;
        // areEqual lets a null status equal another null status, while a null never equals a real
        // code.
        return Intrinsics.areEqual(this.httpCode, unexpectedError.httpCode) && Intrinsics.areEqual(this.messages, unexpectedError.messages);
    }

    @Override
    public Integer getHttpCode() {
        return this.httpCode;
    }

    public int hashCode() {
        Integer code = this.httpCode;
        // The hash is 31 times the status hash plus the list hash, with a null status counting as
        // 0. For example, status 500 with an empty list gives 31*500 + 1 = 15501.
        return this.messages.hashCode() + ((code == null ? 0 : code.hashCode()) * 31);
    }

    public String toString() {
        return "Unexpected(httpCode=" + this.httpCode + ", messages=" + this.messages + ")";
    }
}
