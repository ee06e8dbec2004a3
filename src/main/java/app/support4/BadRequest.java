/*
 * Represents an HTTP 400 failure with BlockReason NONE, with a shared INSTANCE for the common
 * case.
 */
package app.support4;

import app.error.AppError;

public final class BadRequest extends AppError {

    public static final BadRequest INSTANCE = new BadRequest(400, BlockReason.NONE);

    public BadRequest(Integer httpCode, BlockReason reason) {
        super(httpCode, reason);
    }
}
