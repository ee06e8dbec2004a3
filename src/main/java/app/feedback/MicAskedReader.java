/*
 * Coroutine body that reads one saved boolean flag from the app's preferences and returns it,
 * without suspending.
 */
package app.feedback;

import android.content.Context;

/** Reads whether the microphone permission has already been asked for. */
public final class MicAskedReader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Context context;

    public MicAskedReader(Context context, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new MicAskedReader(this.context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MicAskedReader) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // Mode 0 is the private preferences mode; a missing key yields false, so before anything
        // is stored the answer is false. The boolean is returned boxed as the coroutine's result.
        return this.context.getSharedPreferences("support_compose_prefs", 0).getBoolean("mic_asked", false);
    }
}
