/*
 * Coroutine block that reports whether the mic_asked flag is set in the support_compose_prefs
 * preferences file. create copies the context onto a new continuation, and invoke runs the copy
 * straight through invokeSuspend.
 */
package app.feedback;

import android.content.Context;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class MicPermissionAsked extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;

    public MicPermissionAsked(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new MicPermissionAsked(this.context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MicPermissionAsked) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Returns at once without suspending; a missing key reads as false, so an install that
        // never stored the flag answers false.
        return Boolean.valueOf(this.context.getSharedPreferences("support_compose_prefs", 0).getBoolean("mic_asked", false));
    }
}
