package app.push;

import android.content.Context;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import util.AppLog;



/**
 * Unbinds this device's push token. A failure is logged and returned as a
 * failed result instead of being thrown.
 */
public final class PushUnbindAction extends SuspendLambda implements Function2 {
    public final /* synthetic */ Context $context;
    public final /* synthetic */ String $reason;
    public final /* synthetic */ long $ticketId;
    /**
     * Holds the scope passed to create.
     */
    public Object L$0;

    public PushUnbindAction(Context context, String reason, long ticketId, Continuation continuation) {
        super(2, continuation);
        this.$context = context;
        this.$reason = reason;
        this.$ticketId = ticketId;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        PushUnbindAction action = new PushUnbindAction(this.$context, this.$reason, this.$ticketId, continuation);
        action.L$0 = obj;
        return action;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((PushUnbindAction) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object failure;
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.L$0;
        Context context = this.$context;
        String str = this.$reason;
        long j = this.$ticketId;
        // Any Throwable from unbind is caught and kept as a failure value, so the caller gets a
        // result and nothing is thrown.
        try {
            PushTokens.unbindToken(context, str, j);
            failure = Unit.INSTANCE;
        } catch (Throwable th) {
            failure = ResultKt.createFailure(th);
        }
        Throwable exception = ci.i_2.a(failure);
        // Only the exception's simple class name is logged, never its message.
        if (exception != null) {
            AppLog.d("push: unbind failed (", exception.getClass().getSimpleName(), ")", "msg");
        }
        // The result is always wrapped. On success it holds unit.
        return new Result(failure);
    }
}
