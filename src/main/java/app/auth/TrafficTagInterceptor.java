package app.auth;

import android.net.TrafficStats;

import app.tls.l0_2;
import app.tls.v_2;

public final class TrafficTagInterceptor implements v_2 {
    public final int tag;

    public TrafficTagInterceptor(int tag) {
        this.tag = tag;
    }

    @Override
    public final l0_2 a(rj.e_2 chain) {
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
