/*
 * Suspends the caller for delayMillis milliseconds without blocking its thread.
 */
package pelnevik

import kotlinx.coroutines.delay

class DelayTask : suspend (Long) -> Unit {
    override suspend fun invoke(delayMillis: Long) {
        delay(delayMillis)
    }
}
