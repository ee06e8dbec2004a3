/*
 * Coroutine body that records in the attachment preferences that the camera question was asked, so
 * ReadCameraAskedCoroutine returns true afterwards.
 */
package app.attach;

import android.content.Context;


public final class SetCameraAskedCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Context $context;

    public SetCameraAskedCoroutine(Context context, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$context = context;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new SetCameraAskedCoroutine(this.$context, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((SetCameraAskedCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after already sees true. This body only ever sets the flag to true.
        this.$context.getSharedPreferences("support_attach_prefs", 0).edit().putBoolean("camera_asked", true).apply();
        return kotlin.Unit.INSTANCE;
    }
}
