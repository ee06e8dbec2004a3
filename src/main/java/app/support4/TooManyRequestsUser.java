/*
 * A 429 error tagged with BlockReason USER, unlike the NONE and AUTO variants, with a shared
 * INSTANCE.
 */
package app.support4;

import app.error.AppError;

public final class TooManyRequestsUser extends AppError {

    public static final TooManyRequestsUser INSTANCE = new TooManyRequestsUser(429, BlockReason.USER);

    public TooManyRequestsUser(Integer httpCode, BlockReason reason) {
        super(httpCode, reason);
    }
}
