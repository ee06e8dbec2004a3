/*
 * Moves the send off the caller's thread: the caller suspends until the IO-dispatched block below
 * returns.
 */
package analytics

import analyticsdata.AnalyticsRepository
import analytics3.AnalyticsSendCoroutine
import de.blinkt.openvpn.analyticsservice.model.AnalyticsEventDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sends a single analytics event on [Dispatchers.IO].
 */
suspend inline fun sendAnalyticsEvent(repository: AnalyticsRepository, eventDto: AnalyticsEventDto) {
    withContext(Dispatchers.IO) {
        // Only constructs AnalyticsSendCoroutine; the block's result is discarded and nothing is
        // returned.
        AnalyticsSendCoroutine(repository, eventDto)
    }
}
