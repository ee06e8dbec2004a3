/*
 * Suspend lambda whose body passes its captured Context straight to bj.AppHelpers.W and returns
 * that value as its result.
 */
package app.home;

import android.content.Context;

import bj.CoroutineScope;

import ci.Unit;

import gi.Continuation;

import ii.SuspendLambda;

import qi.Function2;

import ri.ResultKt;

public final class LoadStatusOne extends SuspendLambda implements Function2 {
    public final Context $context;

    public LoadStatusOne(Context context, Continuation continuation) {
        super(2, continuation);
        this.$context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is not kept; only the context moves to the new instance.
        return new LoadStatusOne(this.$context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Creates an instance for the continuation and runs its body immediately.
        return ((LoadStatusOne) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.z(obj);
        return bj.AppHelpers.W(this.$context);
    }
}
