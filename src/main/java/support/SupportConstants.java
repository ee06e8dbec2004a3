/*
 * Shared support constants: a fixed set of cancellation reason codes and an escalating list of
 * retry delays.
 */
package support;

import ci.b0_2;
import ci.m_2;

import java.util.List;
import java.util.Set;

public abstract class SupportConstants {
    public static final Set cancelReasons = b0_2.W("payment_backed_out", "payment_failed", "upgrade_closed", "premium_ended", "thumbs_down", "connection_dropped", "first_connect_failed", "short_sessions", "server_hopping", "renewal_off");
    /**
     * Seconds, growing per attempt: 30, 60, 120, then 300.
     */
    public static final List retryDelaysSeconds = m_2.D(30L, 60L, 120L, 300L);
}
