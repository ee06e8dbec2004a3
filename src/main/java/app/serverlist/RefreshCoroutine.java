/*
 * Coroutine body that only writes the store's current state out through ServerListStore.persist,
 * with no suspension point. invoke creates a fresh instance per call and runs it immediately; the
 * scope argument is ignored. throwOnFailure rethrows before persisting if the body is resumed with
 * a failed result.
 */
package app.serverlist;

import coroutines.core.CoroutineScope;

import kt.core.Unit;

import coroutines.internal.CoroutineSingletons;

import kt.coroutines.Continuation;

import kt.coroutines.impl.SuspendLambda;

import kt.functions.Function2;

import ri.ResultKt;

public final class RefreshCoroutine extends SuspendLambda implements Function2 {
    public final ServerListStore owner;

    public RefreshCoroutine(ServerListStore storeParam, Continuation continuation) {
        super(2, continuation);
        this.owner = storeParam;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RefreshCoroutine(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj1) {
        return ((RefreshCoroutine) create((CoroutineScope) obj, (Continuation) obj1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        this.owner.persist();
        return Unit.INSTANCE;
    }
}
