/*
 * Each test starts the local backend, installs `SupportTicketManager` and takes it back from
 * `SupportRepositoryLocator`, then drives its suspend methods from Java with `runBlocking`. The
 * listing, detail, rating and unread tests create tickets directly through the `SupportApi` in
 * `sessionStore`. The outbox tests queue tickets with `createTicket` or `SendReplyJob` into the
 * `OutboxSyncManager` singleton's store, and `sendOutbox` drains it. Tests never assume an empty
 * outbox or zero unread: they compare sizes before and after, or filter items by client ticket id.
 */
package app.support5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import app.outbox.CreateTicket;
import app.outbox.ItemStatus;
import app.outbox.MediaTicket;
import app.outbox.MessageTicket;
import app.outbox.OutboxSyncManager;
import app.outbox.Ticket;
import app.support4.NotFoundAlt;
import app.support4.SupportApi;
import de.blinkt.openvpn.feature.support.api.dto.CreateTicketRequest;
import de.blinkt.openvpn.feature.support.api.dto.MessageKind;
import de.blinkt.openvpn.feature.support.api.dto.SupportContextDto;
import de.blinkt.openvpn.feature.support.api.dto.SupportPlan;
import de.blinkt.openvpn.feature.support.api.dto.SupportRating;
import de.blinkt.openvpn.feature.support.api.dto.TicketEnvelopeDto;
import de.blinkt.openvpn.feature.support.api.dto.TicketSource;
import de.blinkt.openvpn.feature.support.api.dto.TicketSummaryDto;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Response;
import stub.backend.BackendServer;

