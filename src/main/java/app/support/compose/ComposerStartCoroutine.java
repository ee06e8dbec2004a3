/*
 * Coroutine body that launches two sibling coroutines in the scope it runs in: a state observer
 * and an effect observer for the same composer fragment. It finishes without waiting for either.
 * create stores the scope so invokeSuspend can launch into it, and invoke chains the two.
 */
package app.support.compose;

import bj.CoroutineLauncher;
import bj.CoroutineScope;
import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerFragment;
import gi.Continuation;
import coroutines.internal.CoroutineSingletons;
import ii.SuspendLambda;
import ci.Unit;
import qi.Function2;
import ri.ResultKt;

public final class ComposerStartCoroutine extends SuspendLambda implements Function2 {

    public ComposerStartCoroutine(SupportComposerFragment composerFragment, Continuation completion) {

        super(2, completion);
        this.composerFragment = composerFragment;
    }

    public final Continuation create(Object scope, Continuation completion) {

        ComposerStartCoroutine coroutine = new ComposerStartCoroutine(this.composerFragment, completion);
        // Must be stored here, because invokeSuspend reads the scope back from this field.
        coroutine.scope = scope;
        return coroutine;
    }

    public final Object invoke(Object scope, Object completion) {

        ComposerStartCoroutine coroutine = (ComposerStartCoroutine) this.create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.a;
        // invoke returns Unit after running the body, which contains no suspension point.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object result) {

        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.z(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        SupportComposerFragment fragment = this.composerFragment;
        // Both launches use the same default arguments and neither is awaited, so the body returns
        // right after starting them.
        CoroutineLauncher.o(coroutineScope, null, 0, new StateObserverCoroutine(fragment, (Continuation) null), 3);
        CoroutineLauncher.o(coroutineScope, null, 0, new EffectObserverCoroutine(fragment, (Continuation) null), 3);
        return Unit.a;
    }

    public Object scope;
    public final SupportComposerFragment composerFragment;
}
