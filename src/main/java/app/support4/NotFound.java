/*
 * Represents an HTTP 404 response with BlockReason NONE, with a shared INSTANCE for reuse.
 */
package app.support4;

import app.error.AppError;

public final class NotFound extends AppError {

    public static final NotFound INSTANCE = new NotFound(404, BlockReason.NONE);

    public NotFound(Integer httpCode, BlockReason reason) {
        super(httpCode, reason);
    }
}
