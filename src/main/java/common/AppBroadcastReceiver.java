package common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.feedback.FeedbackManager;

/**
 * The app's broadcast receiver, chosen by kind. Kind 12 follows the VPN's sessions for the churn
 * prompts: a connect opens a session (its start time kept), a disconnect ends it with its reason.
 */
public final class AppBroadcastReceiver extends BroadcastReceiver {
    private final int kind;
    private final Context context;

    public AppBroadcastReceiver(int kind, Context context) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public void onReceive(Context unused, Intent intent) {
        String action = intent.getAction();
        if ("de.blinkt.openvpn.vpnservice.VPN_CONNECTED".equals(action)) {
            FeedbackManager.dropPending = true;
            FeedbackManager.sessionStartAt = System.currentTimeMillis();
        } else if ("de.blinkt.openvpn.vpnservice.VPN_DISCONNECTED".equals(action)) {
            FeedbackManager.onSessionEnded(context, intent.getStringExtra("de.blinkt.openvpn.vpnservice.EXTRA_DISCONNECT_REASON"));
        }
    }
}
