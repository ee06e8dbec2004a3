/*
 * Starts the collectors for a support conversation screen. invoke builds a fresh copy through
 * create, binding it to the given coroutine scope, and then runs invokeSuspend once. invokeSuspend
 * launches five sibling coroutines into that scope, each holding the same fragment, and returns
 * Unit without waiting on any of them.
 */
package de.blinkt.openvpn.feature.support.ui.conversation;

import continuation.Continuation;

import core.Unit;

import coroutines.CoroutineLauncher;
import coroutines.CoroutineScope;

import functions.Function2;

import lambdas.SuspendLambda;

import ri.ResultKt;

import coroutines.internal.CoroutineSingletons;

public final class ConversationCollector2 extends SuspendLambda implements Function2 {
    public Object scope;
    public final SupportConversationFragment fragment;

    public ConversationCollector2(SupportConversationFragment fragment, Continuation continuation) {
        super(2, continuation);

        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        ConversationCollector2 collector = new ConversationCollector2(this.fragment, continuation);
        collector.scope = scope;
        return collector;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // create stores the scope on the new copy rather than on this instance, so each call works
        // with its own scope; the cast requires scope to be a CoroutineScope.
        ConversationCollector2 collector = (ConversationCollector2) this.create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        collector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        SupportConversationFragment fragment = this.fragment;

        // All five children go into the scope captured by create; launch order fixes only when
        // each starts, not when it finishes.
        CoroutineLauncher.launch(coroutineScope, null, 0, new RenderStateObserver(fragment, null), 3);

        CoroutineLauncher.launch(coroutineScope, null, 0, new EventObserver(fragment, null), 3);

        CoroutineLauncher.launch(coroutineScope, null, 0, new SideEffectObserver(fragment, null), 3);

        CoroutineLauncher.launch(coroutineScope, null, 0, new ScrollToSelectedTask(fragment, null), 3);

        CoroutineLauncher.launch(coroutineScope, null, 0, new PollingRefreshJob(fragment, null), 3);
        return Unit.INSTANCE;
    }
}
