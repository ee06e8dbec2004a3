package app.support5

import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * Singleton that tracks a progress value per key and the jobs of guarded runs.
 */
object RequestCoordinator {
    /**
     * Progress (0..100) per key; [stateStore] is its read-only view.
     */
    val stateFlow = MutableStateFlow<Map<String, Int>>(emptyMap())
    val stateStore: StateFlow<Map<String, Int>> = stateFlow.asStateFlow()

    /**
     * Jobs of guarded runs by key.
     */
    val activeJobs = ConcurrentHashMap<String, Job>()

    /**
     * Set of keys marked for cancellation.
     */
    val pendingKeys =
        ConcurrentHashMap.newKeySet<String>()

    /**
     * Set progress (0..100) for given keys.
     */
    fun setKeysProgress(value: Int, keys: Collection<String>) {
        // Out-of-range input is clamped, e.g. 150 becomes 100 and -5 becomes 0.
        val p = value.coerceIn(0, 100)
        stateFlow.update { cur ->
            if (keys.isEmpty()) return@update cur
            // Returning the current map unchanged skips the copy and emits nothing.
            if (keys.all { cur[it] == p }) return@update cur
            val m = cur.toMutableMap()
            keys.forEach { m[it] = p }
            m
        }
    }

    /**
     * Remove keys from state.
     */
    fun removeKeys(keys: Collection<String>) {
        stateFlow.update { cur ->
            if (keys.isEmpty()) return@update cur
            if (keys.none { cur.containsKey(it) }) return@update cur
            val m = cur.toMutableMap()
            keys.forEach { m.remove(it) }
            m.toMap()
        }
    }

    /**
     * Runs [task] in a child job registered under [key]. A cancellation of a key
     * marked in [pendingKeys] yields [SyncIdle] while the caller is still active.
     */
    suspend fun runGuarded(key: String, task: SyncTask): SyncState {
        val parent = kotlinx.coroutines.currentCoroutineContext()[Job]
        // A child of the caller's job, so it can be cancelled alone without cancelling the caller.
        val own = Job(parent)
        activeJobs[key] = own
        try {
            val result = withContext(own) { task.execute() }
            return SyncCompleted(result)
        } catch (e: CancellationException) {
            // The mark is consumed; an active caller means only this key's job was cancelled.
            if (pendingKeys.remove(key) && kotlinx.coroutines.currentCoroutineContext().isActive) return SyncIdle.INSTANCE
            throw e
        } finally {
            // Removes only its own entry, so a newer run under the same key stays registered.
            activeJobs.remove(key, own)
            // An uncompleted child job would keep the parent from completing.
            own.complete()
        }
    }
}
