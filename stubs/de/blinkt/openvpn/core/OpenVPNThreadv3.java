// Stand-in for the OpenVPN 3 native client (libovpn3 and its SWIG classes in net.alrolin.ovpn3,
// which no registry serves): it runs no real tunnel. It reports the states that the native client
// reports (connecting, connected, paused, disconnected) and opens the TUN device through the
// service, so that the app's engine code runs.
package de.blinkt.openvpn.core;

import de.blinkt.openvpn.VpnProfile;

public class OpenVPNThreadv3 implements Runnable, OpenVPNManagement {
    private final OpenVPNService service;
    private final VpnProfile profile;
    private final Object lock = new Object();
    private boolean stopped;
    private boolean paused;

    public OpenVPNThreadv3(OpenVPNService service, VpnProfile profile) {
        this.service = service;
        this.profile = profile;
    }

    @Override
    public void run() {
        VpnStatus.updateStateString("WAIT", profile.remote, 0, ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
        synchronized (lock) {
            if (stopped) return;
        }
        VpnStatus.updateStateString("AUTH", profile.remote, 0, ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED);
        // A user/password profile needs its password: saved in the profile or typed for this start.
        String password = profile.V != null ? profile.V : OpenVPNStatusService.cachedPasswords.get(profile.p() + ":3");
        if (profile.t() && (password == null || password.isEmpty())) {
            VpnStatus.updateStateString("AUTH_FAILED", "no password", 0, ConnectionStatus.LEVEL_AUTH_FAILED);
            return;
        }
        if (service.openTun(profile, "10.8.0.2", 24) == null) {
            VpnStatus.updateStateString("NOPROCESS", "no TUN device (no VPN permission?)", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
            return;
        }
        VpnStatus.updateStateString("CONNECTED", profile.remote, 0, ConnectionStatus.LEVEL_CONNECTED);
        synchronized (lock) {
            while (!stopped) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        VpnStatus.updateStateString("NOPROCESS", "", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
    }

    @Override
    public void pause(pauseReason reason) {
        synchronized (lock) {
            if (paused || stopped) return;
            paused = true;
        }
        service.closeTun();
        VpnStatus.updateStateString("NONETWORK", reason.name(), 0, ConnectionStatus.LEVEL_VPNPAUSED);
    }

    @Override
    public void resume() {
        synchronized (lock) {
            if (!paused || stopped) return;
            paused = false;
        }
        service.openTun(profile, "10.8.0.2", 24);
        VpnStatus.updateStateString("CONNECTED", profile.remote, 0, ConnectionStatus.LEVEL_CONNECTED);
    }

    @Override
    public boolean stopVPN(boolean replaceConnection) {
        synchronized (lock) {
            stopped = true;
            lock.notifyAll();
        }
        return true;
    }

    public static void applyPause(OpenVPNThreadv3 thread, pauseReason reason) {
        thread.pause(reason);
    }

    /** A control line for the client: "pause", "resume" or "stop". */
    public static void applyCommand(OpenVPNThreadv3 thread, String command) {
        switch (command) {
            case "pause": thread.pause(pauseReason.userPause); break;
            case "resume": thread.resume(); break;
            case "stop": thread.stopVPN(false); break;
            default: break;
        }
    }

    public static void processMessage(OpenVPNThreadv3 thread, String message) {
        applyCommand(thread, message);
    }
}
