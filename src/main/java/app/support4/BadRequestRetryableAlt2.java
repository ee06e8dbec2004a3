/*
 * A 400 error with reason NONE whose isRetryable returns true. It is built like
 * BadRequestRetryable, and only its class tells the two apart.
 */
package app.support4;

import app.error.AppError;

public final class BadRequestRetryableAlt2 extends AppError {

    public static final BadRequestRetryableAlt2 INSTANCE = new BadRequestRetryableAlt2(400, BlockReason.NONE);

    public BadRequestRetryableAlt2(Integer httpCode, BlockReason reason) {
        super(httpCode, reason);
    }

    @Override
    public boolean isRetryable() {
        return true;
    }
}
