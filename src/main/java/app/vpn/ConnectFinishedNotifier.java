/*
 * Runnable that runs when a connect attempt ends and releases the keep-alive foreground service
 * that KeepAliveManager holds during background connects.
 */
package app.vpn;

import de.blinkt.openvpn.vpnservice.engine.ConnectKeepAliveService;

public final class ConnectFinishedNotifier implements Runnable {
    /**
     * Compared with KeepAliveManager.connectGeneration when run.
     */
    public final int attemptId;

    public ConnectFinishedNotifier(int attemptId) {
        this.attemptId = attemptId;
    }

    @Override
    public final void run() {
        // only release if no newer connect attempt has started
        if (this.attemptId == KeepAliveManager.connectGeneration) {
            // Clearing the flag first means a later updateKeepAlive call will not start the
            // service again for this attempt.
            KeepAliveManager.keepAliveHeld = false;
            ConnectKeepAliveService connectKeepAliveService = ConnectKeepAliveService.instance;
            if (connectKeepAliveService != null) {
                connectKeepAliveService.releaseService("connect finished");
            }
        }
    }
}
