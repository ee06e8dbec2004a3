/*
 * Represents an HTTP 422 response with BlockReason NONE, with a shared INSTANCE for the usual
 * case.
 */
package app.support4;

import app.error.AppError;

public final class UnprocessableEntity extends AppError {

    public static final UnprocessableEntity INSTANCE = new UnprocessableEntity(422, BlockReason.NONE);

    public UnprocessableEntity(Integer httpCode, BlockReason reason) {
        super(httpCode, reason);
    }
}
