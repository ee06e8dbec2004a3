package app.support5;

/** Result of one support API call: ApiSuccess with the body, or FailedResult with the error. */
public abstract class ApiResult {
}
