package app.vpn

import kotlinx.coroutines.CompletableDeferred

suspend fun <T> awaitSource(source: CompletableDeferred<T>): T = source.await()
