// Stand-in for the OpenVPN core library's ProfileManager (not served by any registry): keeps the
// profiles of this process and the one that is connected.
package de.blinkt.openvpn.core;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

import de.blinkt.openvpn.VpnProfile;

public final class ProfileManager {
    private static final ConcurrentHashMap<String, VpnProfile> profiles = new ConcurrentHashMap<>();
    private static volatile VpnProfile connected;

    private ProfileManager() {
    }

    public static void setTemporaryProfile(Context context, VpnProfile profile) {
        profiles.put(profile.p(), profile);
    }

    public static void saveProfile(Context context, VpnProfile profile) {
        profiles.put(profile.p(), profile);
    }

    public static VpnProfile get(String uuid) {
        return uuid == null ? null : profiles.get(uuid);
    }

    static void setConnectedVpnProfile(VpnProfile profile) {
        connected = profile;
        VpnStatus.setConnectedVPN(profile.p());
    }

    public static void setConntectedVpnProfileDisconnected(Context context) {
        connected = null;
    }
}
