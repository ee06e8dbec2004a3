/*
 * A 400 error with reason NONE whose isRetryable returns true. It matches the other retryable 400
 * classes in everything but its type.
 */
package app.support4;

import app.error.AppError;

public final class BadRequestRetryableAlt3 extends AppError {

    public static final BadRequestRetryableAlt3 INSTANCE = new BadRequestRetryableAlt3(400, BlockReason.NONE);

    public BadRequestRetryableAlt3(Integer httpCode, BlockReason reason) {
        super(httpCode, reason);
    }

    @Override
    public boolean isRetryable() {
        return true;
    }
}
