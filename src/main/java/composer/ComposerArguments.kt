package composer

import de.blinkt.openvpn.feature.support.api.dto.SupportOrigin

/** What the support composer was opened with: its bundle's origin, prefill, last error and server. */
data class ComposerArguments(
    val origin: SupportOrigin?,
    val prefilledSubject: String?,
    val lastError: String?,
    val prefilledServerId: String?,
    val prefilledServerName: String?,
)
