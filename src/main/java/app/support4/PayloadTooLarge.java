/*
 * Represents an HTTP 413 response with BlockReason NONE, with a shared INSTANCE for the usual
 * case.
 */
package app.support4;

import app.error.AppError;

public final class PayloadTooLarge extends AppError {

    public static final PayloadTooLarge INSTANCE = new PayloadTooLarge(413, BlockReason.NONE);

    public PayloadTooLarge(Integer httpCode, BlockReason reason) {
        super(httpCode, reason);
    }
}
