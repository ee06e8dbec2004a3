package app.tls

import java.security.cert.Certificate
import java.security.cert.X509Certificate

/**
 * Returns [certificates] as X.509 certificates, first passed through the
 * certificate filter of [configHolder] when it has one.
 */
class CertificateListProvider(
    private val configHolder: TrustConfig,
    private val certificates: List<Certificate>,
    private val hostName: String
) : () -> List<X509Certificate> {

    override fun invoke(): List<X509Certificate> {
        // With no filter, the unfiltered list is returned as is.
        val backupCerts = configHolder.certificateFilter?.run {
            filterItems(hostName, certificates)
        } ?: certificates
        // Throws ClassCastException if any certificate is not X.509.
        return backupCerts.map { it as X509Certificate }
    }
}
