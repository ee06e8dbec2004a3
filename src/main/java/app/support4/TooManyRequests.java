/*
 * Represents an HTTP 429 response with BlockReason NONE, with a shared INSTANCE for the common
 * case.
 */
package app.support4;

import app.error.AppError;

public final class TooManyRequests extends AppError {

    public static final TooManyRequests INSTANCE = new TooManyRequests(429, BlockReason.NONE);

    public TooManyRequests(Integer httpCode, BlockReason reason) {
        super(httpCode, reason);
    }
}
