package app.support5;

import java.util.Collection;

import app.outbox.OutboxSyncManager;
import app.support.SupportKeyStore;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Result is true when a support key exists, or when none exists but the outbox queue holds items.
 */
public final class CheckSendableCoroutine extends SuspendLambda
        implements Function2<Object, Object, Object> {
    public Object scope;
    public final SupportTicketManager service;

    public CheckSendableCoroutine(
            SupportTicketManager supportTicketManager, Continuation continuation) {
        super(2, continuation);
        this.service = supportTicketManager;
    }

    /**
     * The scope object passed in is kept on the new instance for invokeSuspend.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        CheckSendableCoroutine coroutine =
                new CheckSendableCoroutine(this.service, continuation);
        coroutine.scope = obj;
        return coroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CheckSendableCoroutine)
                        create((CoroutineScope) obj, (Continuation) obj2))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        SupportTicketManager supportTicketManager = this.service;
        // A failed lookup counts as false.
        Object hasKey;
        try {
            hasKey = ((SupportKeyStore) supportTicketManager.preferences.keyStore).hasSupportKey();
        } catch (Throwable th) {
            hasKey = ResultKt.createFailure(th);
        }
        Boolean keyFallback = Boolean.FALSE;
        boolean keyPresent = (Boolean) (hasKey instanceof Result.Failure ? keyFallback : hasKey);
        boolean sendable = true;
        // The queue is read only when no key is found. An empty queue then makes the result false,
        // and a failed read is handled as for the key.
        if (!keyPresent) {
            Object hasQueued;
            try {
                hasQueued = !((Collection) ((OutboxSyncManager) supportTicketManager.ticketStore.outbox).queueFile.r())
                        .isEmpty();
            } catch (Throwable th) {
                hasQueued = ResultKt.createFailure(th);
            }
            Boolean queueFallback = Boolean.FALSE;
            if (!(Boolean) (hasQueued instanceof Result.Failure ? queueFallback : hasQueued)) {
                sendable = false;
            }
        }
        return sendable;
    }
}
