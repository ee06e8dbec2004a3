/*
 * Coroutine block that, when run in a scope, starts two sibling jobs for one support-list
 * fragment: LoadRowsCoroutine and ObserveListStateCoroutine. create copies the fragment into a
 * fresh instance and stores the scope it is given; invoke casts that scope, makes such an instance
 * and runs its body once. The body does not suspend: it launches both jobs and returns Unit at
 * once, so the two run concurrently and are not awaited here.
 */
package app.support.list;

import de.blinkt.openvpn.feature.support.ui.list.SupportListFragment;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;








public final class LoadSupportListCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final SupportListFragment fragment;
    /**
     * Set by create before invokeSuspend reads it; an instance built by the constructor alone has
     * it null.
     */
    public Object scope;

    public LoadSupportListCoroutine(SupportListFragment fragment, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        LoadSupportListCoroutine instance = new LoadSupportListCoroutine(fragment, continuation);
        instance.scope = value;
        return instance;
    }

    @Override
    public Object invoke(Object value, Object continuation) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) value;
        return ((LoadSupportListCoroutine) this.create(coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;

        SupportListFragment fragment;
        // Both launches add an empty context and use DEFAULT start, so each inherits the scope's
        // context and is cancelled along with that scope.
        kotlinx.coroutines.BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadRowsCoroutine(fragment = this.fragment, null));
        kotlinx.coroutines.BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ObserveListStateCoroutine(fragment, null));

        return kotlin.Unit.INSTANCE;
    }
}
