// Stand-in for the OpenVPN core library's OpenVpnManagementThread (not served by any registry):
// a deferred resume of a paused tunnel.
package de.blinkt.openvpn.core;

public class OpenVpnManagementThread implements Runnable {
    private final OpenVPNManagement management;

    public OpenVpnManagementThread(OpenVPNManagement management) {
        this.management = management;
    }

    @Override
    public void run() {
        management.resume();
    }

    public static void runDeferred(OpenVpnManagementThread thread) {
        thread.run();
    }
}
