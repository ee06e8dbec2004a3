/*
 * Tests whether one host and port accept a TCP connection, closing the socket right after the
 * handshake and logging the result with its elapsed time.
 */
package app.tunnel

import android.util.Log
import java.net.InetSocketAddress
import java.nio.channels.SocketChannel
import kotlinx.coroutines.runInterruptible

/** TCP handshake probe. Returns true if the TCP handshake succeeds. */
class TcpProbe(
    private val host: String,
    private val port: Int
) {
    suspend fun probe(): Boolean {
        val start = System.nanoTime()
        val ok = try {
            runInterruptible {
                SocketChannel.open().use { channel ->
                    channel.connect(InetSocketAddress(host, port))
                    true
                }
            }
        } catch (e: Exception) {
            // Any exception, including an unresolved host or a refused connection, is reported as
            // false.
            false
        }
        val latencyMs = (System.nanoTime() - start) / 1_000_000
        Log.i("TunnelProbers", "[VMP][ConnectFlow] Probe TCP $host:$port -> $ok (${latencyMs}ms)")
        return ok
    }

}
