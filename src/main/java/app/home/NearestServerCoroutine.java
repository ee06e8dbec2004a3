/*
 * Coroutine body that picks a server to connect to, working from the repository's cached server
 * list. It searches the list in order: first a usable server in the requested country, then a
 * usable US server, then any usable server. Usable means isServerUsableForDefaultPlan accepts the
 * server together with the given server id. It also counts all cached servers and the usable ones,
 * and returns both counts in a ci.k_2, plus an optional ci.g_2 pairing the chosen Server with a
 * ConnectTarget built from it. invokeSuspend never returns the suspended marker.
 */
package app.home;

import android.content.Context;

import app.connect.ConnectTarget;
import app.connect.ConnectTargets;
import app.provider.RepositoryProvider;
import app.serverrepo.ServerRepository;

import de.blinkt.openvpn.feature.home.HomeVariantAFragment;
import de.blinkt.openvpn.vpnservice.model.Server;
import de.blinkt.openvpn.vpnservice.model.ServerKt;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class NearestServerCoroutine extends ii.j_2 implements qi.p_2 {
    public final Context $context;
    public final String $countryCode;
    public final HomeVariantAFragment this$0;
    /**
     * Passed with every candidate to each usability check.
     */
    public final String $serverId;
    public Object coroutineScope;

    public NearestServerCoroutine(Context context, HomeVariantAFragment homeVariantAFragment, String str, String str2, gi.f_2 continuation) {
        super(2, continuation);
        this.$context = context;
        this.this$0 = homeVariantAFragment;
        this.$serverId = str;
        this.$countryCode = str2;
    }

    @Override
    public final gi.f_2 create(Object obj, gi.f_2 continuation) {
        String str = $serverId;
        String str2 = $countryCode;
        NearestServerCoroutine coroutine = new NearestServerCoroutine($context, this$0, str, str2, continuation);
        // The scope given to create is kept on the new instance.
        coroutine.coroutineScope = obj;
        return coroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        bj.c0_2 scope = (bj.c0_2) obj;
        gi.f_2 continuation = (gi.f_2) obj2;
        NearestServerCoroutine coroutine = (NearestServerCoroutine) create(scope, continuation);
        return coroutine.invokeSuspend(ci.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        hi.a_2 suspended = hi.a_2.COROUTINE_SUSPENDED;
        ri.w_2.z(obj);
        bj.c0_2 scope = (bj.c0_2) coroutineScope;
        Context context = $context;
        Object cachedServers;
        try {
            RepositoryProvider provider = ServerRepository.comparator;
            ri.k_2.g(context);
            // A throw from the repository lookup is caught. The resulting ci.h value makes the
            // list below fall back to di.u_2.z.
            cachedServers = provider.getInstance(context).getCachedServerList2();
        } catch (Throwable th) {
            cachedServers = ri.w_2.g(th);
        }
        boolean failed = cachedServers instanceof ci.h;
        ci.g_2 selection = null;
        List list2 = (List) (failed ? null : cachedServers);
        if (list2 == null) {
            list2 = di.u_2.z;
        }
        Iterable iterable = (Iterable) list2;
        Iterator it = iterable.iterator();
        String serverId;
        Object next;
        Server candidate;
        // First choice: a usable server in the requested country
        do {
            boolean hasNext = it.hasNext();
            serverId = $serverId;
            if (!hasNext) {
                next = null;
                break;
            }
            next = it.next();
            candidate = (Server) next;
        } while (!ConnectTargets.isServerUsableForDefaultPlan(candidate, serverId)
                || !zi.t_2.S(candidate.getCountryCode(), $countryCode));
        Server server = (Server) next;
        // For example, with countryCode "de" and no usable German server, the first usable "us"
        // server is taken. If there is none of those either, the first usable server of any
        // country is taken.
        if (server == null) {
            // Then a usable US server
            Iterator it2 = iterable.iterator();
            Object next2;
            Server usCandidate;
            do {
                if (!it2.hasNext()) {
                    next2 = null;
                    break;
                }
                next2 = it2.next();
                usCandidate = (Server) next2;
            } while (!ConnectTargets.isServerUsableForDefaultPlan(usCandidate, serverId)
                    || !zi.t_2.S(usCandidate.getCountryCode(), "us"));
            server = (Server) next2;
            if (server == null) {
                // Finally any usable server
                Iterator it3 = iterable.iterator();
                while (true) {
                    Object next3;
                    if (it3.hasNext()) {
                        next3 = it3.next();
                        if (!ConnectTargets.isServerUsableForDefaultPlan((Server) next3, serverId)) {
                            continue;
                        }
                    } else {
                        next3 = null;
                    }
                    server = (Server) next3;
                    break;
                }
            }
        }
        // total counts every cached server; usableTotal counts only those that pass the check, so
        // 10 cached servers with 3 usable give 10 and 3.
        int size = list2.size();
        Integer total = new Integer(size);
        boolean isCollection = iterable instanceof Collection;
        int usableCount = 0;
        if (!isCollection || !((Collection) iterable).isEmpty()) {
            for (Server usable : (Iterable<Server>) iterable) {
                // A negative value after the increment means the int count overflowed. That case
                // ends in throw null instead of returning a count.
                if (ConnectTargets.isServerUsableForDefaultPlan(usable, serverId) && ++usableCount < 0) {
                    di.m_2.T();
                    throw null;
                }
            }
        }
        Integer usableTotal = new Integer(usableCount);
        if (server != null) {
            String batchId = server.getBatchId();
            ri.k_2.g(batchId);
            String countryCode = server.getCountryCode();
            String city = ServerKt.displayCity(server);
            String objectId = server.getObjectId();
            // The target id prefers objectId and falls back to getId() as text; objectId is also
            // passed on its own and may be null.
            String targetId = objectId == null ? String.valueOf(server.getId()) : objectId;
            String objectId1 = server.getObjectId();
            Double latitude = server.getLatitude();
            Double longitude = server.getLongitude();
            ConnectTarget target = new ConnectTarget(batchId, countryCode, city, targetId, objectId1, latitude, longitude);
            selection = new ci.g_2(server, target);
        }
        return new ci.k_2(total, usableTotal, selection);
    }
}
