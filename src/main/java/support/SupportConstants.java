/*
 * Shared support constants: a fixed set of cancellation reason codes and an escalating list of
 * retry delays.
 */
package support;


import java.util.List;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

public abstract class SupportConstants {
    public static final Set cancelReasons = SetsKt.setOf("payment_backed_out", "payment_failed", "upgrade_closed", "premium_ended", "thumbs_down", "connection_dropped", "first_connect_failed", "short_sessions", "server_hopping", "renewal_off");
    /**
     * Seconds, growing per attempt: 30, 60, 120, then 300.
     */
    public static final List retryDelaysSeconds = CollectionsKt.listOf(30L, 60L, 120L, 300L);
}
