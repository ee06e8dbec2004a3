/*
 * Builds a ticket from the client id captured at construction and the contents read from the
 * outbox storage, and returns null instead of throwing when that fails. create makes a copy bound
 * to a new input, invoke runs that copy at once, and invokeSuspend finishes in one pass.
 */
package app.support5;

import ii.j_2;

import app.media3.MediaSupportUtils;
import app.outbox.OutboxSyncManager;

public final class KeyReaderLambda extends j_2 implements qi.p_2 {
    public final String clientId;
    public final SupportTicketManager manager;
    public Object result;

    public KeyReaderLambda(gi.f_2 continuation, String string, SupportTicketManager supportTicketManager) {
        super(2, continuation);
        this.clientId = string;
        this.manager = supportTicketManager;
    }

    @Override
    public final gi.f_2 create(Object object, gi.f_2 continuation) {
        KeyReaderLambda keyReaderLambda = new KeyReaderLambda(continuation, this.clientId, this.manager);
        keyReaderLambda.result = object;
        return keyReaderLambda;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((KeyReaderLambda)this.create((bj.c0_2)object, (gi.f_2)object2)).invokeSuspend(ci.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        Object ticket;
        hi.a_2 coroutineSingletons = hi.a_2.COROUTINE_SUSPENDED;
        ri.w_2.z(object);
        bj.c0_2 coroutineScope = (bj.c0_2)this.result;
        String string = this.clientId;
        SupportTicketManager supportTicketManager = this.manager;
        try {
            // storage.read() runs before buildTicketFromClientId, so an error from either one
            // lands in the catch below.
            ticket = MediaSupportUtils.buildTicketFromClientId(string, ((OutboxSyncManager)supportTicketManager.ticketStore.target).storage.read());
        }
        catch (Throwable throwable) {
            ticket = ri.w_2.g(throwable);
        }
        // The catch passes the throwable to ri.w_2.g. A result that is a ci.h comes back as null,
        // and any other value is returned as built.
        return ticket instanceof ci.h ? null : ticket;
    }
}
