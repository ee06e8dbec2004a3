// Stand-in for the OpenVPN core library's LaunchVPN activity (not served by any registry): asks
// for the VPN permission, then starts the profile named by its intent.
package de.blinkt.openvpn;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.VpnService;
import android.os.Bundle;

import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VPNLaunchHelper;
import vpn.login.StatusServiceConnection;

public class LaunchVPN extends Activity {
    public static final String EXTRA_KEY = "de.blinkt.openvpn.shortcutProfileUUID";
    static final int START_VPN_PROFILE = 70;
    /** Flag of the password prompt. */
    public static int F;

    /** The profile to start. */
    public VpnProfile z;
    /** The passwords typed for this start, kept only in memory. */
    public String B;
    public String C;
    /** Hands the passwords to OpenVPNStatusService, then continues the start. */
    public final ServiceConnection E = new StatusServiceConnection(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        z = ProfileManager.get(getIntent().getStringExtra(EXTRA_KEY));
        if (z == null) {
            finish();
            return;
        }
        Intent prepare = VpnService.prepare(this);
        if (prepare != null) {
            startActivityForResult(prepare, START_VPN_PROFILE);
        } else {
            onActivityResult(START_VPN_PROFILE, RESULT_OK, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == START_VPN_PROFILE && resultCode == RESULT_OK) {
            VPNLaunchHelper.startOpenVpn(z, getBaseContext(), "LaunchVPN", true);
        }
        finish();
    }
}
