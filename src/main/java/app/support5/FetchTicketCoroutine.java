/*
 * Coroutine body that turns the ticket envelope inside a successful ApiResult into a domain ticket
 * through MediaSupportUtils.toTicket, using the manager's userSession and an empty list. It
 * returns null when either the envelope or its ticket is missing.
 */
package app.support5;

import de.blinkt.openvpn.feature.support.api.dto.TicketDto;
import de.blinkt.openvpn.feature.support.api.dto.TicketEnvelopeDto;

import app.media3.MediaSupportUtils;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FetchTicketCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApiResult ticketHolder;
    public final SupportTicketManager service;

    public FetchTicketCoroutine(
            ApiResult apiResult, SupportTicketManager supportTicketManager, Continuation continuation) {
        super(2, continuation);
        this.ticketHolder = apiResult;
        this.service = supportTicketManager;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // No scope is kept, so obj is ignored and only the captured result and manager carry over
        // to the new instance.
        return new FetchTicketCoroutine(this.ticketHolder, this.service, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FetchTicketCoroutine) create((CoroutineScope) obj, (Continuation) obj2))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any result is read.
        ResultKt.throwOnFailure(obj);
        ApiResult apiResult = this.ticketHolder;
        TicketEnvelopeDto ticketEnvelopeDto =
                (TicketEnvelopeDto) ((ApiSuccess) apiResult).value;
        TicketDto ticket = ticketEnvelopeDto != null ? ticketEnvelopeDto.getTicket() : null;
        if (ticket == null) {
            return null;
        }
        return MediaSupportUtils.toTicket(ticket, this.service.userSession, CollectionsKt.emptyList());
    }
}
