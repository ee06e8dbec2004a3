/*
 * Sends each request to a list of mirror hosts in turn, replacing only the host part of the URL.
 * It starts from the host that last gave a non-5xx answer. It moves on after a 5xx status or an
 * IOException and records the index of the host that finally answers. If the last host tried
 * answers 5xx, that response is returned; if it throws, the IOException is rethrown.
 */
package app.auth;

import android.util.Log;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;


public final class MirrorFailoverInterceptor implements Interceptor {
    public final List hosts;
    /**
     * Index of the host to try first; it is volatile so that a change made during one call is seen
     * by later calls on other threads.
     */
    public volatile int preferredIndex;

    public MirrorFailoverInterceptor(List hosts) {
        Intrinsics.checkNotNullParameter(hosts, "hosts");
        // An empty list would leave the loop with nothing to try, so it is rejected at
        // construction.
        if (((Collection) hosts).isEmpty()) {
            throw new IllegalArgumentException("MirrorFailoverInterceptor requires at least one host");
        }
        this.hosts = hosts;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) {
        try {
            Throwable lastThrown = null;
            Request request = chain.request();
            int size = hosts.size();
            int i = this.preferredIndex;
            Response response = null;
            // Start at the host that last answered and rotate through the rest.
            for (int i2 = 0; i2 < size; i2++) {
                // With 3 hosts and preferredIndex 2, the attempts go to indexes 2, 0 and 1.
                int index = (i + i2) % size;
                String host = (String) hosts.get(index);
                HttpUrl.Builder urlNewBuilder = request.url().newBuilder();
                urlNewBuilder.host(host);
                HttpUrl url = urlNewBuilder.build();
                Request.Builder requestBuilder = request.newBuilder();
                requestBuilder.url(url);
                Request candidate = requestBuilder.build();
                // A 5xx response from the previous host is closed before the next attempt, so only
                // the final response is left open.
                if (response != null) {
                    response.close();
                }
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    response = chain.proceed(candidate);
                    int code = response.code();
                    // Only codes 500 to 599 trigger failover; 4xx and every other code are
                    // returned as the answer.
                    if (500 <= code ? code < 600 : false) {
                        Log.w("MirrorFailover", "Mirror " + host + " returned HTTP " + code + " — failing over");
                    } else {
                        if (index != this.preferredIndex) {
                            Log.i("MirrorFailover", "Mirror failover settled on " + host + " (HTTP " + code + ")");
                            this.preferredIndex = index;
                        }
                        return response;
                    }
                } catch (IOException e) {
                    lastThrown = e;
                    Log.w("MirrorFailover", "Mirror " + host + " threw " + e.getClass().getSimpleName() + ": " + e.getMessage() + " — failing over");
                    response = null;
                }
            }
            // Response is null here only when the last attempt threw, so lastThrown is set and is
            // what gets thrown.
            if (response == null) {
                throw lastThrown == null ? new IOException("All mirror hosts exhausted with no response") : lastThrown;
            }
            return response;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
