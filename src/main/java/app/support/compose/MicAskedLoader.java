package app.support.compose;

import android.content.Context;

import bj.CoroutineScope;
import ci.Unit;
import gi.Continuation;
import coroutines.internal.CoroutineSingletons;
import ii.SuspendLambda;
import qi.Function2;
import ri.ResultKt;

/**
 * Reads whether the microphone prompt was already shown.
 */
public final class MicAskedLoader extends SuspendLambda implements Function2 {

    public MicAskedLoader(Context context, Continuation completion) {

        super(2, completion);
        this.context = context;
    }

    public final Continuation create(Object scope, Continuation completion) {

        return new MicAskedLoader(this.context, completion);
    }

    public final Object invoke(Object scope, Object completion) {

        return ((MicAskedLoader) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.a);
    }

    public final Object invokeSuspend(Object result) {

        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.z(result);
        // Returns false when the flag was never stored. The file and key names must match the code
        // that writes the flag.
        return this.context.getSharedPreferences("support_compose_prefs", 0).getBoolean("mic_asked", false);
    }

    public final Context context;
}
