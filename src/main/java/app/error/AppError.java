package app.error;

/**
 * Base of the support API's errors (app.support4): the HTTP code, when there is one, and the
 * reason that blocks the request.
 */
public abstract class AppError {

    /** Why a request is blocked: not at all, automatically (server, network) or by the user's limit. */
    public enum BlockReason {
        NONE, AUTO, USER
    }

    private final Integer httpCode;

    public final BlockReason kind;

    protected AppError(Integer httpCode, BlockReason reason) {
        this.httpCode = httpCode;
        this.kind = reason;
    }

    public Integer getHttpCode() {
        return this.httpCode;
    }

    public Integer getCode() {
        return getHttpCode();
    }

    public Integer code() {
        return getHttpCode();
    }

    /** By default an error is final; the retryable 400s say otherwise. */
    public boolean isRetryable() {
        return false;
    }

    /** A 400 means the app sent a request the server could not take. */
    public boolean isClientBug() {
        Integer code = getHttpCode();
        return code != null && code == 400;
    }
}
