package app.attach;

import android.content.Context;

import bj.CoroutineScope;
import gi.Continuation;
import coroutines.internal.CoroutineSingletons;
import ii.SuspendLambda;
import qi.Function2;
import ci.Unit;
import ri.ResultKt;

/**
 * Reads whether the camera permission prompt was already shown.
 */
public final class ReadCameraAskedCoroutine extends SuspendLambda implements Function2 {
    public final Context $context;

    public ReadCameraAskedCoroutine(Context context, Continuation continuation) {
        super(2, continuation);
        this.$context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ReadCameraAskedCoroutine(this.$context, continuation);
    }

    @Override // qi.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ReadCameraAskedCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.z(obj);
        // Defaults to false when the key was never written. The file and key must match
        // SetCameraAskedCoroutine.
        return Boolean.valueOf(this.$context.getSharedPreferences("support_attach_prefs", 0).getBoolean("camera_asked", false));
    }
}
