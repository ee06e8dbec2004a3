/*
 * Represents an HTTP 415 response with BlockReason NONE, with a shared INSTANCE for the usual
 * case.
 */
package app.support4;

import app.error.AppError;

public final class UnsupportedMediaType extends AppError {

    public static final UnsupportedMediaType INSTANCE = new UnsupportedMediaType(415, BlockReason.NONE);

    public UnsupportedMediaType(Integer httpCode, BlockReason reason) {
        super(httpCode, reason);
    }
}
