package app.support5;

/** ApiResult of a call that succeeded; value is the response body, null when it had none. */
public final class ApiSuccess extends ApiResult {
    public final Object value;

    public ApiSuccess(Object value) {
        this.value = value;
    }
}
