package app.support.list;

import de.blinkt.openvpn.feature.support.ui.list.SupportListFragment;

import bj.BuildersKt;
import bj.CoroutineScope;

import ci.Unit;

import gi.Continuation;

import coroutines.internal.CoroutineSingletons;

import ii.SuspendLambda;

import qi.Function2;

import ri.ResultKt;

/**
 * Entry coroutine for the support list screen. It holds only the fragment and the scope set by
 * create.
 */
public final class LoadSupportListCoroutine extends SuspendLambda implements Function2 {

    public final SupportListFragment fragment;
    public Object scope;

    public LoadSupportListCoroutine(SupportListFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    /**
     * Each create returns a fresh instance carrying its own scope, so concurrent invocations do
     * not share state.
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        LoadSupportListCoroutine instance = new LoadSupportListCoroutine(fragment, continuation);
        instance.scope = value;
        return instance;
    }

    @Override
    public Object invoke(Object value, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) value;
        return ((LoadSupportListCoroutine) this.create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;

        SupportListFragment fragment;
        // Passes LoadRowsCoroutine and then ObserveListStateCoroutine to BuildersKt.o with the
        // same scope and fragment. Neither is awaited here, so the body returns Unit at once.
        BuildersKt.o(coroutineScope, null, 0, new LoadRowsCoroutine(fragment = this.fragment, null), 3);
        BuildersKt.o(coroutineScope, null, 0, new ObserveListStateCoroutine(fragment, null), 3);

        return Unit.INSTANCE;
    }
}
