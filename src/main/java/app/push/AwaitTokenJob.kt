/*
 * Suspends until the deferred completes and returns its result untyped, rethrowing its failure.
 */
package app.push

import kotlinx.coroutines.Deferred

/**
 * Ждёт результат отложенной задачи.
 */
class AwaitTokenJob(private val service: Deferred<*>) {
    suspend fun run(): Any? = service.await()
}
