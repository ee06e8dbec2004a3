/*
 * Logs an error-level message under a tag made by prefixing the given tag with "VPN_SERVICE:".
 */
package app.tunnel;

import android.util.Log;

public final class VpnLog {
    public static void logVpnError(String tag, String message) {
        ci.m_2.i("tag", tag);
        ci.m_2.i("message", message);
        Log.e("VPN_SERVICE:".concat(tag), message, null);
    }
}
