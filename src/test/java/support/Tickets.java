package support;

import java.util.UUID;

import app.support4.SupportApi;
import de.blinkt.openvpn.feature.support.api.dto.CreateTicketRequest;
import de.blinkt.openvpn.feature.support.api.dto.SupportContextDto;
import de.blinkt.openvpn.feature.support.api.dto.SupportPlan;
import de.blinkt.openvpn.feature.support.api.dto.TicketEnvelopeDto;
import de.blinkt.openvpn.feature.support.api.dto.TicketSource;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import retrofit2.Response;

/** A support ticket written straight to the backend stand-in by the program's support client. */
final class Tickets {

    private Tickets() {
    }

    /** Creates the ticket with its first message; returns its backend id. */
    static String create(SupportApi api, String text) throws InterruptedException {
        CreateTicketRequest request = new CreateTicketRequest(UUID.randomUUID().toString(), TicketSource.SUPPORT,
                null, null, null, null, text, null,
                new SupportContextDto(SupportPlan.FREE, null, null, null, null, null, null, null, null, null, null, null, null));
        Response<TicketEnvelopeDto> created = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> api.createTicket(request, c));
        return created.body().getTicket().getId();
    }
}
