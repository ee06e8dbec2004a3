/*
 * Represents an HTTP 410 response with BlockReason NONE, with a shared INSTANCE.
 */
package app.support4;

import app.error.AppError;

public final class Gone extends AppError {

    public static final Gone INSTANCE = new Gone(410, BlockReason.NONE);

    public Gone(Integer httpCode, BlockReason reason) {
        super(httpCode, reason);
    }
}
