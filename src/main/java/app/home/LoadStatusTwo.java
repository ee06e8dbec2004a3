/*
 * Suspend lambda that passes its captured Context to bj.AppHelpers.W and yields that call's value
 * as its result.
 */
package app.home;

import android.content.Context;

import bj.CoroutineScope;

import ci.Unit;

import gi.Continuation;

import ii.SuspendLambda;

import qi.Function2;

import ri.Intrinsics;
import ri.ResultKt;

public final class LoadStatusTwo extends SuspendLambda implements Function2 {
    public final Context $context;

    public LoadStatusTwo(Context context, Continuation continuation) {
        super(2, continuation);
        this.$context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Only the context carries over to the new instance; the scope argument is dropped.
        return new LoadStatusTwo(this.$context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Creates an instance bound to the continuation and runs its body at once.
        return ((LoadStatusTwo) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.z(obj);
        Context context = this.$context;
        Intrinsics.g(context);
        return bj.AppHelpers.W(context);
    }
}
