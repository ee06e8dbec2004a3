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
import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

/**
 * Picks a usable server and reports how many servers exist and how many are usable.
 */
public final class NearestServerCoroutine extends SuspendLambda implements Function2 {
    public final Context $context;
    public final String $countryCode;
    public final HomeVariantAFragment this$0;
    public final String $serverId;
    public Object coroutineScope;

    public NearestServerCoroutine(Context context, HomeVariantAFragment homeVariantAFragment, String str, String str2, Continuation continuation) {
        super(2, continuation);
        this.$context = context;
        this.this$0 = homeVariantAFragment;
        this.$serverId = str;
        this.$countryCode = str2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        String str = $serverId;
        String str2 = $countryCode;
        NearestServerCoroutine coroutine = new NearestServerCoroutine($context, this$0, str, str2, continuation);
        coroutine.coroutineScope = obj;
        return coroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        NearestServerCoroutine coroutine = (NearestServerCoroutine) create(scope, continuation);
        return coroutine.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoroutineScope scope = (CoroutineScope) coroutineScope;
        Context context = $context;
        Object cachedServers;
        try {
            RepositoryProvider provider = ServerRepository.comparator;
            Intrinsics.checkNotNull(context);
            cachedServers = provider.getInstance(context).getCachedServerList2();
        } catch (Throwable th) {
            cachedServers = ResultKt.createFailure(th);
        }
        // A ci.h or null result is replaced by di.u_2.z, so the searches below run on that list.
        boolean failed = cachedServers instanceof Result.Failure;
        Pair selection = null;
        List list2 = (List) (failed ? null : cachedServers);
        if (list2 == null) {
            list2 = CollectionsKt.emptyList();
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
                || !StringsKt.equals(candidate.getCountryCode(), $countryCode, true));
        Server server = (Server) next;
        // Fallback order: requested country, then "us", then any usable server.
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
                    || !StringsKt.equals(usCandidate.getCountryCode(), "us", true));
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
        // total counts every cached server; usableCount counts only usable ones. E.g. 10 cached, 7
        // usable, none in the country and 2 in "us": the first "us" one is picked, giving 10 and
        // 7.
        int size = list2.size();
        Integer total = new Integer(size);
        boolean isCollection = iterable instanceof Collection;
        int usableCount = 0;
        if (!isCollection || !((Collection) iterable).isEmpty()) {
            for (Server usable : (Iterable<Server>) iterable) {
                // A count wrapping past the int range ends in di.m_2.T.
                if (ConnectTargets.isServerUsableForDefaultPlan(usable, serverId) && ++usableCount < 0) {
                    CollectionsKt.throwCountOverflow();
                    throw null;
                }
            }
        }
        Integer usableTotal = new Integer(usableCount);
        if (server != null) {
            String batchId = server.getBatchId();
            Intrinsics.checkNotNull(batchId);
            String countryCode = server.getCountryCode();
            String city = ServerKt.displayCity(server);
            String objectId = server.getObjectId();
            // The target id is the objectId, or the numeric id as text when objectId is null; the
            // separate objectId argument may still be null.
            String targetId = objectId == null ? String.valueOf(server.getId()) : objectId;
            String objectId1 = server.getObjectId();
            Double latitude = server.getLatitude();
            Double longitude = server.getLongitude();
            ConnectTarget target = new ConnectTarget(batchId, countryCode, city, targetId, objectId1, latitude, longitude);
            selection = new Pair(server, target);
        }
        // selection stays null when no server is usable.
        return new ci.k_2(total, usableTotal, selection);
    }
}
