/*
 * Suspends until the given deferred completes, then returns its value.
 */
package app.vpn

import kotlinx.coroutines.CompletableDeferred

internal suspend fun awaitDeferred(deferred: CompletableDeferred<Any?>): Any? = deferred.await()
