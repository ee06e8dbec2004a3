package app.alwayson

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Used with collectLatest: when ks toggles again mid-wait, the in-flight loop is cancelled.
 */
class BlackholeWaiter(
    private val scope: CoroutineScope,
    private val context: Context,
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(engaged: Boolean) {
        // Пока ks включён: даём 15с, потом диагностика — и так по кругу.
        while (engaged) {
            // engaged never changes within one call, so the loop ends only when collectLatest
            // cancels it; the delay is where that cancellation lands.
            delay(15_000)
            runCatching {
                AlwaysOnProber.probeAndLog(context, "blackhole")
            }
        }
    }
}
