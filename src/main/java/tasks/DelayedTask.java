package tasks;

import android.util.Log;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import autoconnect.AutoConnectReason;
import autoconnect.AutoConnectStarter;

import app.vpn.OpenVpnEngine;

import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.vpnservice.service.VpnConnectionService;

import killswitch.KillSwitchController;

import vpn.state.ConnectionSnapshot;
import vpn.state.ConnectionStatus2;

import java.io.File;

/**
 * A task the shrinker merged by kind (the captured object's type depends on it). Kind 1, run once
 * per process on the "ovpn-profile-purge" thread by the OpenVPN connect, deletes the profile files
 * ("*.vp") that earlier connects left in the app's files folder: each connect builds a new
 * temporary profile. Kind 17, posted by VpnConnectionService 5 s after a disconnect request, stops
 * OpenVPNService if its DISCONNECT action has not ended it by then. Kind 4 runs on the kill
 * switch's thread for each connection snapshot: a connected or disconnected VPN makes the
 * controller reconcile (the steps between change nothing). Kind 16 runs on the auto-connect
 * executor each time the app comes to the foreground (AutoConnectStarter.installForegroundRestore). The other kinds belong to classes that are not built yet.
 */
public final class DelayedTask implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 1) {
            File[] stale = ((OpenVpnEngine) target).appContext.getFilesDir().listFiles((dir, name) -> name.endsWith(".vp"));
            int purged = 0;
            for (File file : stale == null ? new File[0] : stale) {
                if (file.delete()) purged++;
            }
            Log.i("OpenVpnEngine", "[VMP][ConnectFlow] purged " + purged + " stale profile file(s)");
        } else if (kind == 4) {
            ConnectionStatus2 status = ((ConnectionSnapshot) target).state;
            if (status == ConnectionStatus2.CONNECTED || status == ConnectionStatus2.DISCONNECTED) {
                KillSwitchController.reconcile("vpn " + status);
            }
        } else if (kind == 16) {
            // The app came to the foreground: auto-connect that is switched on, or a request that
            // had to wait for the foreground, is asked for again.
            Context app = (Context) target;
            SharedPreferences prefs = app.getSharedPreferences("auto_connect_prefs", 0);
            boolean pending = prefs.getBoolean("pending_restore", false);
            if (pending || prefs.getBoolean("auto_connect_enabled", false)) {
                Log.i("AutoConnectStarter", "[VMP][ConnectFlow] foreground restore (pending=" + pending + ")");
                AutoConnectStarter.requestAutoConnect(app, AutoConnectReason.RESTORE);
            }
        } else if (kind == 17) {
            VpnConnectionService service = (VpnConnectionService) target;
            if (service.stopService(new Intent(service, OpenVPNService.class))) {
                Log.w("VpnConnectionService", "Disconnect timed out: stopped OpenVPNService");
            }
        }
    }
}
