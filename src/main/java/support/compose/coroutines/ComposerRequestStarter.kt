/*
 * If getting gatewayStatus.updates from apiProvider throws, including on a failed cast, nothing is
 * collected. Otherwise every wrapped update goes to onGatewayUpdate.
 */
package support.compose.coroutines

import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerViewModel
import dj.f1_2
import dj.t_2
import feedback.FeedbackSender

internal suspend fun SupportComposerViewModel.startRequest(text: String) {
    runCatching {
        (apiProvider() as FeedbackSender).gatewayStatus.updates
    }.getOrNull()
        ?.let { f1_2.d(t_2(it, text, 2)) }
        ?.collect { onGatewayUpdate(it) }
}
