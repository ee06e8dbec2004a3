/*
 * Coroutine body that answers whether support messages can be sent. It returns true when the key
 * store reports a support key; otherwise it returns true only when the outbox queue file lists at
 * least one entry. Each lookup sits in its own try/catch, so an exception falls back to false
 * instead of failing the coroutine.
 */
package app.support5;

import java.util.Collection;

import app.outbox.OutboxSyncManager;
import app.support.SupportKeyStore;

public final class CheckSendableCoroutine extends ii.j_2
        implements qi.p_2 {
    public Object scope;
    public final SupportTicketManager service;

    public CheckSendableCoroutine(
            SupportTicketManager supportTicketManager, gi.f_2 continuation) {
        super(2, continuation);
        this.service = supportTicketManager;
    }

    @Override
    public final gi.f_2 create(Object obj, gi.f_2 continuation) {
        CheckSendableCoroutine coroutine =
                new CheckSendableCoroutine(this.service, continuation);
        // Each run gets a fresh instance that keeps the scope it was started with.
        coroutine.scope = obj;
        return coroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CheckSendableCoroutine)
                        create((bj.c0_2) obj, (gi.f_2) obj2))
                .invokeSuspend(ci.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        hi.a_2 suspended = hi.a_2.COROUTINE_SUSPENDED;
        ri.w_2.z(obj);
        bj.c0_2 coroutineScope = (bj.c0_2) this.scope;
        SupportTicketManager supportTicketManager = this.service;
        // A failed lookup counts as false.
        Object hasKey;
        try {
            hasKey = ((SupportKeyStore) supportTicketManager.preferences.keyStore).hasSupportKey();
        } catch (Throwable th) {
            hasKey = ri.w_2.g(th);
        }
        Boolean keyFallback = Boolean.FALSE;
        // If hasKey is a ci.h value, keyFallback (false) is used; otherwise the Boolean from
        // hasSupportKey is used.
        boolean keyPresent = (Boolean) (hasKey instanceof ci.h ? keyFallback : hasKey);
        boolean sendable = true;
        // The outbox is consulted only when there is no key, so a present key short-circuits to
        // true.
        if (!keyPresent) {
            Object hasQueued;
            try {
                hasQueued = !((Collection) ((OutboxSyncManager) supportTicketManager.ticketStore.outbox).queueFile.r())
                        .isEmpty();
            } catch (Throwable th) {
                hasQueued = ri.w_2.g(th);
            }
            Boolean queueFallback = Boolean.FALSE;
            // The same fallback rule applies here: an empty queue, or a ci.h result from the
            // catch, sets sendable to false.
            if (!(Boolean) (hasQueued instanceof ci.h ? queueFallback : hasQueued)) {
                sendable = false;
            }
        }
        return sendable;
    }
}
