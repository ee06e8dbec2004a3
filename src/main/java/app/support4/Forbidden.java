/*
 * Represents an HTTP 403 refusal with BlockReason NONE, with a shared INSTANCE for reuse.
 */
package app.support4;

import app.error.AppError;

public final class Forbidden extends AppError {

    public static final Forbidden INSTANCE = new Forbidden(403, BlockReason.NONE);

    public Forbidden(Integer httpCode, BlockReason reason) {
        super(httpCode, reason);
    }
}