/**
 * The support tickets jobs through the repository that the program wires (SupportKeyProvider's id 7
 * behind SupportRepositoryLocator), on the support client it builds, against the backend
 * stand-in's support routes; the outbox's own sender (OutboxSyncManager.launchSend) sends what they queue.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportTicketJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Generic bridge: the lambda receives the continuation, its result is returned, and any
     * exception it throws propagates to the test.
     */
    private static <T> T run(Function2<CoroutineScope, Continuation<? super T>, Object> block) throws Exception {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }

    /**
     * The server is started before `install`, and the cast expects the locator to hand back the
     * manager that `install` registered.
     */
    private SupportTicketManager repository() throws Exception {
        BackendServer.start();
        SupportTicketManager.install(context);
        return (SupportTicketManager) SupportRepositoryLocator.getRepository();
    }

    /** A ticket as the support client sends it straight away (not through the outbox). */
    private static String ticket(SupportTicketManager repository, String text) throws Exception {
        SupportApi api = repository.sessionStore.getValue();
        // A random UUID as the request id keeps repeated calls from colliding. The support context
        // is the FREE plan with every other field null.
        CreateTicketRequest request = new CreateTicketRequest(UUID.randomUUID().toString(), TicketSource.SUPPORT,
                null, null, null, null, text, null,
                new SupportContextDto(SupportPlan.FREE, null, null, null, null, null, null, null, null, null, null, null, null));
        Response<TicketEnvelopeDto> response = run((scope, c) -> api.createTicket(request, c));
        // On a non-success response Retrofit's `body()` is null, and this line throws
        // `NullPointerException`.
        return response.body().getTicket().getId();
    }

    @Test
    public void theTicketListShowsTheTicketAndTheUnreadAnswer() throws Exception {
        SupportTicketManager repository = repository();
        String id = ticket(repository, "The VPN drops every hour");
        // `loadTicketList` fills `ticketsState` as well as returning `ApiSuccess`.
        assertTrue(run((scope, c) -> repository.loadTicketList(c)) instanceof ApiSuccess);
        TicketSummaryDto row = null;
        // Keeps the last summary whose id matches; `row` stays null if none does.
        for (TicketSummaryDto summary : repository.ticketsState.getValue()) {
            row = summary.getId().equals(id) ? summary : row;
        }
        assertNotNull("the new ticket is listed", row);
        // Exactly one unread: the team's answer the backend adds to a new ticket, which is the
        // second message in the next test.
        assertEquals(Integer.valueOf(1), row.getUnread());
        // At least one, because tickets from other tests may still count as unread.
        assertTrue(repository.unreadCount.getValue() >= 1);
    }

    @Test
    public void theConversationHoldsTheMessageAndTheTeamsAnswer() throws Exception {
        SupportTicketManager repository = repository();
        String id = ticket(repository, "Which server is best for streaming?");
        TicketDetail detail = run((scope, c) -> repository.getTicketDetail(id, c));
        assertNotNull(detail);
        assertEquals(id, detail.id);
        assertEquals(2, detail.messages.size());
    }

    @Test
    public void aRatingIsKeptByTheBackend() throws Exception {
        SupportTicketManager repository = repository();
        String id = ticket(repository, "Thanks, it works now");
        assertTrue(run((scope, c) -> repository.submitRating(id, SupportRating.UP, c)) instanceof ApiSuccess);
        TicketDetail detail = run((scope, c) -> repository.getTicketDetail(id, c));
        assertEquals(SupportRating.UP, detail.rating);
    }

    @Test
    public void theUnreadCountGrowsWithEachAnswer() throws Exception {
        SupportTicketManager repository = repository();
        run((scope, c) -> repository.loadUnreadCount(c));
        // The count is read before creating a ticket, since earlier tickets already add to it; one
        // new ticket must add exactly 1.
        int before = repository.unreadCount.getValue();
        ticket(repository, "Is there a family plan?");
        assertTrue(run((scope, c) -> repository.loadUnreadCount(c)) instanceof ApiSuccess);
        assertEquals(before + 1, (int) repository.unreadCount.getValue());
    }

    @Test
    public void aNewTicketWaitsInTheOutboxUntilItIsSent() throws Exception {
        SupportTicketManager repository = repository();
        NewTicketDraft draft = new NewTicketDraft(null, TicketSource.SUPPORT, null, "The app does not connect",
                null, Collections.emptyList(), null, null, null, null, null, null, null, null, 0);
        // `createTicket` only queues the ticket and returns its client id; nothing is sent yet.
        String clientId = run((scope, c) -> repository.createTicket(draft, c));
        assertNotNull(clientId);
        List<Ticket> queued = OutboxSyncManager.getInstance(context).ticketStore.snapshot();
        Ticket create = null;
        for (Ticket item : queued) {
            // Keeps the last `CreateTicket` whose client ticket id matches.
            create = item instanceof CreateTicket && clientId.equals(item.getClientTicketId()) ? item : create;
        }
        assertNotNull("the create request is queued", create);
    }

    @Test
    public void aReplyWithAPhotoIsQueuedAndAnEmptyOneIsNot() throws Exception {
        SupportTicketManager repository = repository();
        List<Ticket> outbox = OutboxSyncManager.getInstance(context).ticketStore.snapshot();
        // Text of only spaces and no files: the job returns an empty list and queues nothing.
        Object none = run((scope, c) -> new SendReplyJob(repository, new ReplyDraft("  ", null, Collections.emptyList(), null, false), "c-1", "s-1").invoke(c));
        assertEquals(Collections.emptyList(), none);
        assertEquals(outbox.size(), OutboxSyncManager.getInstance(context).ticketStore.snapshot().size());

        File photo = new File(context.getCacheDir(), "screen.jpg");
        Files.write(photo.toPath(), "jpeg".getBytes(StandardCharsets.UTF_8));
        // Text plus one photo is expected to queue two items in order, a `MessageTicket` and then
        // a `MediaTicket`.
        List<?> queued = (List<?>) run((scope, c) -> new SendReplyJob(repository,
                new ReplyDraft("Here is a screenshot", null, Collections.singletonList(photo), null, false), "c-1", "s-1").invoke(c));
        assertEquals(2, queued.size());
        assertTrue(queued.get(0) instanceof MessageTicket);
        assertTrue(queued.get(1) instanceof MediaTicket);
        assertEquals(outbox.size() + 2, OutboxSyncManager.getInstance(context).ticketStore.snapshot().size());
    }

    @Test
    public void aTicketThatIsNotTheCallersIsNotShownNorRated() throws Exception {
        SupportTicketManager repository = repository();
        // An unknown id gives a null detail, and the rating fails with `NotFoundAlt.INSTANCE` as
        // its error.
        assertNull(run((scope, c) -> repository.getTicketDetail("no-such-ticket", c)));
        ApiResult rating = run((scope, c) -> repository.submitRating("no-such-ticket", SupportRating.DOWN, c));
        assertEquals(NotFoundAlt.INSTANCE, ((FailedResult) rating).error);
    }

    /** The program's outbox sender: one drain of the queued items, waited for. */
    private void sendOutbox() throws Exception {
        // `launchSend` starts one drain and returns its `Job`; joining it inside `runBlocking`
        // waits until the drain ends.
        Job send = OutboxSyncManager.getInstance(context).launchSend();
        run((scope, c) -> send.join(c));
    }

    private List<Ticket> queued(String clientTicketId) {
        List<Ticket> items = new ArrayList<>();
        for (Ticket item : OutboxSyncManager.getInstance(context).ticketStore.snapshot()) {
            // Items are matched by client ticket id, which for replies is the id handed to
            // `SendReplyJob`.
            if (clientTicketId.equals(item.getClientTicketId())) items.add(item);
        }
        return items;
    }

    private static boolean holdsText(TicketDetail detail, String text) {
        for (Object message : detail.messages) {
            // Each message is cast to `SupportMessage` and matched on its exact text.
            if (text.equals(((SupportMessage) message).text)) return true;
        }
        return false;
    }

    @Test
    public void theOutboxSendsAQueuedTicketAndThenAReplyWithAPhoto() throws Exception {
        SupportTicketManager repository = repository();
        NewTicketDraft draft = new NewTicketDraft(null, TicketSource.SUPPORT, null, "Netflix says I use a proxy",
                null, Collections.emptyList(), null, null, null, null, null, null, null, null, 0);
        String clientId = run((scope, c) -> repository.createTicket(draft, c));
        sendOutbox();
        assertEquals("the create request left the outbox", Collections.emptyList(), queued(clientId));
        // After a successful send, `_idMap` maps the client id to a record holding the backend's
        // ticket id.
        String serverId = OutboxSyncManager.getInstance(context).ticketStore._idMap.get(clientId).serverTicketId;
        assertTrue(holdsText(run((scope, c) -> repository.getTicketDetail(serverId, c)), "Netflix says I use a proxy"));

        File photo = new File(context.getCacheDir(), "error.jpg");
        Files.write(photo.toPath(), "jpeg bytes".getBytes(StandardCharsets.UTF_8));
        // The server id is passed as both ids, so the reply's items are filed under it and
        // `queued(serverId)` finds them.
        run((scope, c) -> new SendReplyJob(repository, new ReplyDraft("It happens on the US servers", null,
                Collections.singletonList(photo), null, false), serverId, serverId).invoke(c));
        assertEquals(2, queued(serverId).size());
        sendOutbox();
        assertEquals(Collections.emptyList(), queued(serverId));
        TicketDetail detail = run((scope, c) -> repository.getTicketDetail(serverId, c));
        assertTrue(holdsText(detail, "It happens on the US servers"));
        SupportMessage image = null;
        for (Object message : detail.messages) {
            // Keeps the last `IMAGE` message, if any.
            image = ((SupportMessage) message).kind == MessageKind.IMAGE ? (SupportMessage) message : image;
        }
        assertNotNull("the photo was uploaded: " + detail.messages, image);
        assertEquals(1, image.attachments.size());
    }

    @Test
    public void itemsTheBackendCannotTakeAreDroppedOrKeptAsFailed() throws Exception {
        SupportTicketManager repository = repository();
        // The backend has no ticket gone-1, so this reply cannot be delivered.
        run((scope, c) -> new SendReplyJob(repository, new ReplyDraft("Hello?", null, Collections.emptyList(), null, false),
                "gone-1", "gone-1").invoke(c));
        File photo = new File(context.getCacheDir(), "lost.jpg");
        Files.write(photo.toPath(), "jpeg".getBytes(StandardCharsets.UTF_8));
        // Blank text with a photo queues only a media item, which is why `get(0)` below is the
        // `MediaTicket`.
        run((scope, c) -> new SendReplyJob(repository, new ReplyDraft("  ", null, Collections.singletonList(photo), null, false),
                "lost-1", "lost-1").invoke(c));
        // Deletes the outbox's own copy of the photo, so the upload finds no file.
        new File((String) ((MediaTicket) queued("lost-1").get(0)).files.get(0)).delete();
        OutboxSyncManager outbox = OutboxSyncManager.getInstance(context);
        // A create whose request body is not JSON, put straight into the outbox.
        run((scope, c) -> outbox.storeAndFlush(Collections.singletonList(
                new CreateTicket(0, 0L, 0L, ItemStatus.QUEUED, "broken-1", "{not json", true)), c));
        sendOutbox();
        // The whole chain for a ticket the backend lacks is dropped, together with its id mapping.
        assertEquals("the chain of a ticket the backend lacks is dropped", Collections.emptyList(), queued("gone-1"));
        assertNull(outbox.ticketStore._idMap.get("gone-1"));
        List<Ticket> broken = queued("broken-1");
        assertEquals(1, broken.size());
        assertEquals("a request that no longer parses is not retried", ItemStatus.FAILED_PERMANENT, broken.get(0).getState());
        assertEquals("a photo whose file is gone is not retried", ItemStatus.FAILED_PERMANENT, queued("lost-1").get(0).getState());
        // A second drain leaves the attempt count at 1: permanently failed items are not tried
        // again.
        sendOutbox();
        assertEquals(1, queued("broken-1").get(0).getAttempts());
    }
}
