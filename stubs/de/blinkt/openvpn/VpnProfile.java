// Stand-in for the OpenVPN core library's VpnProfile (not served by any registry): one OpenVPN
// profile, with the fields the app sets under the short names that its callers use.
package de.blinkt.openvpn;

import android.content.Context;

import java.io.Serializable;
import java.util.HashSet;
import java.util.UUID;

import io.securevpn.android.R;

public class VpnProfile implements Serializable {
    public static final int TYPE_CERTIFICATES = 0;
    public static final int TYPE_USERPASS = 3;

    private final UUID uuid = UUID.randomUUID();
    public String name = "converted Profile";
    /** Auth type. */
    public int z = TYPE_CERTIFICATES;
    /** User name and password. */
    public String W;
    public String V;
    /** Override the server's DNS with K and L. */
    public boolean N;
    public String K = "";
    public String L = "";
    /** Custom routes. */
    public boolean a0;
    public String b0;
    /** The profile's whole config text, as given to the tunnel. */
    public String Q0 = "";
    /** Apps that use the VPN, or with u0 the apps that bypass it. */
    public HashSet<String> t0 = new HashSet<>();
    public boolean u0 = true;
    /** The remote server and port from the config. */
    public String remote;

    /** The profile's UUID as a string. */
    public String p() {
        return uuid.toString();
    }

    /** Whether the auth type asks for a user name and password. */
    public boolean t() {
        return z == TYPE_USERPASS || z == 5 || z == 6 || z == 7;
    }

    /** R.string.no_error_found when the profile can start, else the string of its fault. */
    public int checkProfile(Context context) {
        if (remote == null || remote.isEmpty()) return R.string.no_remote_defined;
        if (t() && (W == null || W.isEmpty())) return R.string.error_empty_username;
        return R.string.no_error_found;
    }
}
