// Stand-in for the OpenVPN core library's OpenVPNService (not served by any registry): the
// VpnService that runs an OpenVPN profile. Written from the app's callers: it starts the tunnel
// thread for the profile that VPNLaunchHelper names, opens the TUN device from the profile's DNS,
// route and app settings, stops on DISCONNECT_VPN and sends each state as a VPN_STATUS broadcast.
package de.blinkt.openvpn.core;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.IpPrefix;
import android.net.VpnService;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.net.InetAddress;

import de.blinkt.openvpn.VpnProfile;

public class OpenVPNService extends VpnService implements VpnStatus.StateListener {
    public static final String EXTRA_PROFILE_UUID = "de.blinkt.openvpn.profileUUID";
    public static final String EXTRA_START_REASON = "de.blinkt.openvpn.startReason";
    public static final String DISCONNECT_VPN = "de.blinkt.openvpn.DISCONNECT_VPN";
    public static final String START_SERVICE = "de.blinkt.openvpn.START_SERVICE";
    public static final String VPN_STATUS = "de.blinkt.openvpn.VPN_STATUS";

    private OpenVPNManagement management;
    private Thread thread;
    private ParcelFileDescriptor tun;
    private DeviceStateReceiver deviceStateReceiver;

    private final IOpenVPNServiceInternal.Stub binder = new IOpenVPNServiceInternal.Stub() {
        @Override
        public boolean stopVPN(boolean replaceConnection) {
            return OpenVPNService.this.stopVPN(replaceConnection);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        VpnStatus.addStateListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && DISCONNECT_VPN.equals(intent.getAction())) {
            stopVPN(false);
            return START_NOT_STICKY;
        }
        VpnProfile profile = intent == null ? null : ProfileManager.get(intent.getStringExtra(EXTRA_PROFILE_UUID));
        if (profile == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        stopRunning();
        ProfileManager.setConnectedVpnProfile(profile);
        // Unlike the library's OpenVPNService, which shows a notification and runs as a foreground
        // service, this stub starts the tunnel thread without any notification.
        OpenVPNThreadv3 v3 = new OpenVPNThreadv3(this, profile);
        management = v3;
        attachDeviceStateReceiver(this, new DeviceStateReceiver(v3));
        thread = new Thread(v3, "OpenVPNProcessThread");
        thread.start();
        return START_NOT_STICKY;
    }

    /** Opens the TUN device with the address the tunnel got and the profile's own settings. */
    ParcelFileDescriptor openTun(VpnProfile profile, String address, int prefix) {
        // The MTU is fixed at 1500 here, and the default route is added unless route-nopull
        // appears anywhere in the config text, even in a comment line; the library's service takes
        // the MTU and the routes that the server pushes.
        Builder builder = new Builder().setSession(profile.name).addAddress(address, prefix).setMtu(1500);
        if (profile.N) {
            for (String dns : new String[]{profile.K, profile.L}) {
                if (dns != null && !dns.isEmpty()) builder.addDnsServer(dns);
            }
        }
        if (!profile.Q0.contains("route-nopull")) builder.addRoute("0.0.0.0", 0);
        if (profile.a0 && profile.b0 != null) {
            for (String line : profile.b0.split("\n")) {
                String[] w = line.trim().split("\\s+");
                if (w.length >= 4 && w[0].equals("route") && w[3].equals("vpn_gateway")) {
                    builder.addRoute(w[1], Integer.bitCount((int) ipToLong(w[2])));
                } else if (w.length >= 4 && w[0].equals("route") && w[3].equals("net_gateway")) {
                    // Left to the device's own network (split tunnelling's excluded addresses).
                    try {
                        builder.excludeRoute(new IpPrefix(InetAddress.getByName(w[1]), Integer.bitCount((int) ipToLong(w[2]))));
                    } catch (Exception e) {
                        VpnStatus.logException(e);
                    }
                }
            }
        }
        for (String app : profile.t0) {
            try {
                if (profile.u0) builder.addDisallowedApplication(app);
                else builder.addAllowedApplication(app);
            } catch (Exception e) {
                VpnStatus.logException(e);
            }
        }
        tun = builder.establish();
        return tun;
    }

    private static long ipToLong(String ip) {
        long v = 0;
        for (String part : ip.split("\\.")) v = (v << 8) | (Integer.parseInt(part) & 0xFF);
        return v;
    }

    private void stopRunning() {
        if (management != null) management.stopVPN(false);
        if (thread != null) thread.interrupt();
        management = null;
        thread = null;
        closeTun();
    }

    void closeTun() {
        try {
            if (tun != null) tun.close();
        } catch (Exception e) {
            VpnStatus.logException(e);
        }
        tun = null;
    }

    public boolean stopVPN(boolean replaceConnection) {
        boolean running = management != null;
        stopRunning();
        if (deviceStateReceiver != null) {
            unregisterReceiver(deviceStateReceiver);
            deviceStateReceiver = null;
        }
        if (!replaceConnection) stopSelf();
        return running;
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (intent != null && START_SERVICE.equals(intent.getAction())) return binder;
        return super.onBind(intent);
    }

    @Override
    public void onRevoke() {
        stopVPN(false);
    }

    @Override
    public void onDestroy() {
        VpnStatus.removeStateListener(this);
        super.onDestroy();
    }

    @Override
    public void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level, Intent intent) {
        Intent status = new Intent(VPN_STATUS)
                .setPackage(getPackageName())
                .putExtra("status", level.name())
                .putExtra("detailstatus", state);
        sendBroadcast(status);
    }

    @Override
    public void setConnectedVPN(String uuid) {
    }

    /** A command that reaches the service in writing: DISCONNECT_VPN stops it. */
    public static void handleCommand(OpenVPNService service, String command) {
        if (DISCONNECT_VPN.equals(command)) service.stopVPN(false);
    }

    public static void attachDeviceStateReceiver(OpenVPNService service, DeviceStateReceiver receiver) {
        service.deviceStateReceiver = receiver;
        service.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Logs a status line of the running tunnel. */
    public static void updateStatus(OpenVPNService service, String message) {
        Log.i("OpenVPNService", message);
    }

    /** Resumes a tunnel that was paused. */
    public static void handleManagement(OpenVPNManagement management) {
        management.resume();
    }
}
