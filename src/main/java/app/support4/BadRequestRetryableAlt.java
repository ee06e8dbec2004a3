/*
 * A 400 error with reason NONE that reports isRetryable as true. It has the same shape as
 * BadRequestRetryable and differs only in its type.
 */
package app.support4;

import app.error.AppError;

public final class BadRequestRetryableAlt extends AppError {

    public static final BadRequestRetryableAlt INSTANCE = new BadRequestRetryableAlt(400, BlockReason.NONE);

    public BadRequestRetryableAlt(Integer httpCode, BlockReason reason) {
        super(httpCode, reason);
    }

    @Override
    public boolean isRetryable() {
        return true;
    }
}
