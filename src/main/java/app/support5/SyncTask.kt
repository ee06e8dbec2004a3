package app.support5

/** Work that [RequestCoordinator.runGuarded] runs under a key that can be cancelled alone. */
fun interface SyncTask {
    suspend fun execute(): Any?
}

/** The outcome of a guarded run that finished, with what its task returned. */
class SyncCompleted(@JvmField val result: Any?) : SyncState()
