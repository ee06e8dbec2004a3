package alwayson;

import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;

import killswitch.KillSwitchController;

/**
 * A network callback the shrinker merged by kind. Kind 1 is the kill switch's handover watch while
 * ARMED: it is registered on the controller's handler for VPN-transport networks, and when one is
 * lost the controller reconciles its state with the connection.
 */
public final class ConnectivityCallback extends ConnectivityManager.NetworkCallback {
    public final Handler handler;
    public final int kind;

    public ConnectivityCallback(Handler handler, int kind) {
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public void onLost(Network network) {
        if (kind == 1) {
            KillSwitchController.reconcile("vpn transport lost");
        }
    }
}
