/*
 * Merges the server's ticket summaries with local outbox state into one list of TicketRow, newest
 * first. invoke takes the server list and the outbox status list, stores them in a fresh instance
 * and runs invokeSuspend at once. The queued outbox tickets are read from the owning
 * SupportTicketManager during that call. Server tickets are matched to statuses by server ticket
 * id. Tickets the server does not know yet are rebuilt from their queued CreateTicket entry, found
 * by client ticket id.
 */
package app.support5;


import de.blinkt.openvpn.feature.support.api.dto.CreateTicketRequest;
import de.blinkt.openvpn.feature.support.api.dto.MessageKind;
import de.blinkt.openvpn.feature.support.api.dto.TicketSource;
import de.blinkt.openvpn.feature.support.api.dto.TicketState;
import de.blinkt.openvpn.feature.support.api.dto.TicketSummaryDto;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

import app.media3.MediaSupportUtils;
import app.outbox.CreateTicket;
import app.outbox.MediaTicket;
import app.outbox.OutboxSyncManager;
import app.outbox.OutboxTicketStatus;
import app.outbox.Ticket;
import kotlin.ResultKt;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class MergeTicketsLambda extends SuspendLambda implements kotlin.jvm.functions.Function3<Object, Object, Object, Object> {
    /**
     * Outbox statuses passed as the second argument to invoke.
     */
    public List L$1;
    /**
     * Server ticket summaries passed as the first argument to invoke.
     */
    public List L$0;
    public final SupportTicketManager this$0;

    public MergeTicketsLambda(SupportTicketManager supportTicketManager, Continuation completion) {
        super(3, completion);
        this.this$0 = supportTicketManager;
    }

    @Override
    public final Object invoke(Object server, Object statuses, Object completion) {
        // A new instance per call keeps repeated merges from sharing the L$0 and L$1 slots.
        MergeTicketsLambda lambda = new MergeTicketsLambda(this$0, (Continuation) completion);
        lambda.L$0 = (List) server;
        lambda.L$1 = (List) statuses;
        return lambda.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed value carries a failure; invoke passes Unit, so a direct call
        // goes on.
        ResultKt.throwOnFailure(result);
        List server = (List) this.L$0;
        List statuses = (List) this.L$1;
        // Takes one snapshot of the queued outbox tickets; the cast assumes ticketStore.target is
        // an OutboxSyncManager and throws ClassCastException otherwise.
        List queuedTickets = ((OutboxSyncManager) this$0.ticketStore.target).queueFile.snapshot();
        Intrinsics.checkNotNullParameter(server, "server");
        Intrinsics.checkNotNullParameter(statuses, "statuses");
        Iterable statusIterable = (Iterable) statuses;

        // Outbox statuses that already belong to a server ticket, grouped by server ticket id
        ArrayList linkedStatuses = new ArrayList<>();
        for (Object item : statusIterable) {
            if (((OutboxTicketStatus) item).serverTicketId != null) {
                linkedStatuses.add(item);
            }
        }
        // Insertion order is kept, so statuses stay in their given order within each group; the
        // first one matters when no status has queued work.
        LinkedHashMap statusesByServerId = new LinkedHashMap<>();
        int linkedSize = linkedStatuses.size();
        int pendingIndex = 0;
        int linkedIndex = 0;
        while (linkedIndex < linkedSize) {
            Object item = linkedStatuses.get(linkedIndex);
            linkedIndex++;
            String serverTicketId = ((OutboxTicketStatus) item).serverTicketId;
            // Cannot fail, because the filter above kept only statuses with a server ticket id.
            Intrinsics.checkNotNull(serverTicketId);
            Object group = statusesByServerId.get(serverTicketId);
            if (group == null) {
                group = new ArrayList<>();
                statusesByServerId.put(serverTicketId, group);
            }
            ((List) group).add(item);
        }

        // Rows for tickets the server already knows about
        ArrayList serverRows = new ArrayList<>();
        Iterator serverIterator = ((Iterable) server).iterator();
        List emptyList;
        while (true) {
            boolean hasNext = serverIterator.hasNext();
            emptyList = CollectionsKt.emptyList();
            if (!hasNext) {
                break;
            }
            TicketSummaryDto dto = (TicketSummaryDto) serverIterator.next();
            String id = dto.getId();
            TicketRow row;
            // Server entries with a null or blank id are dropped and get no row.
            if (id != null) {
                if (StringsKt.isBlank(id)) {
                    id = null;
                }
                if (id != null) {
                    // A server ticket with no linked status gets the empty list, so its row has no
                    // client id and computeStatus receives an empty list.
                    List ticketStatuses = (List) statusesByServerId.get(id);
                    if (ticketStatuses == null) {
                        ticketStatuses = emptyList;
                    }
                    Iterator statusIterator = ((Iterable) ticketStatuses).iterator();
                    Object candidate;
                    // Picks the first status with hasQueued set; failing that, the first status in
                    // the group; with no group, null.
                    do {
                        if (!statusIterator.hasNext()) {
                            candidate = null;
                            break;
                        }
                        candidate = statusIterator.next();
                    } while (!((OutboxTicketStatus) candidate).hasQueued);
                    OutboxTicketStatus chosen = (OutboxTicketStatus) candidate;
                    if (chosen == null) {
                        chosen = (OutboxTicketStatus) CollectionsKt.firstOrNull(ticketStatuses);
                    }
                    String clientTicketId = chosen != null ? chosen.clientTicketId : null;
                    TicketSource source = dto.getSource();
                    if (source == null) {
                        source = TicketSource.UNKNOWN;
                    }
                    String preview = dto.getPreview();
                    // Blank preview or answer text becomes null, so " " and "" are treated the
                    // same as a missing value.
                    String shownPreview = preview != null && !StringsKt.isBlank(preview) ? preview : null;
                    String answerText = dto.getAnswerText();
                    String shownAnswer = answerText != null && !StringsKt.isBlank(answerText) ? answerText : null;
                    MessageKind lastMessageKind = dto.getLastMessageKind();
                    if (lastMessageKind == null) {
                        lastMessageKind = MessageKind.TEXT;
                    }
                    TicketState state = dto.getState();
                    if (state == null) {
                        state = TicketState.UNKNOWN;
                    }
                    Integer unread = dto.getUnread();
                    int unreadValue;
                    if (unread != null) {
                        unreadValue = unread;
                    } else {
                        unreadValue = 0;
                    }
                    // A missing unread count becomes 0 and negative counts are clamped, so -3
                    // shows as 0 while 5 stays 5.
                    int unreadCount = unreadValue < 0 ? 0 : unreadValue;
                    Instant updatedAt = dto.getUpdatedAt();
                    // The timestamp falls back from updatedAt to createdAt and then to
                    // Instant.EPOCH, so a ticket with neither sorts behind every row with a later
                    // time.
                    if (updatedAt == null) {
                        updatedAt = dto.getCreatedAt();
                        if (updatedAt == null) {
                            updatedAt = Instant.EPOCH;
                        }
                    }
                    Intrinsics.checkNotNull(updatedAt);
                    SummaryStatus status = MediaSupportUtils.computeStatus(ticketStatuses);
                    row = new TicketRow(id, clientTicketId, source, shownPreview, shownAnswer, lastMessageKind, state,
                            unreadCount, updatedAt, status);
                } else {
                    row = null;
                }
            } else {
                row = null;
            }
            if (row != null) {
                serverRows.add(row);
            }
        }

        // Queued outbox entries grouped by client ticket id
        LinkedHashMap ticketsByClientId = new LinkedHashMap<>();
        // Groups queued outbox tickets by client ticket id and keeps queue order within each
        // group; the backward scan for the last media item depends on that order.
        for (Object item : (Iterable) queuedTickets) {
            String clientTicketId = ((Ticket) item).getClientTicketId();
            Object group = ticketsByClientId.get(clientTicketId);
            if (group == null) {
                group = new ArrayList<>();
                ticketsByClientId.put(clientTicketId, group);
            }
            ((List) group).add(item);
        }
        // Statuses without a server ticket id can only be shown from local queue data.
        ArrayList pendingStatuses = new ArrayList<>();
        for (Object item : statusIterable) {
            if (((OutboxTicketStatus) item).serverTicketId == null) {
                pendingStatuses.add(item);
            }
        }

        // Rows for tickets that exist only locally, built from their queued create request
        ArrayList pendingRows = new ArrayList<>();
        int pendingSize = pendingStatuses.size();
        while (pendingIndex < pendingSize) {
            Object item = pendingStatuses.get(pendingIndex);
            pendingIndex++;
            OutboxTicketStatus status = (OutboxTicketStatus) item;
            List queued = (List) ticketsByClientId.get(status.clientTicketId);
            if (queued == null) {
                queued = emptyList;
            }
            Iterable queuedIterable = (Iterable) queued;
            Iterator queuedIterator = queuedIterable.iterator();
            Object found;
            // Only the first CreateTicket in the group is used; a pending status with no queued
            // CreateTicket produces no row.
            do {
                if (!queuedIterator.hasNext()) {
                    found = null;
                    break;
                }
                found = queuedIterator.next();
            } while (!(found instanceof CreateTicket));
            CreateTicket createTicket = (CreateTicket) found;
            TicketRow row;
            if (createTicket != null) {
                // A null parse result falls back to the SUPPORT source, no preview and no answer
                // text.
                CreateTicketRequest request = MediaSupportUtils.parseCreateTicketRequest(createTicket.requestJson);
                String clientTicketId = status.clientTicketId;
                TicketSource source;
                if (request == null || (source = request.getSource()) == null) {
                    source = TicketSource.SUPPORT;
                }
                String text;
                if (request != null) {
                    text = request.getText();
                } else {
                    text = null;
                }
                // First non-blank line of the request text
                String preview;
                // Takes the first line that is non-empty after trimming, so "\n  Hello \nworld"
                // gives "Hello"; whitespace-only lines are skipped.
                if (text != null) {
                    Iterator lineIterator = StringsKt.lineSequence(text).iterator();
                    do {
                        if (!lineIterator.hasNext()) {
                            preview = null;
                            break;
                        }
                        String line = (String) lineIterator.next();
                        Intrinsics.checkNotNullParameter(line, "it");
                        preview = StringsKt.trim(line).toString();
                    } while (preview.length() <= 0);
                } else {
                    preview = null;
                }
                String answerText;
                if (request == null || (answerText = request.getAnswerText()) == null || StringsKt.isBlank(answerText)) {
                    answerText = null;
                }
                // Scans from the end so the most recently queued MediaTicket sets the kind; with
                // no MediaTicket, or an unmapped kind, the kind is TEXT.
                ListIterator reverseIterator = queued.listIterator(queued.size());
                Object lastMedia;
                do {
                    if (!reverseIterator.hasPrevious()) {
                        lastMedia = null;
                        break;
                    }
                    lastMedia = reverseIterator.previous();
                } while (!(lastMedia instanceof MediaTicket));
                MediaTicket mediaTicket = (MediaTicket) lastMedia;
                MessageKind kind;
                if (mediaTicket == null || (kind = MediaSupportUtils.toMessageKind(mediaTicket.kind)) == null) {
                    kind = MessageKind.TEXT;
                }
                // Local-only tickets always show state NEW and 0 unread, and they have no server
                // id.
                TicketState state = TicketState.NEW;
                Iterator ticketIterator = queuedIterable.iterator();
                // This group holds the CreateTicket found above, so it is never empty and this
                // exception cannot occur here.
                if (!ticketIterator.hasNext()) {
                    throw new NoSuchElementException();
                }
                // Uses the newest createdAt among all queued entries for this ticket: 1000, 3000
                // and 2000 ms give Instant.ofEpochMilli(3000).
                long latest = ((Ticket) ticketIterator.next()).getCreatedAt();
                while (ticketIterator.hasNext()) {
                    long createdAt = ((Ticket) ticketIterator.next()).getCreatedAt();
                    if (latest < createdAt) {
                        latest = createdAt;
                    }
                }
                Instant instant = Instant.ofEpochMilli(latest);
                Intrinsics.checkNotNullExpressionValue(instant, "ofEpochMilli(...)");
                // The pending status is judged from this single status wrapped in a one-element
                // list.
                SummaryStatus pendingStatus = MediaSupportUtils.computeStatus(CollectionsKt.listOf(status));
                row = new TicketRow(null, clientTicketId, source, preview, answerText, kind, state, 0, instant,
                        pendingStatus);
            } else {
                row = null;
            }
            if (row != null) {
                pendingRows.add(row);
            }
        }
        // Server rows are placed before pending rows, then sorted by updatedAt descending; the
        // sort is stable, so rows with equal times keep that order.
        return CollectionsKt.sortedWith(CollectionsKt.plus(serverRows, pendingRows), java.util.Comparator.comparing((TicketRow row) -> row.updatedAt).reversed());
    }
}
