/*
 * A 429 error tagged with BlockReason AUTO, unlike TooManyRequests, which uses NONE, with a shared
 * INSTANCE.
 */
package app.support4;

import app.error.AppError;

public final class TooManyRequestsAuto extends AppError {

    public static final TooManyRequestsAuto INSTANCE = new TooManyRequestsAuto(429, BlockReason.AUTO);

    public TooManyRequestsAuto(Integer httpCode, BlockReason reason) {
        super(httpCode, reason);
    }
}
