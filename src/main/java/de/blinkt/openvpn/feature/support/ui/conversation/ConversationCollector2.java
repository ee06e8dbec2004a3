package de.blinkt.openvpn.feature.support.ui.conversation;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;








/**
 * Coroutine body that starts the screen's five observers as children of the collecting scope.
 */
public final class ConversationCollector2 extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object scope;
    public final SupportConversationFragment fragment;

    public ConversationCollector2(SupportConversationFragment fragment, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);

        this.fragment = fragment;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation continuation) {
        ConversationCollector2 collector = new ConversationCollector2(this.fragment, continuation);
        collector.scope = scope;
        return collector;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // invokeSuspend never suspends, so its result is dropped and Unit is always returned.
        ConversationCollector2 collector = (ConversationCollector2) this.create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        collector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSuspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;
        SupportConversationFragment fragment = this.fragment;

        // The five launches run concurrently and do not wait for each other. Cancelling the scope
        // cancels all of them.
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RenderStateObserver(fragment, null));

        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new EventObserver(fragment, null));

        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SideEffectObserver(fragment, null));

        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ScrollToSelectedTask(fragment, null));

        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PollingRefreshJob(fragment, null));
        // Returns as soon as the jobs are launched, not when they finish.
        return kotlin.Unit.INSTANCE;
    }
}
