/*
 * Represents an HTTP 401 response with BlockReason NONE, with a shared INSTANCE for reuse.
 */
package app.support4;

import app.error.AppError;

public final class Unauthorized extends AppError {

    public static final Unauthorized INSTANCE = new Unauthorized(401, BlockReason.NONE);

    public Unauthorized(Integer httpCode, BlockReason reason) {
        super(httpCode, reason);
    }
}
