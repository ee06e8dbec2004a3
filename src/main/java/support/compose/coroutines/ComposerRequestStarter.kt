/*
 * If getting gatewayStatus.updates from apiProvider throws, including on a failed cast, nothing is
 * collected. Otherwise every wrapped update goes to onGatewayUpdate.
 */
package support.compose.coroutines

import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerViewModel
import dj.t_2
import feedback.FeedbackSender
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.distinctUntilChanged

internal suspend fun SupportComposerViewModel.startRequest(text: String) {
    runCatching {
        (apiProvider() as FeedbackSender).gatewayStatus.updates
    }.getOrNull()
        ?.let { distinctUntilChanged(t_2(it, text, 2)) }
        ?.collect { onGatewayUpdate(it) }
}
