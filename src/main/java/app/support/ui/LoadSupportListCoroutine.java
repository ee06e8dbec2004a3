package app.support.ui;


import de.blinkt.openvpn.feature.support.ui.list.SupportListFragment;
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
 * Coroutine body that starts the support list collectors for the given fragment.
 */
public final class LoadSupportListCoroutine extends SuspendLambda implements Function2 {
    public final SupportListFragment fragment;

    public Object scope;

    public LoadSupportListCoroutine(SupportListFragment fragment, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object scope, Continuation completion) {
        // Each run gets a fresh instance holding its own scope, so no state is shared between
        // runs.
        LoadSupportListCoroutine coroutine = new LoadSupportListCoroutine(this.fragment, completion);
        coroutine.scope = scope;
        return coroutine;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((LoadSupportListCoroutine) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    // Starts both fragment collectors in the given scope.
    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The scope is only set by create, so this body must be entered through create or invoke.
        CoroutineScope scope = (CoroutineScope) this.scope;
        // Each collector gets the same fragment and scope.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ListEventCollector(this.fragment, null));
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FragmentStateCollector(this.fragment, null));
        // Completes in a single step; the suspended marker is read but never returned.
        return Unit.INSTANCE;
    }
}
