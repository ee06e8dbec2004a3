/*
 * Static helpers that decide which servers can serve a protocol and turn the chosen one into a
 * ConnectTarget. supportsProtocol gates on batch id, protocol list and isAllowed; pickBestServer
 * filters a list with it, ranks the survivors by country and city, and hands the winner to
 * toConnectTarget. The ForUser variants pass isPremiumUser() as the filter flag, so the blocking
 * check runs only when that returns true.
 */
package app.server;

import ci.l_2;

import com.google.android.gms.internal.measurement.o4_2;

import config.AppConfig;

import app.core2.Config;

import de.blinkt.openvpn.vpnservice.model.Server;
import de.blinkt.openvpn.vpnservice.model.ServerKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import qi.k_2;

import subscription.Plan;

import yi.t_2;

public final class ServerBatches {
    public static boolean supportsProtocol(Server server, String protocol, boolean applyFilter) {
        k_2.h("s", server);
        k_2.h("protocol", protocol);
        String batchId = server.getBatchId();
        // A null batch id, or one for which yi.k_2.Y is true, disqualifies the server before its
        // protocols are read.
        if (batchId == null || yi.k_2.Y(batchId)) {
            return false;
        }
        List<String> protocols = server.getProtocols();
        if (protocols == null) {
            return false;
        }
        // A List is always a Collection, so this reduces to a non-empty check; an empty protocol
        // list falls to the final false.
        if (!(protocols instanceof Collection) || !protocols.isEmpty()) {
            Iterator<String> it = protocols.iterator();
            while (it.hasNext()) {
                if (t_2.I(it.next(), protocol)) {
                    // The first protocol matching via t_2.I decides: the result is then just the
                    // allow check, and later entries are not examined.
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

    public static ConnectTarget pickBestServer(String protocol, List list, boolean applyFilter) {
        ArrayList candidates = new ArrayList();
        for (Object item : list) {
            if (supportsProtocol((Server) item, protocol, applyFilter)) {
                candidates.add(item);
            }
        }
        // With no supporting server the result is null, so callers must handle a missing target.
        if (candidates.isEmpty()) {
            return null;
        }
        // Prefer a New York server, then any US server, then the first match.
        Server best = null;
        for (Object item : candidates) {
            Server server = (Server) item;
            if (t_2.I(server.getCountryCode(), "us") && yi.k_2.O(ServerKt.displayCity(server), "new york", true)) {
                best = server;
                break;
            }
        }
        if (best == null) {
            for (Object item : candidates) {
                if (t_2.I(((Server) item).getCountryCode(), "us")) {
                    best = (Server) item;
                    break;
                }
            }
            if (best == null) {
                // Reached only when no candidate has country "us"; candidates is non-empty at this
                // point, so l_2.b0 always receives at least one server.
                best = (Server) l_2.b0(candidates);
            }
        }
        return toConnectTarget(best);
    }

    public static boolean isAllowed(Server server, boolean applyFilter) {
        k_2.h("s", server);
        // With the filter off every server passes; otherwise the result is the negation of
        // isBlocked for the batch id and premium-only flag.
        if (!applyFilter) {
            return true;
        }
        String batchId = server.getBatchId();
        boolean premiumOnly = server.getPremiumOnly();
        String name = server.getName();
        AppConfig config = AppConfig.INSTANCE;
        return !android.support.v4.media.session.AssortedHelpers.z().d.isBlocked(batchId, premiumOnly);
    }

    public static boolean isAllowedForUser(Server server) {
        return isAllowed(server, isPremiumUser());
    }

    public static boolean isPremiumUser() {
        AppConfig config = AppConfig.INSTANCE;

        // Until isReady reports true the answer is false regardless of plan.
        if (!android.support.v4.media.session.AssortedHelpers.z().d.isReady()) {
            return false;
        }
        // An unknown plan counts as not paid, and any failure counts as true.
        Object notPaid;
        try {
            Object plan;
            try {
                plan = Config.INSTANCE.currentPlan();
            } catch (Throwable th) {
                plan = o4_2.f(th);
            }
            // A lookup result that is a bi.h instance is replaced by Plan.NONE before the
            // comparison with Plan.PAID.
            notPaid = (Plan) (plan instanceof bi.h ? Plan.NONE : plan) != Plan.PAID;
        } catch (Throwable th) {
            notPaid = o4_2.f(th);
        }
        return (Boolean) (notPaid instanceof bi.h ? Boolean.TRUE : notPaid);
    }

    public static ConnectTarget toConnectTarget(Server server) {
        k_2.h("s", server);
        String batchId = server.getBatchId();
        k_2.e(batchId);
        String countryCode = server.getCountryCode();
        String displayCity = ServerKt.displayCity(server);
        String objectId = server.getObjectId();
        // serverId falls back to the numeric id as text while objectId keeps the raw value:
        // objectId null and id 42 give serverId "42" and objectId null.
        return new ConnectTarget(batchId, countryCode, displayCity, objectId == null ? String.valueOf(server.getId()) : objectId, server.getObjectId(), server.getLatitude(), server.getLongitude());
    }
}
