/*
 * Flow collector that stamps FeedbackManager.lastConnectingAt with the current time whenever a VPN
 * state arrives with status CONNECTING or VERIFYING. Other statuses leave the last stamp in place,
 * and one shared instance serves all collections.
 */
package app.feedback;

import bi.n_2;
import dj.i_2;
import fi.f_2;
import vpn.VpnState;
import vpn.VpnStatus;

public final class ConnectingTimeCollector implements i_2 {
    public static final ConnectingTimeCollector INSTANCE = new ConnectingTimeCollector();

    @Override
    public final Object d(Object obj, f_2 continuation) {
        VpnStatus vpnStatus = ((VpnState) obj).status;
        if (vpnStatus == VpnStatus.CONNECTING || vpnStatus == VpnStatus.VERIFYING) {
            FeedbackManager feedbackManager = FeedbackManager.INSTANCE;
            FeedbackManager.lastConnectingAt = System.currentTimeMillis();
        }
        return n_2.a;
    }
}
