package de.blinkt.openvpn.feature.support.ui.conversation;



import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlin.ResultKt;





/**
 * Coroutine body that starts the conversation screen's observers. create stores the scope it is
 * given so invokeSuspend can launch into it.
 */
public final class ConversationObserversLauncher extends SuspendLambda implements Function2<Object, Object, Object>
{
    public final SupportConversationFragment fragment;
    public Object scope;

    public ConversationObserversLauncher(SupportConversationFragment fragment, Continuation completion)
    {
        super(2, completion);
        this.fragment = fragment;
    }

    public final Continuation create(Object scope, Continuation completion)
    {
        ConversationObserversLauncher copy = new ConversationObserversLauncher(fragment, completion);
        copy.scope = scope;

        return copy;
    }

    /**
     * Each call builds a fresh copy bound to the given scope, runs it once and returns the unit
     * value.
     */
    public final Object invoke(Object scope, Object continuation)
    {
        ConversationObserversLauncher copy = (ConversationObserversLauncher) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        copy.invokeSuspend(unit);

        return unit;
    }

    /**
     * This never waits on the observers. It launches all five into the scope and returns at once,
     * so they live as long as that scope.
     */
    public final Object invokeSuspend(Object o)
    {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(o);
        CoroutineScope scope = (CoroutineScope) this.scope;
        SupportConversationFragment fragment;
        fragment = this.fragment;
        // Each observer runs in its own child coroutine of the fragment's scope.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RenderStateObserverJob(fragment, null));
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ConversationEventObserverJob(fragment, null));
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new GlobalEventObserverJob(fragment, null));
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PendingUploadObserverJob(fragment, null));
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ConversationPollCoroutine(fragment, null));

        return Unit.INSTANCE;
    }
}
