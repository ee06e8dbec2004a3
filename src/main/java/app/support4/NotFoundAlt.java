/*
 * A second 404 error type with reason NONE, identical to NotFound apart from its class.
 */
package app.support4;

import app.error.AppError;

public final class NotFoundAlt extends AppError {

    public static final NotFoundAlt INSTANCE = new NotFoundAlt(404, BlockReason.NONE);

    public NotFoundAlt(Integer httpCode, BlockReason reason) {
        super(httpCode, reason);
    }
}
