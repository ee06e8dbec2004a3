package app.support.compose;

import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerFragment;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Starts the composer's observers in the caller's scope.
 */
public final class ComposerStartCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public ComposerStartCoroutine(SupportComposerFragment composerFragment, kotlin.coroutines.Continuation completion) {

        super(2, completion);
        this.composerFragment = composerFragment;
    }

    public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation completion) {

        ComposerStartCoroutine coroutine = new ComposerStartCoroutine(this.composerFragment, completion);
        // The scope from create is read in invokeSuspend to launch the children.
        coroutine.scope = scope;
        return coroutine;
    }

    public final Object invoke(Object scope, Object completion) {

        ComposerStartCoroutine coroutine = (ComposerStartCoroutine) this.create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // Returns as soon as both children are launched. It does not wait for them.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object result) {

        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;
        SupportComposerFragment fragment = this.composerFragment;
        // Each observer runs as its own child, so one stopping or failing does not stop the other.
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StateObserverCoroutine(fragment, (kotlin.coroutines.Continuation) null));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new EffectObserverCoroutine(fragment, (kotlin.coroutines.Continuation) null));
        return kotlin.Unit.INSTANCE;
    }

    public Object scope;
    public final SupportComposerFragment composerFragment;
}
