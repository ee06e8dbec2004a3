package app.feedback;

import android.content.Context;
import bj.CoroutineScope;
import ci.Unit;
import gi.Continuation;
import coroutines.internal.CoroutineSingletons;
import ii.SuspendLambda;
import qi.Function2;
import ri.ResultKt;

/** Reads whether the microphone permission has already been asked for. */
public final class MicAskedReader extends SuspendLambda implements Function2 {
    public final Context context;

    public MicAskedReader(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new MicAskedReader(this.context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MicAskedReader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Mode 0 opens the file private to this app. Returns false when "mic_asked" has never been
        // written.
        return this.context.getSharedPreferences("support_compose_prefs", 0).getBoolean("mic_asked", false);
    }
}
