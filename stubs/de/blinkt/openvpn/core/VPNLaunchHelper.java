// Stand-in for the OpenVPN core library's VPNLaunchHelper (not served by any registry): starts
// OpenVPNService for a profile.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.Intent;

import de.blinkt.openvpn.VpnProfile;

public final class VPNLaunchHelper {
    private VPNLaunchHelper() {
    }

    public static void startOpenVpn(VpnProfile profile, Context context, String startReason, boolean replaceConnection) {
        Intent intent = new Intent(context, OpenVPNService.class)
                .putExtra(OpenVPNService.EXTRA_PROFILE_UUID, profile.p())
                .putExtra(OpenVPNService.EXTRA_START_REASON, startReason);
        context.startService(intent);
    }
}
