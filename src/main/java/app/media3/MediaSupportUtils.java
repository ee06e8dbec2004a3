/*
 * Turns support-ticket data into chat messages and ticket details from two sources: locally queued
 * outbox items (Ticket subtypes) and server responses (TicketDto). Local items are grouped by
 * client ticket id and ordered by seq. A CreateTicket supplies the header fields and optional
 * opening text, while MessageTicket and MediaTicket items become messages through toChatMessage.
 * OutboxTicketStatus records link client ticket ids to a server ticket id, which lets
 * buildMessagesForServerTicket pick the local follow-ups for a server ticket. toTicket appends a
 * caller-supplied pending list after the server's messages, and computeStatus reduces status
 * records to one summary in which failure outranks queued work.
 */
package app.media3;

import util.AppLog;




import app.outbox.CreateTicket;
import app.outbox.ItemStatus;
import app.outbox.MediaKind;
import app.outbox.MediaTicket;
import app.outbox.MessageTicket;
import app.outbox.OutboxTicketStatus;
import app.outbox.Ticket;

import app.support5.SummaryStatus;
import app.support5.SupportAttachment;
import app.support5.SupportMessage;
import app.support5.TicketDetail;
import app.support5.TicketMediaPathBuilder;



import de.blinkt.openvpn.feature.support.api.dto.AttachmentDto;
import de.blinkt.openvpn.feature.support.api.dto.CreateTicketRequest;
import de.blinkt.openvpn.feature.support.api.dto.MessageAuthor;
import de.blinkt.openvpn.feature.support.api.dto.MessageDto;
import de.blinkt.openvpn.feature.support.api.dto.MessageKind;
import de.blinkt.openvpn.feature.support.api.dto.SupportJson;
import de.blinkt.openvpn.feature.support.api.dto.SupportRating;
import de.blinkt.openvpn.feature.support.api.dto.TicketDto;
import de.blinkt.openvpn.feature.support.api.dto.TicketSource;
import de.blinkt.openvpn.feature.support.api.dto.TicketState;


import java.io.File;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;











import kotlin.NoWhenBranchMatchedException;
import kotlin.Result;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

/**
 * The support tickets' mapping helpers: outbox items and server tickets to the conversation's
 * messages and the list's statuses. The shrinker merged these statics with members of other classes;
 * those wait, unchanged, in MediaSupportUtilsPending.java (left out).
 */
