/*
 * Wraps a storage-full failure with its HTTP status, passing it to AppError with BlockReason USER.
 * equals and hashCode use only that status, so two StorageFull instances with the same code are
 * equal.
 */
package app.support4;

import app.error.AppError;
import util.AppLog;

public final class StorageFull extends AppError {
    public final int httpCode;

    public StorageFull(int httpCode) {
        super(Integer.valueOf(httpCode), BlockReason.USER);
        this.httpCode = httpCode;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof StorageFull) && this.httpCode == ((StorageFull) obj).httpCode;
    }

    @Override
    public Integer getHttpCode() {
        return this.httpCode;
    }

    public int hashCode() {
        // This stays consistent with equals, since both depend on httpCode alone.
        return Integer.hashCode(this.httpCode);
    }

    public String toString() {
        return AppLog.wrap(this.httpCode, "StorageFull(httpCode=", ")");
    }
}
