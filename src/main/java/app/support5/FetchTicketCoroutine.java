package app.support5;

import de.blinkt.openvpn.feature.support.api.dto.TicketDto;
import de.blinkt.openvpn.feature.support.api.dto.TicketEnvelopeDto;

import app.media3.MediaSupportUtils;

public final class FetchTicketCoroutine extends ii.j_2 implements qi.p_2 {
    public final ApiResult ticketHolder;
    public final SupportTicketManager service;

    public FetchTicketCoroutine(
            ApiResult apiResult, SupportTicketManager supportTicketManager, gi.f_2 continuation) {
        super(2, continuation);
        this.ticketHolder = apiResult;
        this.service = supportTicketManager;
    }

    @Override
    public final gi.f_2 create(Object obj, gi.f_2 continuation) {
        // Ignores its first argument. The new instance reuses the same ticketHolder and service.
        return new FetchTicketCoroutine(this.ticketHolder, this.service, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FetchTicketCoroutine) create((bj.c0_2) obj, (gi.f_2) obj2))
                .invokeSuspend(ci.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        hi.a_2 suspended = hi.a_2.COROUTINE_SUSPENDED;
        ri.w_2.z(obj);
        ApiResult apiResult = this.ticketHolder;
        // ticketHolder must be an ApiSuccess; any other ApiResult throws ClassCastException here.
        TicketEnvelopeDto ticketEnvelopeDto =
                (TicketEnvelopeDto) ((ApiSuccess) apiResult).value;
        // A null envelope, or an envelope without a ticket, yields null instead of a ticket.
        TicketDto ticket = ticketEnvelopeDto != null ? ticketEnvelopeDto.getTicket() : null;
        if (ticket == null) {
            return null;
        }
        return MediaSupportUtils.toTicket(ticket, this.service.userSession, di.u_2.z);
    }
}
