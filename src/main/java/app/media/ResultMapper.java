/*
 * Single Function1 whose mapping is chosen by the integer id given at construction. Each id
 * expects a specific argument type, and a mismatch fails with a ClassCastException. Mappings
 * include formatting a byte as two hex digits, joining names into strings, rendering stack frames
 * and throwables, trimming strings to ten characters, choosing a timeout per VPN protocol and
 * reading a connection snapshot's state. Several ids only check their argument and return Unit.
 */
package app.media;

import de.blinkt.openvpn.activities.LoadedAppInfo;
import de.blinkt.openvpn.activities.SplitTunnelAppsActivity;
import de.blinkt.openvpn.activities.data.CountryGroup;
import de.blinkt.openvpn.auth2.model.AuthResponse;
import de.blinkt.openvpn.feature.support.media.attach.AttachmentTrayView;
import de.blinkt.openvpn.models.NotificationItem;
import de.blinkt.openvpn.vpnservice.model.VpnProtocol;

import util.AppLog;
import app.outbox.Ticket;
import app.shared.ShareTarget;
import vpn.state.ConnectionSnapshot;

import java.util.Arrays;
import java.util.Map;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ResultMapper implements Function1 {
    public final int $r8$classId;

    /**
     * Ids 15, 20 and 24, and any id above 27, have no case. They fall to the default, which
     * expects a NotificationItem.
     */
    public ResultMapper(int i) {
        this.$r8$classId = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.$r8$classId) {
            case 0:
                Throwable error = (Throwable) obj;
                return Unit.INSTANCE;
            case 1:
                Byte b = (Byte) obj;
                // For a Byte, %02x prints the unsigned value as two lowercase hex digits: -1
                // prints "ff" and 10 prints "0a". Cases 4, 17, 18 and 22 do the same.
                return String.format("%02x", Arrays.copyOf(new Object[]{b}, 1));
            case 2:
                ShareTarget shareTarget = (ShareTarget) obj;
                Intrinsics.checkNotNullParameter(shareTarget, "it");
                // Joins the package and class name as "package/class".
                return AppLog.concat(shareTarget.packageName, "/", shareTarget.className);
            case 3:
                Map.Entry entry = (Map.Entry) obj;
                Intrinsics.checkNotNullParameter(entry, "it");
                // Renders an entry as "key:value".
                return entry.getKey() + ":" + entry.getValue();
            case 4:
                Byte b2 = (Byte) obj;
                return String.format("%02x", Arrays.copyOf(new Object[]{b2}, 1));
            case 5:
                // Delegates to AttachmentTrayView.defaultRemovePhoto with the unboxed int.
                return AttachmentTrayView.defaultRemovePhoto(((Integer) obj).intValue());
            case 6:
                Integer num = (Integer) obj;
                return Unit.INSTANCE;
            case 7:
                // Indents the frame the way a printed Java stack trace does.
                return "    at " + (StackTraceElement) obj;
            case 8:
                AuthResponse authResponse = (AuthResponse) obj;
                return Unit.INSTANCE;
            case 9:
                LoadedAppInfo appEntry = (LoadedAppInfo) obj;
                int i = SplitTunnelAppsActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(appEntry, "it");
                // Maps a loaded app entry to its info field.
                return appEntry.info;
            case 10:
                Intrinsics.checkNotNullParameter((CountryGroup) obj, "countryGroup");
                return Unit.INSTANCE;
            case 11:
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(str, "dateStr");
                // Keeps the first 10 characters when the string has at least that many. A
                // 19-character string becomes its first 10 characters; a 7-character one is
                // returned as is.
                if (str.length() >= 10) {
                    str = str.substring(0, 10);
                    Intrinsics.checkNotNullExpressionValue(str, "substring(...)");
                }
                return str;
            case 12:
                Throwable th2 = (Throwable) obj;
                Intrinsics.checkNotNullParameter(th2, "it");
                // Returns the cause, which is null at the end of a chain.
                return th2.getCause();
            case 13:
                Throwable th = (Throwable) obj;
                Intrinsics.checkNotNullParameter(th, "it");
                // Produces "SimpleName: message" from the throwable's class and message.
                return AppLog.concat(th.getClass().getSimpleName(), ": ", th.getMessage());
            case 14:
                String str2 = (String) obj;
                Intrinsics.checkNotNullParameter(str2, "it");
                // Returns the text after the last dot, or the whole string when there is no dot;
                // "a.b.Name" becomes "Name".
                return StringsKt.substringAfterLast(str2, '.', str2);
            case 16:
                Ticket ticket = (Ticket) obj;
                Intrinsics.checkNotNullParameter(ticket, "it");
                // Uses the simple name of the ticket's runtime class.
                return ticket.getClass().getSimpleName();
            case 17:
                Byte b3 = (Byte) obj;
                return String.format("%02x", Arrays.copyOf(new Object[]{b3}, 1));
            case 18:
                Byte b4 = (Byte) obj;
                return String.format("%02x", Arrays.copyOf(new Object[]{b4}, 1));
            case 19:
                // Cases 19, 23, 25 and 26 all return the snapshot's state.
                return ((ConnectionSnapshot) obj).state;
            case 21:
                long timeout;
                // Timeout in milliseconds per protocol, returned boxed as a Long. WIREGUARD and
                // VMPGUARD get 10,000, OPENVPN gets 30,000 and any other protocol gets 20,000.
                switch ((VpnProtocol) obj) {
                    case WIREGUARD:
                    case VMPGUARD:
                        timeout = 10000L;
                        break;
                    case OPENVPN:
                        timeout = 30000L;
                        break;
                    default:
                        timeout = 20000L;
                        break;
                }
                return timeout;
            case 22:
                Byte b5 = (Byte) obj;
                return String.format("%02x", Arrays.copyOf(new Object[]{b5}, 1));
            case 23:
                return ((ConnectionSnapshot) obj).state;
            case 25:
                return ((ConnectionSnapshot) obj).state;
            case 26:
                return ((ConnectionSnapshot) obj).state;
            case 27:
                Intrinsics.checkNotNullParameter((NotificationItem) obj, "it");
                return Unit.INSTANCE;
            default:
                // Also handles every id that has no case of its own.
                Intrinsics.checkNotNullParameter((NotificationItem) obj, "it");
                return Unit.INSTANCE;
        }
    }
}
