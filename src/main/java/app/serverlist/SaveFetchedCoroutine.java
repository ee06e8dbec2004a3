package app.serverlist;

import android.content.SharedPreferences;








/**
 * Stamps the fetch time and schema version 1, then persists the store.
 */
public final class SaveFetchedCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public final ServerListStore owner;

    public SaveFetchedCoroutine(ServerListStore storeParam, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.owner = storeParam;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new SaveFetchedCoroutine(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj1) {
        return ((SaveFetchedCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj1)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        SharedPreferences sp = (SharedPreferences) this.owner.prefsLazy.getValue();
        // apply writes asynchronously. Version 1 is the value hydration requires before it reads
        // the cached file back.
        sp.edit()
                .putLong("fetched_at", System.currentTimeMillis())
                .putInt("schema_version", 1)
                .apply();

        ServerListStore.persist(this.owner);
        return kotlin.Unit.INSTANCE;
    }
}
