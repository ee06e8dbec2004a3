/*
 * Three OkHttp interceptor behaviors selected by type. Type 0 adds a Device-ID header to requests
 * whose path contains /servers/, reading the id from the context of the PremiumProviderFactory
 * held in state. Type 1 numbers each device/register attempt with a shared AtomicInteger and
 * builds trace messages with host, method, status and elapsed time. Those messages flag 5xx and
 * IOException results as retried. Any other type replays a request once after a 401, with a
 * refreshed bearer token when the refresher supplies one and with the auth headers removed
 * otherwise.
 */
package app.auth;

import android.os.SystemClock;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;


import leaderboard.ui.ServerFilterFunctions;

import device.DeviceIdKt;

import app.premium.PremiumProviderFactory;

import kotlin.Function;
import kotlin.Triple;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class RetryInterceptor implements Interceptor {
    /**
     * A PremiumProviderFactory for type 0, an AtomicInteger attempt counter for type 1, and a
     * ServerFilterFunctions refresher for other types; each branch casts it accordingly.
     */
    public final Object state;
    // 0 adds the device id to server calls, 1 traces device registration, other values retry once after a 401.
    public final int type;

    /**
     * The provider is stored as state, and the branch chosen by type decides what it is cast to.
     */
    public RetryInterceptor(Function provider, int type) {
        this.type = type;
        this.state = provider;
    }

    /**
     * Builds the device-registration tracer, with the counter starting at 0 so the first traced
     * attempt is numbered 1.
     */
    public RetryInterceptor() {
        this.type = 1;
        this.state = new AtomicInteger(0);
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) {
        try {
            switch (this.type) {
                case 0:
                    Request originalRequest = chain.request();
                    // Paths without /servers/ go out unchanged.
                    if (!StringsKt.contains(originalRequest.url().encodedPath(), "/servers/", false)) {
                    } else {
                        Request.Builder newBuilder = originalRequest.newBuilder();
                        newBuilder.header("Device-ID", DeviceIdKt.getDeviceId(((PremiumProviderFactory) this.state).context));
                        Request request = newBuilder.build();
                        return chain.proceed(request);
                    }
                    return chain.proceed(originalRequest);
                case 1:
                    Request originalRequest2 = chain.request();
                    HttpUrl url = originalRequest2.url();
                    if (!StringsKt.contains(url.encodedPath(), "device/register", false)) {
                    } else {
                        // The counter belongs to this interceptor instance, so every call through
                        // it shares one attempt sequence.
                        final int attempt = ((AtomicInteger) this.state).incrementAndGet();
                        final String host = url.host();
                        // elapsedRealtime is monotonic, so the measured duration is unaffected by
                        // wall-clock changes.
                        final long startMs = SystemClock.elapsedRealtime();
                        Intrinsics.checkNotNullParameter("wire attempt " + attempt + " -> " + host + " " + originalRequest2.method() + " " + url.encodedPath(), "msg");
                        try {
                            if (false) {
                                throw (IOException) null;
                            }
                            Response response = chain.proceed(originalRequest2);
                            final long elapsedMs = SystemClock.elapsedRealtime() - startMs;
                            final int code = response.code();
                            if (500 <= code ? code < 600 : false) {
                                Intrinsics.checkNotNullParameter("wire attempt " + attempt + " <- " + host + " HTTP " + code + " in " + elapsedMs + "ms — failover WILL retry (possible duplicate write)", "msg");
                            } else {
                                Intrinsics.checkNotNullParameter("wire attempt " + attempt + " <- " + host + " HTTP " + code + " in " + elapsedMs + "ms", "msg");
                            }
                            return response;
                        } catch (IOException e) {
                            final long elapsedMs2 = SystemClock.elapsedRealtime() - startMs;
                            Intrinsics.checkNotNullParameter("wire attempt " + attempt + " <- " + host + " " + e.getClass().getSimpleName() + " after " + elapsedMs2 + "ms — failover WILL retry (possible duplicate write)", "msg");
                            // Rethrown unchanged after the trace message is built.
                            throw e;
                        }
                    }
                    return chain.proceed(originalRequest2);
                default:
                    Request request = chain.request();
                    Response response2 = chain.proceed(request);
                    // Only a 401 on a request that carried a non-empty Bearer header is retried;
                    // every other response is returned as is.
                    if (response2.code() != 401) {
                    } else {
                        String authHeader = request.header("Authorization");
                        // length() > 7 ensures something follows "Bearer ", and the prefix match
                        // ignores case; for example, "bearer abc" yields the stale token "abc".
                        if (authHeader != null && StringsKt.startsWith(authHeader, "Bearer ", true) && authHeader.length() > 7) {
                            RequestBody body = request.body();
                            // A one-shot body cannot be sent twice, so the 401 is returned without
                            // a refresh.
                            if (body != null && body.isOneShot()) {
                                return response2;
                            }
                            String bearerValue = authHeader.substring(7);
                            Intrinsics.checkNotNullExpressionValue(bearerValue, "substring(...)");
                            String staleBearer = StringsKt.trim(bearerValue).toString();
                            // The 401 response is closed before the retry so that only the retry's
                            // response stays open.
                            response2.close();
                            String newJwt = null;
                            try {
                                // The refresher receives the stale token; a null or blank result,
                                // or any Exception it throws, leaves newJwt null.
                                String refreshed = (String) ((ServerFilterFunctions) this.state).invoke(staleBearer);
                                if (refreshed != null) {
                                    if (!StringsKt.isBlank(refreshed)) {
                                        newJwt = refreshed;
                                    }
                                }
                            } catch (Exception e2) {
                                Intrinsics.checkNotNullParameter("401: refresher threw ".concat(e2.getClass().getSimpleName()), "msg");
                            }
                            Request.Builder requestBuilderNewBuilder = request.newBuilder();
                            Request retryRequest;
                            // Without a new token, the retry drops Authorization and
                            // X-Support-Auth, so it goes out without the stale credentials.
                            if (newJwt == null) {
                                requestBuilderNewBuilder.removeHeader("Authorization");
                                requestBuilderNewBuilder.removeHeader("X-Support-Auth");
                                retryRequest = requestBuilderNewBuilder.build();
                            } else {
                                requestBuilderNewBuilder.header("Authorization", "Bearer ".concat(newJwt));
                                retryRequest = requestBuilderNewBuilder.build();
                            }
                            // The retry happens once, and its response, even another 401, is
                            // returned directly.
                            return chain.proceed(retryRequest);
                        }
                    }
                    return response2;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
