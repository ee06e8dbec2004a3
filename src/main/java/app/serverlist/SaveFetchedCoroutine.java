/*
 * Coroutine body run after a fetch. It stamps the preferences with the current time and schema
 * version 1, then persists the store. The hydrate step reads the cache file back only when
 * schema_version is 1, so writing that value here is what makes the saved file loadable later.
 */
package app.serverlist;

import android.content.SharedPreferences;

import coroutines.core.CoroutineScope;

import kt.core.Unit;

import coroutines.internal.CoroutineSingletons;

import kt.coroutines.Continuation;

import kt.coroutines.impl.SuspendLambda;

import kt.functions.Function2;

import ri.ResultKt;

public final class SaveFetchedCoroutine extends SuspendLambda implements Function2 {
    public final ServerListStore owner;

    public SaveFetchedCoroutine(ServerListStore storeParam, Continuation continuation) {
        super(2, continuation);
        this.owner = storeParam;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SaveFetchedCoroutine(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj1) {
        return ((SaveFetchedCoroutine) create((CoroutineScope) obj, (Continuation) obj1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        SharedPreferences sp = (SharedPreferences) this.owner.prefsLazy.getValue();
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background, before persist is called.
        sp.edit()
                .putLong("fetched_at", System.currentTimeMillis())
                .putInt("schema_version", 1)
                .apply();

        this.owner.persist();
        return Unit.INSTANCE;
    }
}
