package app.support5;

import de.blinkt.openvpn.feature.support.api.dto.TicketDto;
import de.blinkt.openvpn.feature.support.api.dto.TicketEnvelopeDto;

import app.media2.TypedDelegate;
import app.media3.MediaSupportUtils;
import app.outbox.OutboxSyncManager;

import java.util.List;

/**
 * Turns a successful ticket response into a ticket, together with the messages known locally for
 * ticketId.
 */
public final class TicketFetchLambda extends ii.j_2 implements qi.p_2 {
    public final ApiResult response;
    public final SupportTicketManager manager;
    public final String ticketId;
    public Object result;

    public TicketFetchLambda(ApiResult apiResult, SupportTicketManager supportTicketManager, String string, gi.f_2 continuation) {
        this.response = apiResult;
        this.manager = supportTicketManager;
        this.ticketId = string;
        super(2, continuation);
    }

    @Override
    public final gi.f_2 create(Object object, gi.f_2 continuation) {
        ApiResult apiResult = this.response;
        SupportTicketManager supportTicketManager = this.manager;
        String string = this.ticketId;
        TicketFetchLambda ticketFetchLambda = new TicketFetchLambda(apiResult, supportTicketManager, string, continuation);
        ticketFetchLambda.result = object;
        return ticketFetchLambda;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((TicketFetchLambda)this.create((bj.c0_2)object, (gi.f_2)object2)).invokeSuspend(ci.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        hi.a_2 coroutineSingletons = hi.a_2.COROUTINE_SUSPENDED;
        ri.w_2.z(object);
        bj.c0_2 coroutineScope = (bj.c0_2)this.result;
        // Casts without a check, so only a SuccessResult may be passed in. Any other ApiResult
        // throws ClassCastException.
        TicketEnvelopeDto ticketEnvelopeDto = (TicketEnvelopeDto)((SuccessResult)this.response).value;
        // A null envelope, or an envelope without a ticket, produces null rather than a ticket.
        if (ticketEnvelopeDto != null) {
            TicketDto ticketDto = ticketEnvelopeDto.getTicket();
            if (ticketDto != null) {
                SupportTicketManager supportTicketManager = this.manager;
                TypedDelegate typedDelegate = supportTicketManager.ticketStore;
                String string = this.ticketId;
                Object messages;
                try {
                    // Combines the live queue items with the stored outbox data for this ticket.
                    // Any Throwable from either read is caught below.
                    messages = MediaSupportUtils.buildMessagesForServerTicket(string, (List)typedDelegate.queue().items.current(), ((OutboxSyncManager)typedDelegate.target).storage.read());
                }
                catch (Throwable throwable) {
                    messages = ri.w_2.g(throwable);
                }
                // a failed lookup falls back to an empty message list
                List list = (List)(messages instanceof ci.h ? di.u_2.z : messages);
                // The ticket's status is mapped through the manager's statusMapper.
                return MediaSupportUtils.toTicket(ticketDto, supportTicketManager.statusMapper, list);
            }
        }
        return null;
    }
}
