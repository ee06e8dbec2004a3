/*
 * Coroutine body that reads the mic_asked flag from the support_compose_prefs shared preferences
 * and returns false when it was never stored. The body never suspends, so invoking it returns the
 * Boolean directly.
 */
package app.support.compose;

import android.content.Context;


public final class MicAskedLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public MicAskedLoader(Context context, kotlin.coroutines.Continuation completion) {

        super(2, completion);
        this.context = context;
    }

    public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation completion) {

        return new MicAskedLoader(this.context, completion);
    }

    public final Object invoke(Object scope, Object completion) {

        return ((MicAskedLoader) this.create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object result) {

        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        // Mode 0 is Context.MODE_PRIVATE; the read runs on whatever thread the caller's scope
        // uses.
        return this.context.getSharedPreferences("support_compose_prefs", 0).getBoolean("mic_asked", false);
    }

    public final Context context;
}
