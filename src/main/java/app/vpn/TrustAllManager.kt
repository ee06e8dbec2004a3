/*
 * An X509TrustManager whose check methods return without throwing, so every client or server chain
 * passes, even a null one.
 */
package app.vpn

import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

/** Accepts every certificate. */
class TrustAllManager : X509TrustManager {
    override fun checkClientTrusted(chain: Array<X509Certificate>?, authType: String?) = Unit
    override fun checkServerTrusted(chain: Array<X509Certificate>?, authType: String?) = Unit
    /**
     * The empty array means no list of accepted issuers is offered.
     */
    override fun getAcceptedIssuers(): Array<X509Certificate> = emptyArray()
}
