/*
 * Fetches a SHA-256 pin of a server's leaf certificate over a verified TLS handshake and caches it
 * per host and port for a day. fetchCertPin checks pinCache first. On a miss it opens a TLS socket
 * with the platform trust managers, sets SNI and HTTPS host checking, hashes the first peer
 * certificate and stores the result. Any exception yields null, and a failed fetch caches nothing.
 */
package app.vpn

import android.util.Log
import java.net.InetSocketAddress
import java.security.KeyStore
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.util.concurrent.ConcurrentHashMap
import javax.net.ssl.SNIHostName
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.TrustManagerFactory

object CertPinFetcher {
    // Pins keyed by "host:port", reused for one day after they were fetched.
    private val pinCache = ConcurrentHashMap<String, CachedPin>()
    // The platform's trust: only a certificate that chains to a trusted root and names the host is pinned.
    private val trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        .apply { init(null as KeyStore?) }.trustManagers

    @JvmStatic fun fetchCertPin(port: Int, host: String): String? {
        val key = "$host:$port"
        val cached = pinCache[key]
        // 86_400_000 ms is 24 h. An older entry falls through to a fresh fetch, which overwrites
        // it on success.
        if (cached != null && System.currentTimeMillis() - cached.fetchedAtMs < 86_400_000L) {
            Log.i("XrayCertPin", "[VMP][ConnectFlow] cert pin cache HIT for $key")
            return cached.sha256
        }
        return try {
            val sc = SSLContext.getInstance("TLS").apply {
                init(null, trustManagers, SecureRandom())
            }
            val socket = sc.socketFactory.createSocket() as SSLSocket
            // use closes the socket when the block ends, even on failure. return@use null leaves
            // only this block, so a leaf that is not X509 gives null without caching.
            val hex = socket.use { ssl ->
                ssl.connect(InetSocketAddress(host, port), 8000)
                ssl.soTimeout = 8000
                val params = ssl.sslParameters
                params.serverNames = listOf(SNIHostName(host))
                // With HTTPS identification the handshake fails when the certificate does not name
                // host, and that failure lands in the catch.
                params.endpointIdentificationAlgorithm = "HTTPS"
                ssl.sslParameters = params
                ssl.startHandshake()
                val cert = ssl.session.peerCertificates.firstOrNull() as? X509Certificate ?: return@use null
                val digest = MessageDigest.getInstance("SHA-256").digest(cert.encoded)
                // Each byte becomes two lowercase hex digits, e.g. 0x0a gives "0a", so the 32-byte
                // digest yields a 64-character string.
                digest.joinToString("") { "%02x".format(it) }
            }
            if (hex != null) {
                pinCache[key] = CachedPin(hex, System.currentTimeMillis())
                Log.i("XrayCertPin", "[VMP][ConnectFlow] cert pin cache STORE for $key")
            }
            hex
        } catch (t: Exception) {
            Log.e("XrayCertPin", "cert pin fetch for $host:$port failed: ${t.message}")
            null
        }
    }
}
