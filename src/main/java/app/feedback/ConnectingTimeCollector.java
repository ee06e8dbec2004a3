/*
 * Flow collector that stamps FeedbackManager.lastConnectingAt with the current time whenever a VPN
 * state arrives with status CONNECTING or VERIFYING. Other statuses leave the last stamp in place,
 * and one shared instance serves all collections.
 */
package app.feedback;

import vpn.VpnState;
import vpn.VpnStatus;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class ConnectingTimeCollector implements FlowCollector {
    public static final ConnectingTimeCollector INSTANCE = new ConnectingTimeCollector();

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        VpnStatus vpnStatus = ((VpnState) obj).status;
        if (vpnStatus == VpnStatus.CONNECTING || vpnStatus == VpnStatus.VERIFYING) {
            FeedbackManager feedbackManager = FeedbackManager.INSTANCE;
            FeedbackManager.lastConnectingAt = System.currentTimeMillis();
        }
        return Unit.INSTANCE;
    }
}
