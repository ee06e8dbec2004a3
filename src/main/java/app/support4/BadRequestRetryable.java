/*
 * A 400 error with reason NONE whose isRetryable override returns true; BadRequest, by contrast,
 * does not override isRetryable.
 */
package app.support4;

import app.error.AppError;

public final class BadRequestRetryable extends AppError {

    public static final BadRequestRetryable INSTANCE = new BadRequestRetryable(400, BlockReason.NONE);

    public BadRequestRetryable(Integer httpCode, BlockReason reason) {
        super(httpCode, reason);
    }

    @Override
    public boolean isRetryable() {
        return true;
    }
}
