/*
 * Signals a non-success HTTP status from the speed-test endpoint as an IOException, keeping the
 * numeric code in statusCode so callers that catch IOException still receive it.
 */
package app.speedtest;

import java.io.IOException;

import util.AppLog;

public final class HttpStatusException extends IOException {
    public final int statusCode;

    public HttpStatusException(int statusCode) {
        super(AppLog.prefix(statusCode, "speed-test endpoint returned HTTP "));
        this.statusCode = statusCode;
    }
}