public abstract class MediaSupportUtils {
    /**
     * Maps by ordinal, so MediaKind constants must stay in the order voice, image, video; any
     * further constant throws NoWhenBranchMatchedException.
     */
    public static MessageKind toMessageKind(MediaKind mediaKind) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mediaKind, "kind");
        int ordinal = mediaKind.ordinal();
        if (ordinal == 0) {
            return MessageKind.VOICE;
        }
        if (ordinal == 1) {
            return MessageKind.IMAGE;
        }
        if (ordinal == 2) {
            return MessageKind.VIDEO;
        }
        throw new NoWhenBranchMatchedException();
    }

    /**
     * Builds the local view of one outbox item and returns null for any Ticket that is neither a
     * MessageTicket nor a MediaTicket; both callers below drop those nulls.
     */
    public static SupportMessage toChatMessage(Ticket ticket) {
        MessageKind kind;
        String text;
        List attachments;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ticket, "item");
        // Only FAILED_PERMANENT marks the message failed, and the constructor receives this flag
        // and its negation together.
        boolean failed = ticket.getState() == ItemStatus.FAILED_PERMANENT;
        if (ticket instanceof MessageTicket) {
            kind = MessageKind.TEXT;
            text = ((MessageTicket) ticket).text;
            attachments = java.util.Collections.EMPTY_LIST;
        } else if (ticket instanceof MediaTicket) {
            MediaTicket mediaTicket = (MediaTicket) ticket;
            MediaKind mediaKind = mediaTicket.kind;
            MessageKind messageKind = toMessageKind(mediaKind);
            String caption = mediaTicket.caption;
            MessageKind attachmentKind = toMessageKind(mediaKind);
            String posterPath = mediaTicket.posterPath;
            // The poster path is resolved with getAbsolutePath, so a relative path is taken
            // against the working directory. Without a poster, every attachment gets hasPoster
            // false and a null poster URL.
            String posterUrl = posterPath != null ? AppLog.concat("file://", new File(posterPath).getAbsolutePath()) : null;
            Iterable files = (Iterable) mediaTicket.files;
            int fileCount = CollectionsKt.collectionSizeOrDefault(files, 10);
            ArrayList attachmentList = new ArrayList(fileCount);
            int index = 0;
            for (Object file : files) {
                int nextIndex = index + 1;
                // Guards the running index against int overflow before it becomes an attachment
                // position.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                String path = (String) file;
                // The MIME type is fixed per media kind rather than read from the file, so all
                // files of one ticket share it, along with the ticket's width, height and
                // duration.
                int ordinal = mediaKind.ordinal();
                String mime;
                if (ordinal == 0) {
                    mime = "audio/mp4";
                } else if (ordinal == 1) {
                    mime = "image/jpeg";
                } else if (ordinal == 2) {
                    mime = "video/mp4";
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                Integer width = mediaTicket.width;
                Integer height = mediaTicket.height;
                Integer durationSec = mediaTicket.durationSec;
                // Whole seconds are widened to Double, the type the server attachments in toTicket
                // also carry; 12 becomes 12.0.
                Double duration = durationSec != null ? Double.valueOf(durationSec.intValue()) : null;
                boolean hasPoster = posterUrl != null;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(path, "path");
                attachmentList.add(new SupportAttachment(index, attachmentKind, mime, width, height, duration, hasPoster, false, AppLog.concat("file://", new File(path).getAbsolutePath()), posterUrl));
                index = nextIndex;
            }
            text = caption;
            kind = messageKind;
            attachments = attachmentList;
        } else {
            return null;
        }
        // Local messages are authored by PERSON and carry the outbox item id both as the message
        // id and as the final constructor argument, which server-built messages leave null.
        String id = ticket.getId();
        MessageAuthor messageAuthor = MessageAuthor.PERSON;
        Instant ofEpochMilli = Instant.ofEpochMilli(ticket.getCreatedAt());
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(ofEpochMilli, "ofEpochMilli(...)");
        return new SupportMessage(id, messageAuthor, kind, text, attachments, ofEpochMilli, !failed, failed, ticket.getId());
    }

    /**
     * Returns null instead of throwing when Gson fails on malformed JSON or for any other reason;
     * Result.Failure here only marks the failure branch.
     */
    public static CreateTicketRequest parseCreateTicketRequest(String json) {
        Object result;
        try {
            result = (CreateTicketRequest) SupportJson.INSTANCE.getGson().fromJson(json, CreateTicketRequest.class);
        } catch (Throwable th) {
            result = kotlin.ResultKt.createFailure(th);
        }
        return (CreateTicketRequest) (result instanceof Result.Failure ? null : result);
    }

    /**
     * Rebuilds a ticket known only from the outbox and returns null unless some item with this
     * clientTicketId is a CreateTicket.
     */
    public static TicketDetail buildTicketFromClientId(String clientTicketId, List list) {
        TicketSource source;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(clientTicketId, "clientTicketId");
        Iterable<Ticket> iterable = (Iterable) list;
        ArrayList matching = new ArrayList();
        for (Ticket ticket : iterable) {
            if (kotlin.jvm.internal.Intrinsics.areEqual(ticket.getClientTicketId(), clientTicketId)) {
                matching.add(ticket);
            }
        }
        // Sorting by seq makes the first CreateTicket found the earliest one and keeps the
        // follow-ups in queue order.
        Iterable ticketChain = (Iterable) CollectionsKt.sortedWith(matching, java.util.Comparator.comparingLong(Ticket::getSeq));
        CreateTicket createTicket = null;
        for (Object item : ticketChain) {
            if (item instanceof CreateTicket) {
                createTicket = (CreateTicket) item;
                break;
            }
        }
        if (createTicket == null) {
            return null;
        }
        String ticketId = createTicket.clientTicketId;
        CreateTicketRequest request = parseCreateTicketRequest(createTicket.requestJson);
        List emptyList = java.util.Collections.EMPTY_LIST;
        SupportMessage firstMessage = null;
        if (request != null) {
            String text = request.getText();
            if (text != null) {
                // Blank text yields no opening message: a request whose text is only spaces
                // produces the follow-ups alone.
                if (StringsKt.isBlank(text)) {
                    text = null;
                }
                if (text != null) {
                    boolean failed = createTicket.state == ItemStatus.FAILED_PERMANENT;
                    Instant createdAt = Instant.ofEpochMilli(createTicket.createdAt);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(createdAt, "ofEpochMilli(...)");
                    firstMessage = new SupportMessage(ticketId, MessageAuthor.PERSON, MessageKind.TEXT, text, emptyList, createdAt, !failed, failed, ticketId);
                }
            }
        }
        // A missing request or source defaults to SUPPORT, unlike toTicket, where a missing server
        // source becomes UNKNOWN.
        if (request == null || (source = request.getSource()) == null) {
            source = TicketSource.SUPPORT;
        }
        String questionText = request != null ? request.getQuestionText() : null;
        String answerText = request != null ? request.getAnswerText() : null;
        TicketState ticketState = TicketState.NEW;
        // Only an explicit Boolean.TRUE counts; null and false both give false.
        boolean replyWanted = request != null ? kotlin.jvm.internal.Intrinsics.areEqual(request.getReplyWanted(), Boolean.TRUE) : false;
        Collection head = (Collection) (firstMessage != null ? CollectionsKt.listOf(firstMessage) : emptyList);
        ArrayList followUps = new ArrayList();
        // Every non-create item in the chain is converted, and items toChatMessage cannot map are
        // dropped.
        for (Object item : ticketChain) {
            if (!(item instanceof CreateTicket)) {
                followUps.add(item);
            }
        }
        ArrayList followUpMessages = new ArrayList();
        int size = followUps.size();
        int i = 0;
        while (i < size) {
            Object item = followUps.get(i);
            i++;
            SupportMessage message = toChatMessage((Ticket) item);
            if (message != null) {
                followUpMessages.add(message);
            }
        }
        // Opening text comes first, then the follow-ups in seq order. Create text plus two queued
        // media items gives three messages.
        ArrayList plus = (ArrayList) CollectionsKt.plus(head, followUpMessages);
        // Outbox-only tickets are always NEW, with no rating, zero unread and the final flag
        // false.
        return new TicketDetail(clientTicketId, source, questionText, answerText, ticketState, replyWanted, null, 0, plus, false);
    }

    /**
     * Collects the outbox follow-ups sent under one server ticket. Statuses with that
     * serverTicketId name the client ticket ids, and every non-create item of those client tickets
     * is converted in seq order.
     */
    public static ArrayList buildMessagesForServerTicket(String serverTicketId, List list, List list2) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(serverTicketId, "serverTicketId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "statuses");
        Iterable iterable = (Iterable) list;
        ArrayList matchingStatuses = new ArrayList();
        for (Object status : iterable) {
            if (kotlin.jvm.internal.Intrinsics.areEqual(((OutboxTicketStatus) status).serverTicketId, serverTicketId)) {
                matchingStatuses.add(status);
            }
        }
        // A set gives cheap membership checks and absorbs duplicate statuses that name the same
        // client ticket.
        HashSet clientTicketIds = new HashSet();
        int size = matchingStatuses.size();
        int i = 0;
        while (i < size) {
            Object status = matchingStatuses.get(i);
            i++;
            clientTicketIds.add(((OutboxTicketStatus) status).clientTicketId);
        }
        Iterable tickets = (Iterable) list2;
        ArrayList matchingTickets = new ArrayList();
        for (Object item : tickets) {
            Ticket ticket = (Ticket) item;
            // CreateTicket items are skipped, so only follow-up items are returned.
            if (clientTicketIds.contains(ticket.getClientTicketId()) && !(ticket instanceof CreateTicket)) {
                matchingTickets.add(item);
            }
        }
        // Sorting by seq alone interleaves items of different client tickets by their seq values.
        Iterable sorted = (Iterable) CollectionsKt.sortedWith(matchingTickets, java.util.Comparator.comparingLong(Ticket::getSeq));
        ArrayList messages = new ArrayList();
        for (Ticket ticket : (Iterable<Ticket>) sorted) {
            SupportMessage message = toChatMessage(ticket);
            if (message != null) {
                messages.add(message);
            }
        }
        return messages;
    }

    /**
     * Scans twice so that a failed status wins wherever it sits: [queued, failed] gives FAILED,
     * [queued] gives WAITING, and an empty list gives NONE.
     */
    public static SummaryStatus computeStatus(List list) {
        Iterable<OutboxTicketStatus> iterable = (Iterable) list;
        // The emptiness test only skips the loop; an iterable that is not a Collection is still
        // scanned.
        if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
            for (OutboxTicketStatus outboxTicketStatus : iterable) {
                if (outboxTicketStatus.hasFailed) {
                    return SummaryStatus.FAILED;
                }
            }
        }
        if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
            for (OutboxTicketStatus outboxTicketStatus2 : iterable) {
                if (outboxTicketStatus2.hasQueued) {
                    return SummaryStatus.WAITING;
                }
            }
        }
        return SummaryStatus.NONE;
    }

    /**
     * Converts one server ticket and returns null when its id is null or blank. That id is also
     * the first argument of every media path built below.
     */
    public static TicketDetail toTicket(TicketDto ticketDto, TicketMediaPathBuilder ticketMediaPathBuilder, List list) {
        boolean withoutTeamReply;
        int unreadCount;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ticketMediaPathBuilder, "mediaUrl");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "pending");
        String id = ticketDto.getId();
        if (id == null) {
            return null;
        }
        if (StringsKt.isBlank(id)) {
            id = null;
        }
        if (id == null) {
            return null;
        }
        List<MessageDto> messages = ticketDto.getMessages();
        List emptyList = java.util.Collections.EMPTY_LIST;
        // A missing message list counts as empty, leaving a ticket that holds only the pending
        // messages.
        if (messages == null) {
            messages = emptyList;
        }
        Iterable<MessageDto> iterable = (Iterable) messages;
        ArrayList supportMessages = new ArrayList();
        for (MessageDto messageDto : iterable) {
            SupportMessage supportMessage = null;
            // Messages with a null or blank id are skipped entirely, since the id is needed for
            // their media paths.
            String messageId = messageDto.getId();
            if (messageId != null) {
                if (StringsKt.isBlank(messageId)) {
                    messageId = null;
                }
                if (messageId != null) {
                    MessageKind kind = messageDto.getKind();
                    // A missing kind defaults to TEXT, which also rules out the single-media
                    // branch below.
                    if (kind == null) {
                        kind = MessageKind.TEXT;
                    }
                    List attachmentList = null;
                    Collection<AttachmentDto> attachments = (Collection) messageDto.getAttachments();
                    if (attachments == null || attachments.isEmpty()) {
                        // With no attachment list, a media object on a non-text message becomes
                        // attachment 0, its URL built from the ticket id, the message id and index
                        // 0. Otherwise the message gets the empty list.
                        if (messageDto.getMedia() != null && kind != MessageKind.TEXT) {
                            String mimeType = messageDto.getMedia().getMimeType();
                            Double durationSec = messageDto.getMedia().getDurationSec();
                            // Only an explicit Boolean.TRUE marks this media as purged.
                            boolean purged = kotlin.jvm.internal.Intrinsics.areEqual(messageDto.getMedia().getPurged(), Boolean.TRUE);
                            String url = (String) ticketMediaPathBuilder.buildPath(id, messageId, 0, Boolean.FALSE);
                            attachmentList = CollectionsKt.listOf(new SupportAttachment(0, kind, mimeType, null, null, durationSec, false, purged, url, null));
                        }
                        if (attachmentList == null) {
                            attachmentList = emptyList;
                        }
                    } else {
                        Iterable<AttachmentDto> attachmentDtos = (Iterable) messageDto.getAttachments();
                        ArrayList parsedAttachments = new ArrayList();
                        for (AttachmentDto attachmentDto : attachmentDtos) {
                            // Entries without a usable index are dropped without error. A kept
                            // index feeds both paths: index 2 with a poster gives buildPath calls
                            // with FALSE and with TRUE.
                            Integer index = attachmentDto.getIndex();
                            SupportAttachment supportAttachment = null;
                            if (index != null) {
                                // Only indices 0..9 are accepted
                                if (index.intValue() < 0 || index.intValue() >= 10) {
                                    index = null;
                                }
                                if (index != null) {
                                    boolean hasPoster = kotlin.jvm.internal.Intrinsics.areEqual(attachmentDto.getHasPoster(), Boolean.TRUE);
                                    MessageKind attachmentKind = attachmentDto.getKind();
                                    if (attachmentKind == null) {
                                        // A missing attachment kind becomes UNKNOWN, while a
                                        // missing message kind becomes TEXT.
                                        attachmentKind = MessageKind.UNKNOWN;
                                    }
                                    String mime = attachmentDto.getMime();
                                    Integer width = attachmentDto.getWidth();
                                    Integer height = attachmentDto.getHeight();
                                    Double durationSec = attachmentDto.getDurationSec();
                                    // Any non-null purgedAt marks the attachment purged; its value
                                    // is not examined.
                                    boolean purged = attachmentDto.getPurgedAt() != null;
                                    String url = (String) ticketMediaPathBuilder.buildPath(id, messageId, index, Boolean.FALSE);
                                    String posterUrl = hasPoster ? (String) ticketMediaPathBuilder.buildPath(id, messageId, index, Boolean.TRUE) : null;
                                    supportAttachment = new SupportAttachment(index.intValue(), attachmentKind, mime, width, height, durationSec, hasPoster, purged, url, posterUrl);
                                }
                            }
                            if (supportAttachment != null) {
                                parsedAttachments.add(supportAttachment);
                            }
                        }
                        attachmentList = parsedAttachments;
                    }
                    MessageAuthor author = messageDto.getAuthor();
                    if (author == null) {
                        author = MessageAuthor.UNKNOWN;
                    }
                    String text = messageDto.getText();
                    Instant createdAt = messageDto.getCreatedAt();
                    if (createdAt == null) {
                        // A missing timestamp falls back to the Unix epoch, so the message is
                        // never built with a null time.
                        createdAt = Instant.EPOCH;
                    }
                    kotlin.jvm.internal.Intrinsics.checkNotNull(createdAt);
                    // Server messages get both status flags false and a null final argument,
                    // unlike local messages from toChatMessage.
                    supportMessage = new SupportMessage(messageId, author, kind, text, attachmentList, createdAt, false, false, null);
                }
            }
            if (supportMessage != null) {
                supportMessages.add(supportMessage);
            }
        }
        TicketSource source = ticketDto.getSource();
        if (source == null) {
            source = TicketSource.UNKNOWN;
        }
        String questionText = ticketDto.getQuestionText();
        String answerText = ticketDto.getAnswerText();
        TicketState state = ticketDto.getState();
        if (state == null) {
            state = TicketState.UNKNOWN;
        }
        TicketState ticketState = state;
        // Only an explicit Boolean.TRUE counts as wanting a reply; null gives false.
        boolean replyWanted = kotlin.jvm.internal.Intrinsics.areEqual(ticketDto.getReplyWanted(), Boolean.TRUE);
        SupportRating rating = ticketDto.getRating();
        Integer unread = ticketDto.getUnread();
        if (unread != null) {
            unreadCount = unread;
        } else {
            unreadCount = 0;
        }
        // Negative unread counts clamp to zero: -3 becomes 0, while 5 stays 5.
        int clampedUnread = unreadCount >= 0 ? unreadCount : 0;
        // Pending local messages are appended after all server messages without re-sorting, so
        // they always come last whatever their timestamps.
        ArrayList plus = (ArrayList) CollectionsKt.plus((List) supportMessages, (Iterable) list);
        // True for non-support tickets without a wanted reply and without any team message
        if (source != TicketSource.SUPPORT && !kotlin.jvm.internal.Intrinsics.areEqual(ticketDto.getReplyWanted(), Boolean.TRUE)) {
            // Starts true and turns false at the first TEAM-authored server message; the appended
            // pending messages are not inspected.
            withoutTeamReply = true;
            int size = supportMessages.size();
            for (int i = 0; i < size; i++) {
                if (((SupportMessage) supportMessages.get(i)).author == MessageAuthor.TEAM) {
                    withoutTeamReply = false;
                    break;
                }
            }
        } else {
            withoutTeamReply = false;
        }
        return new TicketDetail(id, source, questionText, answerText, ticketState, replyWanted, rating, clampedUnread, plus, withoutTeamReply);
    }
}
