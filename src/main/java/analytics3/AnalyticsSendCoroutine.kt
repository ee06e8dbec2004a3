/*
 * Posts one analytics event through the repository's API, tagged with the device id read from the
 * repository's context, and returns whether the response was successful.
 */
package analytics3

import common.DraftRemovedEvent as AnalyticsRepository
import de.blinkt.openvpn.analyticsservice.model.AnalyticsEventDto
import device.getDeviceId
import kotlin.coroutines.cancellation.CancellationException

class AnalyticsSendCoroutine(
    private val repository: AnalyticsRepository,
    private val dto: AnalyticsEventDto
) {
    suspend operator fun invoke(): Boolean {
        return try {
            val html = getDeviceId(repository.context)
            val response = repository.api.postTrack(html, dto)
            response.isSuccessful
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the calling coroutine still cancels; any other failure
            // just yields false.
            throw e
        } catch (e: Throwable) {
            false
        }
    }
}
