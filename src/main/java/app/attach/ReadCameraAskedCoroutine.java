/*
 * Coroutine body that reads whether the camera-asked flag has been recorded and returns it as a
 * boxed Boolean, without suspending.
 */
package app.attach;

import android.content.Context;


public final class ReadCameraAskedCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Context $context;

    public ReadCameraAskedCoroutine(Context context, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$context = context;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // A fresh instance per launch, bound to the same context.
        return new ReadCameraAskedCoroutine(this.$context, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ReadCameraAskedCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // Reads the same file and key that SetCameraAskedCoroutine writes, in private mode. A
        // missing key yields false, so the answer stays false until the setter has run.
        return Boolean.valueOf(this.$context.getSharedPreferences("support_attach_prefs", 0).getBoolean("camera_asked", false));
    }
}
