/*
 * Turns a successful ticket response into the app's ticket model. It unwraps the envelope, gathers
 * the messages already known for the ticket from the ticket store and the outbox queue, and
 * converts the DTO with the manager's statusMapper. It returns null when the envelope or its
 * ticket is absent, and it runs in one pass without suspending.
 */
package app.support5;

import de.blinkt.openvpn.feature.support.api.dto.TicketDto;
import de.blinkt.openvpn.feature.support.api.dto.TicketEnvelopeDto;

import app.media2.TypedDelegate;
import app.media3.MediaSupportUtils;
import app.outbox.OutboxSyncManager;

import java.util.List;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class TicketFetchLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Must be an ApiSuccess by the time invokeSuspend runs; any other ApiResult fails the cast
     * there.
     */
    public final ApiResult response;
    public final SupportTicketManager manager;
    public final String ticketId;
    public Object result;

    public TicketFetchLambda(ApiResult apiResult, SupportTicketManager supportTicketManager, String string, Continuation continuation) {
        super(2, continuation);
        this.response = apiResult;
        this.manager = supportTicketManager;
        this.ticketId = string;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        // create copies all three captured values into a fresh instance and binds the new scope,
        // so each run starts from the same inputs.
        ApiResult apiResult = this.response;
        SupportTicketManager supportTicketManager = this.manager;
        String string = this.ticketId;
        TicketFetchLambda ticketFetchLambda = new TicketFetchLambda(apiResult, supportTicketManager, string, continuation);
        ticketFetchLambda.result = object;
        return ticketFetchLambda;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((TicketFetchLambda)this.create((CoroutineScope)object, (Continuation)object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(object);
        CoroutineScope coroutineScope = (CoroutineScope)this.result;
        // A null value returns null without touching the store.
        TicketEnvelopeDto ticketEnvelopeDto = (TicketEnvelopeDto)((ApiSuccess)this.response).value;
        if (ticketEnvelopeDto != null) {
            TicketDto ticketDto = ticketEnvelopeDto.getTicket();
            if (ticketDto != null) {
                SupportTicketManager supportTicketManager = this.manager;
                TypedDelegate typedDelegate = supportTicketManager.ticketStore;
                String string = this.ticketId;
                Object messages;
                try {
                    // Messages are built for ticketId from the store's current state value
                    // together with the outbox queue's snapshot.
                    messages = MediaSupportUtils.buildMessagesForServerTicket(string, (List)typedDelegate.getStateFlow().getValue(), ((OutboxSyncManager)typedDelegate.target).queueFile.snapshot());
                }
                catch (Throwable throwable) {
                    messages = ResultKt.createFailure(throwable);
                }
                // a failed lookup falls back to an empty message list
                List list = (List)(messages instanceof Result.Failure ? CollectionsKt.emptyList() : messages);
                // toTicket receives the list even when it is empty, so a ticket still converts
                // after a failed message lookup.
                return MediaSupportUtils.toTicket(ticketDto, supportTicketManager.statusMapper, list);
            }
        }
        return null;
    }
}
