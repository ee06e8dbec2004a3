package app.support5;


import app.media3.MediaSupportUtils;
import app.outbox.OutboxSyncManager;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that builds a ticket from clientId and the outbox data read from the manager's
 * ticket store.
 */
public final class KeyReaderLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String clientId;
    public final SupportTicketManager manager;
    public Object result;

    public KeyReaderLambda(Continuation continuation, String string, SupportTicketManager supportTicketManager) {
        this.clientId = string;
        this.manager = supportTicketManager;
        super(2, continuation);
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        KeyReaderLambda keyReaderLambda = new KeyReaderLambda(continuation, this.clientId, this.manager);
        keyReaderLambda.result = object;
        return keyReaderLambda;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // Each call creates a fresh instance that holds its own scope in result.
        return ((KeyReaderLambda)this.create((CoroutineScope)object, (Continuation)object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        Object ticket;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(object);
        CoroutineScope coroutineScope = (CoroutineScope)this.result;
        String string = this.clientId;
        SupportTicketManager supportTicketManager = this.manager;
        try {
            // Any Throwable from reading storage or building the ticket is caught here rather than
            // propagated.
            ticket = MediaSupportUtils.buildTicketFromClientId(string, ((OutboxSyncManager)supportTicketManager.ticketStore.target).storage.read());
        }
        catch (Throwable throwable) {
            ticket = ResultKt.createFailure(throwable);
        }
        // A result of type ci.h gives null, so a failed read reaches the caller as null.
        return ticket instanceof Result.Failure ? null : ticket;
    }
}
