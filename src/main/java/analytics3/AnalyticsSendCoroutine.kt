package analytics3

import a6.AnalyticsRepository
import de.blinkt.openvpn.analyticsservice.model.AnalyticsEventDto
import ri.ResultKt

class AnalyticsSendCoroutine(
    private val repository: AnalyticsRepository,
    private val dto: AnalyticsEventDto
) {
    suspend operator fun invoke(): Boolean {
        // Any failure, even before the request is sent, yields false; only an HTTP success status
        // returns true.
        return try {
            val html = ResultKt.l(repository.context)
            val response = repository.api.postTrack(html, dto)
            response.isSuccessful
        } catch (e: Throwable) {
            false
        }
    }
}
