package app.auth

import java.util.concurrent.CountDownLatch

/**
 * One token refresh in flight: the callers that wait for it block on state (a latch) and then read
 * the refreshed tokens that the owner publishes in logger.
 */
class InFlight(private val kind: Int) {
    val state: Any = CountDownLatch(1)

    @Volatile
    var logger: Any? = null
}
