/*
 * Tags the socket traffic of each request with a fixed TrafficStats thread tag, so that Android's
 * network statistics can attribute it.
 */
package app.auth;

import android.net.TrafficStats;
import okhttp3.Interceptor;
import okhttp3.Response;


public final class TrafficTagInterceptor implements Interceptor {
    public final int tag;

    public TrafficTagInterceptor(int tag) {
        this.tag = tag;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws java.io.IOException {
        TrafficStats.setThreadStatsTag(this.tag);
        try {
            return chain.proceed(chain.request());
        } finally {
            // Cleared in finally, so a failed request does not leave the tag on the thread.
            TrafficStats.clearThreadStatsTag();
        }
    }
}
