package app.alwayson

import android.content.Context
import kotlinx.coroutines.CoroutineScope

/** Runs a best-effort always-on probe with the reason "app-foreground"; any failure is swallowed. */
internal class ForegroundProbeCoroutine(private val context: Context) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(sup: CoroutineScope) {
        // The returned snapshot is discarded, and the store update is the only effect.
        runCatching { AlwaysOnProber.instance.probeAndLog(context, reason = "app-foreground") }
    }
}
