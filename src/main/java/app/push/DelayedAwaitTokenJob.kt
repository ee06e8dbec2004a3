/*
 * Bounds an await to 3000 ms and returns null on timeout; only the await is cancelled, not the
 * deferred.
 */
package app.push

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Ждёт результат через [AwaitTokenJob] не дольше 3 секунд; по таймауту возвращает null.
 */
class DelayedAwaitTokenJob(private val pendingResult: Deferred<*>) {
    suspend fun run(): Any? {
        val awaitJob = AwaitTokenJob(pendingResult)
        return withTimeoutOrNull(3000L) { awaitJob.run() }
    }
}
