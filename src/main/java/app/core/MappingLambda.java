/*
 * One mapping function whose caseIndex chooses the conversion. Most cases pull out or format a
 * single value: a hex byte, a "key:value" string, a stack-trace line, an error name, a
 * 10-character prefix, a product value or a rank. Several cases return the shared bi.n_2.a value
 * and ignore their input. Case 20 builds a ConnectivityChecker whose attempt count depends on the
 * VPN protocol, and case 21 picks a connection timeout for each protocol.
 */
package app.core;

import connectivity.ConnectivityChecker;
import connectivity.DnsResolver;
import connectivity.ProbeTarget;
import de.blinkt.openvpn.activities.AppItem;
import de.blinkt.openvpn.activities.SplitTunnelAppsActivity;
import de.blinkt.openvpn.activities.data.CountryGroup;
import de.blinkt.openvpn.auth2.model.AuthResponse;
import de.blinkt.openvpn.feature.support.media.attach.AttachmentTrayView;
import de.blinkt.openvpn.leaderboard.model.LeaderboardEntry;
import de.blinkt.openvpn.models.NotificationItem;
import de.blinkt.openvpn.ui.PopupGate;
import de.blinkt.openvpn.vpnservice.model.VpnProtocol;
import errors.ErrorInfo;
import product.ProductState;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class MappingLambda implements pi.l_2 {
    public final int caseIndex;

    public MappingLambda(int i) {
        this.caseIndex = i;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.caseIndex;
        bi.n_2 unit = bi.n_2.a;
        switch (i) {
            case 0:
                ShareTarget target = (ShareTarget) obj;
                qi.k_2.h("it", target);
                return k4.c_2.j(target.packageName, "/", target.className);
            case 1:
                Map.Entry mapEntry = (Map.Entry) obj;
                qi.k_2.h("it", mapEntry);
                // A null key or value is written as "null", for example "k:null".
                return mapEntry.getKey() + ":" + mapEntry.getValue();
            case 2:
            case 7:
                return unit;
            case 3:
                Object[] formatArgs = new Object[1];
                formatArgs[0] = Byte.valueOf(((Byte) obj).byteValue());
                // With a Byte, %02x prints two hex digits of the unsigned value, so -1 gives "ff"
                // and 10 gives "0a".
                return String.format("%02x", Arrays.copyOf(formatArgs, 1));
            case 4:
                StackTraceElement element = (StackTraceElement) obj;
                // The four-space indent follows the layout of printed stack traces.
                return "    at " + element;
            case 5:
            case 8:
            // These cases format the same way as case 3.
            case 19:
            case 22:
                Object[] hexArgs = new Object[1];
                hexArgs[0] = Byte.valueOf(((Byte) obj).byteValue());
                return String.format("%02x", Arrays.copyOf(hexArgs, 1));
            case 6:
                return AttachmentTrayView.defaultRemovePhoto((Integer) obj);
            case 9:
                AuthResponse response = (AuthResponse) obj;
                return unit;
            case 10:
                AppItem appItem = (AppItem) obj;
                int ignored = SplitTunnelAppsActivity.zero;
                qi.k_2.h("it", appItem);
                return appItem.info;
            case 11:
                CountryGroup countryGroup = (CountryGroup) obj;
                qi.k_2.h("countryGroup", countryGroup);
                return unit;
            case 12:
                String dateStr = (String) obj;
                qi.k_2.h("dateStr", dateStr);
                // Values shorter than 10 characters come back unchanged. Longer ones keep only
                // their first 10, so a 16-character value loses its last 6.
                if (dateStr.length() < 10) {
                    return dateStr;
                }
                String datePart = dateStr.substring(0, 10);
                qi.k_2.g("substring(...)", datePart);
                return datePart;
            case 13:
                Throwable error = (Throwable) obj;
                qi.k_2.h("it", error);
                // Returns null when the throwable has no cause.
                return error.getCause();
            case 14:
                Throwable throwable = (Throwable) obj;
                qi.k_2.h("it", throwable);
                return k4.c_2.j(throwable.getClass().getSimpleName(), ": ", throwable.getMessage());
            case 15:
                String qualifiedName = (String) obj;
                qi.k_2.h("it", qualifiedName);
                return yi.k_2.o0('.', qualifiedName, qualifiedName);
            case 16:
                return PopupGate.mapPair((bi.g_2) obj);
            case 17:
                ErrorInfo errorInfo = (ErrorInfo) obj;
                qi.k_2.h("it", errorInfo);
                // Only the runtime class name is used, not the message.
                return errorInfo.getClass().getSimpleName();
            case 18:
                return ((ProductState) obj).value;
            case 20:
                VpnProtocol vpnProtocol = (VpnProtocol) obj;
                Object companion = ConnectivityChecker.Companion;
                int attempts;
                // WIREGUARD gets 5 attempts, and every other protocol gets 3.
                if (vpnProtocol == VpnProtocol.WIREGUARD) {
                    attempts = 5;
                } else {
                    attempts = 3;
                }
                lj.a0_2 clientBuilder = new lj.a0_2();
                // Two limits of 800 ms and 1200 ms are set on the builder before the client is
                // built.
                clientBuilder.b(800L, TimeUnit.MILLISECONDS);
                clientBuilder.a(1200L, TimeUnit.MILLISECONDS);
                clientBuilder.h_2 = false;
                clientBuilder.i = false;
                lj.b0_2 client = new lj.b0_2(clientBuilder);
                ProbeTarget probeTarget = new ProbeTarget(client, null);
                bi.g_2[] pairArr = new bi.g_2[2];
                Integer port = 443;
                // Both probe endpoints use port 443.
                pairArr[0] = new bi.g_2("1.1.1.1", port);
                pairArr[1] = new bi.g_2("8.8.8.8", port);
                List targets = ci.m_2.K(pairArr);
                DnsResolver dnsResolver = new DnsResolver(targets, null);
                return new ConnectivityChecker(attempts, probeTarget, dnsResolver);
            case 21:
                VpnProtocol protocol = (VpnProtocol) obj;
                long timeout;
                // Timeouts are 10 s for WIREGUARD and VMPGUARD, 30 s for OPENVPN and 20 s for any
                // other protocol.
                switch (protocol) {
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
                return Long.valueOf(timeout);
            case 23:
            case 24:
            case 25:
                return ((ProductState) obj).value;
            case 26:
                String csv = (String) obj;
                qi.k_2.h("it", csv);
                return ci.l_2.U((Iterable) yi.k_2.i0(csv, new char[]{','}, 6));
            case 27:
                NotificationItem notification = (NotificationItem) obj;
                qi.k_2.h("it", notification);
                return unit;
            case 28:
                NotificationItem otherNotification = (NotificationItem) obj;
                qi.k_2.h("it", otherNotification);
                return unit;
            default:
                LeaderboardEntry leaderboardEntry = (LeaderboardEntry) obj;
                qi.k_2.h("it", leaderboardEntry);
                // A missing rank maps to Integer.MAX_VALUE, the largest possible int, so unranked
                // entries never share a value with a real rank.
                Integer rank = leaderboardEntry.getRank();
                if (rank != null) {
                    return rank.intValue();
                }
                return Integer.MAX_VALUE;
        }
    }
}
