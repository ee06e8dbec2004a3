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
    public final Response a(Interceptor.Chain chain) {
        // The tag applies to sockets opened on the current thread; finally clears it even on
        // failure so a reused thread does not carry it.
        TrafficStats.setThreadStatsTag(this.tag);
        try {
            return chain.b(chain.e);
        } finally {
            TrafficStats.clearThreadStatsTag();
        }
    }
}
