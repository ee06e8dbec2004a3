/*
 * Caps a FetchConfigJob run at 8000 ms and returns null when that time runs out; otherwise it
 * returns the job's Result.
 */
package app.push

import app.feedback.FeedbackSender
import app.feedback.FetchResult
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Ждёт результат через [FetchConfigJob] не дольше 8 секунд; по таймауту возвращает null.
 */
class DelayedFetchConfigJob(
    private val service: FeedbackSender,
) {
    suspend fun run(): Result<FetchResult>? {
        val fetchJob = FetchConfigJob(service)
        return withTimeoutOrNull(8000L) { fetchJob.run() }
    }
}
