/*
 * Logs an error-level message under a tag made by prefixing the given tag with "VPN_SERVICE:".
 */
package app.tunnel;

import android.util.Log;
import kotlin.jvm.internal.Intrinsics;

public final class VpnLog {
    public static void logVpnError(String tag, String message) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(message, "message");
        Log.e("VPN_SERVICE:".concat(tag), message, null);
    }
}
