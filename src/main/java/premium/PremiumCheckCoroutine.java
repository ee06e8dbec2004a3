/*
 * Reports whether the user is signed in, as a coroutine body that runs straight through without
 * suspending. An error thrown by SessionState.isSignedIn becomes a Failed value and is reported as
 * false.
 */
package premium;

import android.content.Context;



import core.Failed;





import session.SessionState;
import kotlin.ResultKt;

/**
 * One-shot check whether the user is signed in; a failed check counts as false.
 */
public final class PremiumCheckCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public final Context context;

    public PremiumCheckCoroutine(Context context, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        // The receiver is dropped because no scope is kept. Each call builds a new instance with
        // the same context.
        return new PremiumCheckCoroutine(this.context, continuation);
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        return ((PremiumCheckCoroutine) create((kotlinx.coroutines.CoroutineScope) receiver, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        Context context = this.context;
        kotlin.jvm.internal.Intrinsics.checkNotNull(context);
        Object isSignedInResult;
        try {
            isSignedInResult = SessionState.isSignedIn(context);
        } catch (Throwable th) {
            isSignedInResult = ResultKt.createFailure(th);
        }
        // Example: if isSignedIn throws, the result is false instead of an exception.
        return (Boolean) (isSignedInResult instanceof Failed ? Boolean.FALSE : isSignedInResult);
    }
}
