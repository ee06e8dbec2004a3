/*
 * Two-argument suspendable action that calls PushTokenManager.unbind with a captured context,
 * reason string and long id, catching any Throwable so invokeSuspend returns a new ci.i_2 whether
 * or not unbind throws; create copies the three captures and keeps its first argument in L$0.
 */
package app.push;

import android.content.Context;

import bj.c0_2;

import ri.w_2;

/**
 * Unbinds this device's push token. A failure is logged and returned as a
 * failed result instead of being thrown.
 */
public final class PushUnbindAction extends ii.j_2 implements qi.p_2 {
    public final /* synthetic */ Context $context;
    public final /* synthetic */ String $reason;
    public final /* synthetic */ long $ticketId;
    public Object L$0;

    public PushUnbindAction(Context context, String reason, long ticketId, gi.f_2 continuation) {
        super(2, continuation);
        this.$context = context;
        this.$reason = reason;
        this.$ticketId = ticketId;
    }

    @Override
    public final gi.f_2 create(Object obj, gi.f_2 continuation) {
        PushUnbindAction action = new PushUnbindAction(this.$context, this.$reason, this.$ticketId, continuation);
        action.L$0 = obj;
        return action;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((PushUnbindAction) create((c0_2) obj, (gi.f_2) continuation)).invokeSuspend(ci.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object failure;
        w_2.z(obj);
        c0_2 coroutineScope = (c0_2) this.L$0;
        Context context = this.$context;
        String str = this.$reason;
        long j = this.$ticketId;
        try {
            PushTokenManager.unbind(context, str, j);
            // On success the wrapped value is ci.n_2.a; on failure it is whatever w_2.g builds
            // from the Throwable.
            failure = ci.n_2.a;
        } catch (Throwable th) {
            failure = w_2.g(th);
        }
        Throwable exception = ci.i_2.a(failure);
        // Only the exception's simple class name is passed to dj.a_2.l, not its message.
        if (exception != null) {
            dj.a_2.l("push: unbind failed (", exception.getClass().getSimpleName(), ")", "msg");
        }
        return new ci.i_2(failure);
    }
}
