/*
 * Single-argument callback with two modes built around one RecentServer. Mode 0 is a match test
 * that tells whether another RecentServer refers to the same entry by object id, by server id, or
 * by name when the other has no ids. Mode 1 turns the entry into a ConnectTarget by looking the
 * server up in ServerRepository. If the entry has no batch id, it borrows one from the matched
 * server or from a fallback server, and it returns null when none is found.
 */
package app.home;

import android.content.Context;

import app.connect.ConnectTarget;
import app.connect.ConnectTargets;
import app.serverrepo.ServerRepository;
import app.support.list.BatchIdResolver;
import de.blinkt.openvpn.activities.data.RecentServer;
import de.blinkt.openvpn.feature.home.HomeVariantAFragment;
import de.blinkt.openvpn.vpnservice.model.Server;
import de.blinkt.openvpn.vpnservice.model.ServerKt;
import vpn.VpnProtocols;

import java.util.Iterator;
import java.util.List;

public final class RecentServerResolver implements qi.l_2 {
    public final int mode;
    public final RecentServer server;

    public RecentServerResolver(RecentServer recentServer) {
        this.mode = 0;
        this.server = recentServer;
    }

    /**
     * This constructor selects the ConnectTarget mode; the context arrives later as invoke's
     * argument.
     */
    public RecentServerResolver(HomeVariantAFragment homeVariantAFragment, RecentServer recentServer) {
        this.mode = 1;
        this.server = recentServer;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.mode;
        RecentServer recentServer = this.server;
        List list;
        Iterable iterable;
        switch (i) {
            case 0:
                RecentServer recentServer2 = (RecentServer) obj;
                ri.k_2.j("existing", recentServer2);
                // Returns true when this entry's non-null object id passes ri.k_2.b against the
                // other's, or its non-null server id does. Failing both, it returns true only if
                // the other has neither id and the server names pass ri.k_2.b.
                if ((recentServer.getObjectId() == null || !ri.k_2.b(recentServer2.getObjectId(), recentServer.getObjectId())) && ((recentServer.getServerId() == null || !ri.k_2.b(recentServer2.getServerId(), recentServer.getServerId())) && (recentServer2.getObjectId() != null || recentServer2.getServerId() != null || !ri.k_2.b(recentServer2.getServerName(), recentServer.getServerName())))) {
                    return Boolean.valueOf(false);
                }
                return Boolean.valueOf(true);
            default:
                Context context = (Context) obj;
                ri.k_2.j("appCtx", context);
                String protocol = recentServer.getProtocol();
                // A protocol that is null or flagged by zi.k_2.i0 is replaced with the preferred
                // protocol; the usability checks below rely on it.
                if (protocol == null || zi.k_2.i0(protocol)) {
                    protocol = VpnProtocols.getPreferredProtocol(context);
                }
                Object result;
                // Exceptions from the repository are captured instead of thrown. A ci.h result
                // then becomes null and finally di.u_2.z, so resolution continues with that list
                // rather than failing.
                try {
                    result = ServerRepository.Companion.getInstance(context).getServers();
                } catch (Throwable th) {
                    result = ri.w_2.g(th);
                }
                if (result instanceof ci.h) {
                    result = null;
                }
                list = (List) result;
                if (list == null) {
                    list = di.u_2.z;
                }
                boolean isPaidUser = ConnectTargets.isPaidUser();
                BatchIdResolver batchIdResolver = new BatchIdResolver(context, 1);
                iterable = list;
                Iterator it = iterable.iterator();
                // Takes the first server that matches on object id (when the entry's is non-null
                // and not flagged by i0) or whose numeric id equals the entry's serverId. Object
                // id is tested first for each server.
                while (true) {
                    if (!it.hasNext()) {
                        obj = null;
                        break;
                    }
                    obj = it.next();
                    Server server = (Server) obj;
                    if (recentServer.getObjectId() != null && !zi.k_2.i0(recentServer.getObjectId()) && ri.k_2.b(server.getObjectId(), recentServer.getObjectId())) {
                        break;
                    } else if (recentServer.getServerId() != null && server.getId() == recentServer.getServerId().intValue()) {
                        break;
                    }
                }
                Server server2 = (Server) obj;
                // The entry's country code, after zi.k_2.D0, is used unless it is empty; otherwise
                // the matched server's code is used. With no match, it stays null.
                String countryCode = zi.k_2.D0(recentServer.getCountryCode()).toString();
                if ((countryCode.length() > 0 ? 1 : 0) == 0) {
                    countryCode = null;
                }
                if (countryCode == null && server2 != null) {
                    countryCode = server2.getCountryCode();
                }
                String displayCity = server2 != null ? ServerKt.displayCity(server2) : null;
                if (displayCity == null) {
                    displayCity = recentServer.getServerName();
                }
                String batchId = recentServer.getBatchId();
                // Batch id order: the entry's own, then the matched server's via BatchIdResolver,
                // then the first usable server in the same country, then in "us", then any usable
                // one. Usability depends on protocol and paid status, and the method returns null
                // if every step fails.
                if (batchId == null || zi.k_2.i0(batchId)) {
                    batchId = server2 != null ? (String) batchIdResolver.invoke(server2) : null;
                    if (batchId == null) {
                        // Fall back to a usable server in the same country, then in the US, then any usable one.
                        if (countryCode != null) {
                            Iterator it2 = iterable.iterator();
                            while (true) {
                                if (!it2.hasNext()) {
                                    obj = null;
                                    break;
                                }
                                obj = it2.next();
                                Server candidate = (Server) obj;
                                if (ConnectTargets.isServerUsable(candidate, protocol, isPaidUser) && zi.t_2.S(candidate.getCountryCode(), countryCode)) {
                                    break;
                                }
                            }
                            Server server3 = (Server) obj;
                            batchId = server3 != null ? (String) batchIdResolver.invoke(server3) : null;
                        }
                        if (batchId == null) {
                            it = iterable.iterator();
                            while (true) {
                                if (!it.hasNext()) {
                                    obj = null;
                                    break;
                                }
                                obj = it.next();
                                Server candidate = (Server) obj;
                                if (ConnectTargets.isServerUsable(candidate, protocol, isPaidUser) && zi.t_2.S(candidate.getCountryCode(), "us")) {
                                    break;
                                }
                            }
                            Server server4 = (Server) obj;
                            batchId = server4 != null ? (String) batchIdResolver.invoke(server4) : null;
                            if (batchId == null) {
                                it = iterable.iterator();
                                while (true) {
                                    if (!it.hasNext()) {
                                        obj = null;
                                        break;
                                    }
                                    obj = it.next();
                                    if (ConnectTargets.isServerUsable((Server) obj, protocol, isPaidUser)) {
                                        break;
                                    }
                                }
                                Server server5 = (Server) obj;
                                batchId = server5 != null ? (String) batchIdResolver.invoke(server5) : null;
                                if (batchId == null) {
                                    return null;
                                }
                            }
                        }
                    }
                }
                // objectId prefers the server's object id, then its numeric id as text, then the
                // entry's object id, then its serverId as text. It is null only when no server
                // matched and the entry has neither id.
                String objectId = server2 != null ? server2.getObjectId() : null;
                if (objectId == null) {
                    if (server2 != null) {
                        objectId = String.valueOf(server2.getId());
                    } else {
                        objectId = recentServer.getObjectId();
                        if (objectId == null) {
                            Integer serverId = recentServer.getServerId();
                            objectId = serverId == null ? null : serverId.toString();
                        }
                    }
                }
                // The second id holds object ids only, the server's and then the entry's, with no
                // numeric fallback.
                String objectId1 = server2 != null ? server2.getObjectId() : null;
                if (objectId1 == null) {
                    objectId1 = recentServer.getObjectId();
                }
                // Latitude and longitude come only from a matched server and are null otherwise.
                return new ConnectTarget(batchId, countryCode != null ? countryCode : recentServer.getCountryCode(), displayCity, objectId, objectId1, server2 != null ? server2.getLatitude() : null, server2 != null ? server2.getLongitude() : null);
        }
    }
}
