/*
 * Times one blocking TCP connect run through runInterruptible, so cancelling the coroutine
 * interrupts the waiting thread.
 */
package pelnevik

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runInterruptible
import netprobe.BlockingConnect

/**
 * Probes [host]:[port] over TCP and logs the outcome; any exception counts as unreachable.
 */
class TcpProbe(
    private val host: String,
    private val port: Int,
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(coroutineScope: CoroutineScope): Boolean {
        val start = System.nanoTime()
        val result = try {
            runInterruptible(block = BlockingConnect(port, 1, host)) as Boolean
        } catch (ignored: Exception) {
            false
        }
        // Converts nanoseconds to milliseconds, e.g. 250000000 ns gives 250 ms.
        val elapsed = (System.nanoTime() - start) / 1000000
        Log.i("TunnelProbers", "[VMP][ConnectFlow] Probe TCP $host:$port -> $result (${elapsed}ms)")
        return result
    }
}
