/*
 * Represents an HTTP 409 conflict with BlockReason NONE, with a shared INSTANCE for reuse.
 */
package app.support4;

import app.error.AppError;

public final class Conflict extends AppError {

    public static final Conflict INSTANCE = new Conflict(409, BlockReason.NONE);

    public Conflict(Integer httpCode, BlockReason reason) {
        super(httpCode, reason);
    }
}
