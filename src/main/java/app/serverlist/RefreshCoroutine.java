package app.serverlist;








/**
 * Persists the store without touching fetched_at or schema_version, unlike SaveFetchedCoroutine.
 */
public final class RefreshCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public final ServerListStore owner;

    public RefreshCoroutine(ServerListStore storeParam, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.owner = storeParam;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new RefreshCoroutine(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj1) {
        return ((RefreshCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj1)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // It never suspends, so it finishes within its first invokeSuspend call.
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        ServerListStore.persist(this.owner);
        return kotlin.Unit.INSTANCE;
    }
}
