/*
 * Coroutine body that loads the cached server list from disk into the store's in-memory entries.
 * It reads the JSON file only when the preferences record schema version 1 and the file exists. It
 * then parses the file with the store's Gson into ServerListEntry objects and adds each one under
 * its object id. Any failure is caught and logged as a warning, and the store is marked hydrated
 * and not fetching whatever the outcome.
 */
package app.serverlist;

import app.log.AppLog;

import android.content.SharedPreferences;

import coroutines.core.CoroutineScope;

import kt.core.Result;
import kt.core.Unit;

import coroutines.internal.CoroutineSingletons;

import de.blinkt.openvpn.vpnservice.serverlist.ServerListStore$ensureHydratedAsync$2$1$type$1;
import de.blinkt.openvpn.vpnservice.serverlist.model.ServerListEntry;

import kt.coroutines.Continuation;

import kt.coroutines.impl.SuspendLambda;

import app.util.text.Charsets;
import app.util.text.StringUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

import kt.io.FileUtils;

import kt.functions.Function2;

import ri.ResultKt;

public final class HydrateCoroutine extends SuspendLambda implements Function2 {
    /**
     * Holds the CoroutineScope passed to create, so that invokeSuspend can read it.
     */
    public Object scope;
    public final ServerListStore owner;

    public HydrateCoroutine(ServerListStore store, Continuation continuation) {
        super(2, continuation);
        this.owner = store;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        HydrateCoroutine hydrate = new HydrateCoroutine(owner, continuation);
        hydrate.scope = obj;
        return hydrate;
    }

    @Override
    public final Object invoke(Object obj, Object obj1) {
        // Each invoke builds a fresh instance, so the lambda can be started repeatedly without
        // sharing state between runs.
        return ((HydrateCoroutine) create((CoroutineScope) obj, (Continuation) obj1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Unit unit = Unit.INSTANCE;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        ServerListStore store = owner;

        try {
            // only a cache written with schema version 1 is read back
            SharedPreferences sharedPreferences = (SharedPreferences) store.prefsLazy.getValue();
            if (sharedPreferences.getInt("schema_version", -1) == 1 && ((File) store.fileLazy.getValue()).exists()) {
                // getType supplies the full generic list type to Gson, so the parsed elements come
                // back as ServerListEntry objects rather than generic maps.
                Type type = new ServerListStore$ensureHydratedAsync$2$1$type$1().getType();
                String str = FileUtils.readText((File) store.fileLazy.getValue(), Charsets.UTF_8);
                List list = (List) store.gson.fromJson(str, type);
                if (list != null) {
                    List<ServerListEntry> list1 = list;
                    for (ServerListEntry next : list1) {
                        // Entries with blank ids are skipped. putIfAbsent keeps any entry already
                        // in memory, so those win over the file, and among duplicate ids in the
                        // file the first one is kept.
                        if (!StringUtils.isBlank(next.getObjectId())) {
                            store.getEntries().putIfAbsent(next.getObjectId(), next);
                        }
                    }
                }
            }

            result = unit;
        } catch (Throwable throwable) {
            result = ResultKt.createFailure(throwable);
        }

        // Failures are only logged, so a missing or corrupt cache never propagates to the caller;
        // the flags below are set on both paths.
        Throwable exceptionOrNull = Result.exceptionOrNull(result);
        if (exceptionOrNull != null) {
            AppLog.warn("hydrate failed: ", exceptionOrNull.getMessage(), "ServerListStore");
        }

        owner.hydrated = true;
        store.fetching = false;
        return unit;
    }
}
