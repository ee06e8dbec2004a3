/*
 * Runs one FeedbackSender fetch and returns its outcome as a Result, so callers receive a failure
 * value rather than a thrown exception.
 */
package app.push

import app.feedback.FeedbackSender
import app.feedback.FetchResult

/**
 * Вызывает [FeedbackSender.fetch] и оборачивает результат или ошибку в [Result].
 */
class FetchConfigJob(
    private val service: FeedbackSender,
) {
    suspend fun run(): Result<FetchResult> =
        runCatching { service.fetch() }
}
