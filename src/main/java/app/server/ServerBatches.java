package app.server;



import config.AppConfig;

import app.core2.Config;

import de.blinkt.openvpn.vpnservice.model.Server;
import de.blinkt.openvpn.vpnservice.model.ServerKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;


import subscription.Plan;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Triple;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;


public final class ServerBatches {
    /**
     * A server qualifies only when it has a batch id accepted by yi.k_2.Y, a non-empty protocol
     * list containing the protocol, and, when filtering, passes isAllowed.
     */
    public static boolean supportsProtocol(Server server, String protocol, boolean applyFilter) {
        Intrinsics.checkNotNullParameter(server, "s");
        Intrinsics.checkNotNullParameter(protocol, "protocol");
        String batchId = server.getBatchId();
        if (batchId == null || StringsKt.isBlank(batchId)) {
            return false;
        }
        List<String> protocols = server.getProtocols();
        if (protocols == null) {
            return false;
        }
        // A null or empty protocol list never qualifies.
        if (!(protocols instanceof Collection) || !protocols.isEmpty()) {
            Iterator<String> it = protocols.iterator();
            while (it.hasNext()) {
                if (StringsKt.equals(it.next(), protocol, true)) {
                    // The first matching protocol decides. Later entries are not checked.
                    if (!isAllowed(server, applyFilter)) {
                        return false;
                    }
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    public static boolean supportsProtocolForUser(Server server, String protocol) {
        return supportsProtocol(server, protocol, isPremiumUser());
    }

    /**
     * Every list element must be a Server. Returns null when no element qualifies.
     */
    public static ConnectTarget pickBestServer(String protocol, List list, boolean applyFilter) {
        ArrayList candidates = new ArrayList();
        for (Object item : list) {
            if (supportsProtocol((Server) item, protocol, applyFilter)) {
                candidates.add(item);
            }
        }
        if (candidates.isEmpty()) {
            return null;
        }
        // Prefer a New York server, then any US server, then the first match.
        Server best = null;
        // Ties keep list order, so the earliest matching server wins at each level.
        for (Object item : candidates) {
            Server server = (Server) item;
            if (StringsKt.equals(server.getCountryCode(), "us", true) && StringsKt.contains(ServerKt.displayCity(server), "new york", true)) {
                best = server;
                break;
            }
        }
        if (best == null) {
            for (Object item : candidates) {
                if (StringsKt.equals(((Server) item).getCountryCode(), "us", true)) {
                    best = (Server) item;
                    break;
                }
            }
            if (best == null) {
                best = (Server) CollectionsKt.first(candidates);
            }
        }
        return toConnectTarget(best);
    }

    /**
     * With applyFilter false every server passes. Otherwise isBlocked decides from batch id and
     * premiumOnly alone.
     */
    public static boolean isAllowed(Server server, boolean applyFilter) {
        Intrinsics.checkNotNullParameter(server, "s");
        if (!applyFilter) {
            return true;
        }
        String batchId = server.getBatchId();
        boolean premiumOnly = server.getPremiumOnly();
        String name = server.getName();
        AppConfig config = AppConfig.INSTANCE;
        return !android.support.v4.media.session.b_2.z().d.isBlocked(batchId, premiumOnly);
    }

    public static boolean isAllowedForUser(Server server) {
        return isAllowed(server, isPremiumUser());
    }

    public static boolean isPremiumUser() {
        AppConfig config = AppConfig.INSTANCE;

        // Until isReady reports true this returns false, so callers apply no filter.
        if (!android.support.v4.media.session.b_2.z().d.isReady()) {
            return false;
        }
        // An unknown plan counts as not paid, and any failure counts as true.
        Object notPaid;
        try {
            Object plan;
            try {
                plan = Config.INSTANCE.currentPlan();
            } catch (Throwable th) {
                plan = ResultKt.createFailure(th);
            }
            // Any plan other than PAID yields true.
            notPaid = (Plan) (plan instanceof Result.Failure ? Plan.NONE : plan) != Plan.PAID;
        } catch (Throwable th) {
            notPaid = ResultKt.createFailure(th);
        }
        return (Boolean) (notPaid instanceof Result.Failure ? Boolean.TRUE : notPaid);
    }

    public static ConnectTarget toConnectTarget(Server server) {
        Intrinsics.checkNotNullParameter(server, "s");
        String batchId = server.getBatchId();
        Intrinsics.checkNotNull(batchId);
        String countryCode = server.getCountryCode();
        String displayCity = ServerKt.displayCity(server);
        String objectId = server.getObjectId();
        // serverId falls back to the numeric id when objectId is null, while objectId stays null.
        // Example: objectId null and id 42 give serverId "42".
        return new ConnectTarget(batchId, countryCode, displayCity, objectId == null ? String.valueOf(server.getId()) : objectId, server.getObjectId(), server.getLatitude(), server.getLongitude());
    }
}
