package app.callbacks

import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.transformer.ProgressHolder
import androidx.media3.transformer.Transformer
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Background coroutine that polls Media3 Transformer progress every 200ms.
 * Converts percentage (0-100) to fraction (0.0-1.0) via [onProgress].
 */
internal class TranscodeProgressPoller(
    private val transformerRef: Ref.ObjectRef<Transformer?>,
    private val onProgress: (Float) -> Unit,
) {
    /** Polls until the calling coroutine scope is no longer active. */
    @OptIn(UnstableApi::class)
    suspend fun run(scope: CoroutineScope) {
        val pct = ProgressHolder()
        while (scope.isActive) {
            // The reference is filled only once the Transformer is built inside the suspension, so
            // early ticks see null and report nothing.
            transformerRef.element?.let { t ->
                // Progress is only reported once the transformer says it is available
                if (t.getProgress(pct) == Transformer.PROGRESS_STATE_AVAILABLE) {
                    // Turns a percentage into a fraction, e.g. 45 becomes 0.45.
                    onProgress(pct.progress / 100f)
                }
            }
            // The delay is cancellable, so cancelling the job ends the loop here as well as at the
            // isActive check.
            delay(200)
        }
    }
}
