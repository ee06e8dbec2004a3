package app.attach;

import android.content.Context;

import bj.CoroutineScope;
import ci.Unit;
import gi.Continuation;
import coroutines.internal.CoroutineSingletons;
import ii.SuspendLambda;
import qi.Function2;
import ri.ResultKt;

/**
 * Records that the camera permission prompt has been shown.
 */
public final class SetCameraAskedCoroutine extends SuspendLambda implements Function2 {
    public final Context $context;

    public SetCameraAskedCoroutine(Context context, Continuation continuation) {
        super(2, continuation);
        this.$context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SetCameraAskedCoroutine(this.$context, continuation);
    }

    @Override // qi.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((SetCameraAskedCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.z(obj);
        // Same file and key as ReadCameraAskedCoroutine, so a rename must change both. apply()
        // writes to disk asynchronously.
        this.$context.getSharedPreferences("support_attach_prefs", 0).edit().putBoolean("camera_asked", true).apply();
        return Unit.a;
    }
}
