/*
 * Wraps a server failure with its concrete HTTP status, passing it to AppError with BlockReason
 * AUTO. Equality and hash use only that status, so two ServerError(503) instances are equal.
 */
package app.support4;

import app.error.AppError;
import util.AppLog;

public final class ServerError extends AppError {
    public final int httpCode;

    public ServerError(int httpCode) {
        super(Integer.valueOf(httpCode), BlockReason.AUTO);
        this.httpCode = httpCode;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof ServerError) && this.httpCode == ((ServerError) obj).httpCode;
    }

    @Override
    public Integer getHttpCode() {
        return this.httpCode;
    }

    public int hashCode() {
        // This matches equals: equal codes give equal hashes, e.g. 503 hashes to 503.
        return Integer.hashCode(this.httpCode);
    }

    public String toString() {
        return AppLog.wrap(this.httpCode, "Server(httpCode=", ")");
    }
}
