package app.auth;

import android.os.SystemClock;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import app.tls.d0_2;
import app.tls.e0_2;
import app.tls.j0_2;
import app.tls.l0_2;
import app.tls.u_2;
import app.tls.v_2;

import leaderboard.ui.ServerFilterFunctions;

import ri.w_2;

import app.premium.PremiumProviderFactory;

import app.util.text.k_2;
import app.util.text.t_2;

public final class RetryInterceptor implements v_2 {
    public final Object state;
    // 0 adds the device id to server calls, 1 traces device registration, other values retry once after a 401.
    public final int type;

    /**
     * state is cast to PremiumProviderFactory for type 0 and to ServerFilterFunctions for other
     * types; a provider of the wrong kind fails with ClassCastException at request time.
     */
    public RetryInterceptor(ci.a_2 provider, int type) {
        this.type = type;
        this.state = provider;
    }

    /**
     * Type 1 keeps one attempt counter shared by every request through this instance.
     */
    public RetryInterceptor() {
        this.type = 1;
        this.state = new AtomicInteger(0);
    }

    @Override
    public final l0_2 a(rj.e_2 chain) {
        try {
            switch (this.type) {
                case 0:
                    e0_2 originalRequest = chain.e;
                    // Only requests passing the "/servers/" check get a Device-ID header; all
                    // others go out unchanged.
                    if (!k_2.Y(originalRequest.a.b(), "/servers/", false)) {
                    } else {
                        d0_2 newBuilder = originalRequest.a();
                        newBuilder.c("Device-ID", w_2.l(((PremiumProviderFactory) this.state).context));
                        e0_2 request = newBuilder.b();
                        return chain.b(request);
                    }
                    return chain.b(originalRequest);
                case 1:
                    e0_2 originalRequest2 = chain.e;
                    u_2 url = originalRequest2.a;
                    if (!k_2.Y(url.b(), "device/register", false)) {
                    } else {
                        // Counts start at 1 and never reset, so attempt numbers keep rising for
                        // the life of the instance.
                        final int attempt = ((AtomicInteger) this.state).incrementAndGet();
                        final String host = url.d;
                        final long startMs = SystemClock.elapsedRealtime();
                        ri.k_2.j("msg", "wire attempt " + attempt + " -> " + host + " " + originalRequest2.b + " " + url.b());
                        try {
                            if (false) {
                                throw (IOException) null;
                            }
                            l0_2 response = chain.b(originalRequest2);
                            final long elapsedMs = SystemClock.elapsedRealtime() - startMs;
                            final int code = response.C;
                            // 500 to 599 inclusive is logged as retriable, but the response is
                            // returned unchanged; this type only logs.
                            if (500 <= code ? code < 600 : false) {
                                ri.k_2.j("msg", "wire attempt " + attempt + " <- " + host + " HTTP " + code + " in " + elapsedMs + "ms — failover WILL retry (possible duplicate write)");
                            } else {
                                ri.k_2.j("msg", "wire attempt " + attempt + " <- " + host + " HTTP " + code + " in " + elapsedMs + "ms");
                            }
                            return response;
                        } catch (IOException e) {
                            final long elapsedMs2 = SystemClock.elapsedRealtime() - startMs;
                            ri.k_2.j("msg", "wire attempt " + attempt + " <- " + host + " " + e.getClass().getSimpleName() + " after " + elapsedMs2 + "ms — failover WILL retry (possible duplicate write)");
                            // Rethrown after logging so the caller still sees the original
                            // failure.
                            throw e;
                        }
                    }
                    return chain.b(originalRequest2);
                default:
                    e0_2 request = chain.e;
                    l0_2 response2 = chain.b(request);
                    if (response2.C != 401) {
                    } else {
                        String authHeader = request.c.b("Authorization");
                        // Only a Bearer header longer than the 7 characters of "Bearer " leads to
                        // a retry.
                        if (authHeader != null && t_2.X(authHeader, "Bearer ", true) && authHeader.length() > 7) {
                            j0_2 body = request.d;
                            // A one-shot body cannot be written a second time, so the 401 is
                            // returned as is.
                            if (body != null && body.isOneShot()) {
                                return response2;
                            }
                            String bearerValue = authHeader.substring(7);
                            ri.k_2.i("substring(...)", bearerValue);
                            String staleBearer = k_2.D0(bearerValue).toString();
                            // The first response is closed before the chain is called again; the
                            // caller only ever sees the retry's response.
                            response2.close();
                            String newJwt = null;
                            try {
                                // A throwing refresher, a null result and a blank result all count
                                // as no new token.
                                String refreshed = (String) ((ServerFilterFunctions) this.state).invoke(staleBearer);
                                if (refreshed != null) {
                                    if (!k_2.i0(refreshed)) {
                                        newJwt = refreshed;
                                    }
                                }
                            } catch (Exception e2) {
                                ri.k_2.j("msg", "401: refresher threw ".concat(e2.getClass().getSimpleName()));
                            }
                            d0_2 requestBuilderNewBuilder = request.a();
                            e0_2 retryRequest;
                            // Without a new token the retry goes out with both auth headers
                            // removed instead of repeating the stale token.
                            if (newJwt == null) {
                                requestBuilderNewBuilder.c.d("Authorization");
                                requestBuilderNewBuilder.c.d("X-Support-Auth");
                                retryRequest = requestBuilderNewBuilder.b();
                            } else {
                                requestBuilderNewBuilder.c("Authorization", "Bearer ".concat(newJwt));
                                retryRequest = requestBuilderNewBuilder.b();
                            }
                            // At most one retry; its response is returned whatever its code.
                            return chain.b(retryRequest);
                        }
                    }
                    return response2;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The generic cast lets any Throwable, checked ones included, leave a method that declares
     * none, without wrapping.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
