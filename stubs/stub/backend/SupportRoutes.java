/*
 * The backend stand-in's support routes (see BackendServer), as app/support4/SupportApi names them:
 * the caller's tickets, their messages, ratings, read marks and media uploads, the unread count and
 * the push token. Everything the app sends is kept in memory per caller (its account, else its
 * Device-ID). Each message from the app gets one answer from the team, so a conversation shows a
 * reply; that answer counts as unread until the app marks the ticket read, and goes out as a push
 * to the caller's push token (kept in [pushes]). Bodies go through the
 * app's own SupportJson, which knows its wire enums and dates.
 */
package stub.backend;

import de.blinkt.openvpn.feature.support.api.dto.AddMessageRequest;
import de.blinkt.openvpn.feature.support.api.dto.AttachmentDto;
import de.blinkt.openvpn.feature.support.api.dto.CreateTicketRequest;
import de.blinkt.openvpn.feature.support.api.dto.MessageAuthor;
import de.blinkt.openvpn.feature.support.api.dto.MessageDto;
import de.blinkt.openvpn.feature.support.api.dto.MessageKind;
import de.blinkt.openvpn.feature.support.api.dto.OkDto;
import de.blinkt.openvpn.feature.support.api.dto.PushTokenRequest;
import de.blinkt.openvpn.feature.support.api.dto.RatingRequest;
import de.blinkt.openvpn.feature.support.api.dto.SupportJson;
import de.blinkt.openvpn.feature.support.api.dto.SupportRating;
import de.blinkt.openvpn.feature.support.api.dto.TicketDto;
import de.blinkt.openvpn.feature.support.api.dto.TicketEnvelopeDto;
import de.blinkt.openvpn.feature.support.api.dto.TicketListDto;
import de.blinkt.openvpn.feature.support.api.dto.TicketSource;
import de.blinkt.openvpn.feature.support.api.dto.TicketState;
import de.blinkt.openvpn.feature.support.api.dto.TicketSummaryDto;
import de.blinkt.openvpn.feature.support.api.dto.UnreadDto;
import de.blinkt.openvpn.feature.support.api.dto.UpdateTicketRequest;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stub.backend.BackendServer.Call;

/**
 * Every route finds the caller's tickets under the lock of the tickets map, keyed by the account
 * id or by "device:" plus the Device-ID header. Listing walks that insertion-ordered map
 * backwards, so pages run newest first. A ticket is NEW until its first message, because post
 * always appends the team's answer with it. Uploads are split by decoding the body as ISO-8859-1,
 * which keeps every byte intact. A file part named "poster" is stored with the message but gets no
 * attachment and no download index.
 */
public final class SupportRoutes {

    public static final String REPLY = "Thanks for writing to us. We have your message and will look into it.";

    /** A ticket as kept here; it is turned into the app's DTOs on the way out. */
    static final class Ticket {
        final String id = Store.newId();
        final String owner;
        TicketSource source;
        String questionText, answerKey, answerText, contactEmail;
        Boolean replyWanted;
        SupportRating rating;
        int unread;
        final Instant createdAt = Instant.now();
        Instant updatedAt = createdAt;
        final List<MessageDto> messages = new ArrayList<>();

        Ticket(String owner) {
            this.owner = owner;
        }
    }

    /** One uploaded file: its form name, file name, type and bytes. */
    static final class Part {
        String name, fileName, type;
        byte[] bytes;
    }

    /** Every ticket by id, in the order they were made; the uploaded files by message id. */
    static final Map<String, Ticket> tickets = new LinkedHashMap<>();
    static final Map<String, List<Part>> media = new ConcurrentHashMap<>();
    static final Map<String, PushTokenRequest> pushTokens = new ConcurrentHashMap<>();
    /** The pushes sent to each push token, as FCM's wire keys (data and "gcm.n." notification keys). */
    static final Map<String, List<Map<String, String>>> pushes = new ConcurrentHashMap<>();

    /** What was pushed to [token], oldest first. */
    public static List<Map<String, String>> pushesTo(String token) {
        return pushes.getOrDefault(token, new ArrayList<>());
    }

    static void register(BackendServer server) {
        server.route("GET", "support/tickets", SupportRoutes::list);
        server.route("POST", "support/tickets", SupportRoutes::create);
        server.route("GET", "support/tickets/{id}", call -> envelope(ticket(call)));
        server.route("PATCH", "support/tickets/{id}", SupportRoutes::update);
        server.route("DELETE", "support/tickets/{id}", SupportRoutes::delete);
        server.route("POST", "support/tickets/{id}/messages", SupportRoutes::addMessage);
        server.route("POST", "support/tickets/{id}/rating", SupportRoutes::rate);
        server.route("POST", "support/tickets/{id}/read", SupportRoutes::read);
        server.route("POST", "support/tickets/{id}/media", SupportRoutes::upload);
        server.route("GET", "support/tickets/{id}/media/{message}/{index}", SupportRoutes::file);
        server.route("GET", "support/unread", call -> json(new UnreadDto(unread(owner(call)))));
        server.route("PUT", "push/token", SupportRoutes::pushToken);
    }

    static String owner(Call call) {
        Store.User user = call.caller();
        String device = call.header("Device-ID");
        if (user == null && device == null) {
            throw call.fail(401, "unknown caller");
        }
        return user != null ? user.id : "device:" + device;
    }

    static <T> T body(Call call, Class<T> type) {
        T body = SupportJson.INSTANCE.getGson().fromJson(new InputStreamReader(call.exchange.getRequestBody(), StandardCharsets.UTF_8), type);
        if (body == null) {
            throw call.fail(400, "body is required");
        }
        return body;
    }

    /** The app's DTO as JSON, written by the app's own Gson. */
    static Object json(Object dto) {
        return SupportJson.INSTANCE.getGson().toJsonTree(dto);
    }

    static Ticket ticket(Call call) {
        synchronized (tickets) {
            Ticket ticket = tickets.get(call.param("id"));
            if (ticket == null || !ticket.owner.equals(owner(call))) {
                throw call.fail(404, "no such ticket");
            }
            return ticket;
        }
    }

    static Object list(Call call) {
        String owner = owner(call);
        int limit = call.query("limit") == null ? 20 : Integer.parseInt(call.query("limit"));
        int offset = call.query("offset") == null ? 0 : Integer.parseInt(call.query("offset"));
        List<TicketSummaryDto> page = new ArrayList<>();
        int total = 0;
        synchronized (tickets) {
            List<Ticket> own = new ArrayList<>();
            for (Ticket t : tickets.values()) {
                if (t.owner.equals(owner)) {
                    own.add(0, t);
                }
            }
            total = own.size();
            for (Ticket t : own.subList(Math.min(offset, total), Math.min(offset + limit, total))) {
                MessageDto last = t.messages.isEmpty() ? null : t.messages.get(t.messages.size() - 1);
                page.add(new TicketSummaryDto(t.id, t.source, t.answerText, state(t), t.replyWanted, t.contactEmail,
                        t.rating, last == null ? null : last.getText(), last == null ? null : last.getKind(),
                        t.unread, t.createdAt, t.updatedAt));
            }
        }
        return json(new TicketListDto(page, total, limit, offset, unread(owner)));
    }

    static Object create(Call call) {
        CreateTicketRequest request = body(call, CreateTicketRequest.class);
        Ticket ticket = new Ticket(owner(call));
        ticket.source = request.getSource();
        ticket.questionText = request.getQuestionText();
        ticket.answerKey = request.getAnswerKey();
        ticket.answerText = request.getAnswerText();
        ticket.replyWanted = request.getReplyWanted();
        ticket.contactEmail = request.getContactEmail();
        synchronized (tickets) {
            tickets.put(ticket.id, ticket);
            if (request.getText() != null && !request.getText().isBlank()) {
                post(ticket, request.getClientTicketId(), MessageKind.TEXT, request.getText(), null);
            }
        }
        return envelope(ticket);
    }

    static Object update(Call call) {
        UpdateTicketRequest request = body(call, UpdateTicketRequest.class);
        Ticket ticket = ticket(call);
        synchronized (tickets) {
            if (request.getReplyWanted() != null) {
                ticket.replyWanted = request.getReplyWanted();
            }
            if (request.getContactEmail() != null) {
                ticket.contactEmail = request.getContactEmail();
            }
            ticket.updatedAt = Instant.now();
        }
        return envelope(ticket);
    }

    static Object delete(Call call) {
        Ticket ticket = ticket(call);
        synchronized (tickets) {
            tickets.remove(ticket.id);
        }
        return null;
    }

    static Object addMessage(Call call) {
        AddMessageRequest request = body(call, AddMessageRequest.class);
        if (request.getText() == null || request.getText().isBlank()) {
            throw call.fail(422, "text is empty");
        }
        Ticket ticket = ticket(call);
        synchronized (tickets) {
            if (request.getReplyWanted() != null) {
                ticket.replyWanted = request.getReplyWanted();
            }
            post(ticket, request.getClientMessageId(), MessageKind.TEXT, request.getText(), null);
        }
        return envelope(ticket);
    }

    static Object rate(Call call) {
        RatingRequest request = body(call, RatingRequest.class);
        Ticket ticket = ticket(call);
        synchronized (tickets) {
            ticket.rating = request.getRating();
            ticket.updatedAt = Instant.now();
        }
        return envelope(ticket);
    }

    static Object read(Call call) {
        Ticket ticket = ticket(call);
        synchronized (tickets) {
            ticket.unread = 0;
        }
        return json(new OkDto(true));
    }

    /** A multipart form as MediaUploadRequest builds it: kind, clientMessageId, text and the files. */
    static Object upload(Call call) throws Exception {
        String type = call.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            throw call.fail(415, "multipart form expected");
        }
        List<Part> parts = parts(call.exchange.getRequestBody().readAllBytes(), type.substring(at + 9).replace("\"", ""));
        Map<String, String> fields = new LinkedHashMap<>();
        List<Part> files = new ArrayList<>();
        for (Part part : parts) {
            if (part.fileName == null) {
                fields.put(part.name, new String(part.bytes, StandardCharsets.UTF_8));
            } else {
                files.add(part);
            }
        }
        MessageKind kind = null;
        for (MessageKind k : MessageKind.values()) {
            kind = k.getWire() != null && k.getWire().equals(fields.get("kind")) ? k : kind;
        }
        if (kind == null || kind == MessageKind.TEXT || kind == MessageKind.UNKNOWN || files.isEmpty()) {
            throw call.fail(400, "kind and a file are required");
        }
        Ticket ticket = ticket(call);
        List<AttachmentDto> attachments = new ArrayList<>();
        for (Part file : files) {
            if (!"poster".equals(file.name)) {
                Double duration = fields.get("durationSec") == null ? null : Double.valueOf(fields.get("durationSec"));
                attachments.add(new AttachmentDto(attachments.size(), kind, file.type, (long) file.bytes.length,
                        integer(fields.get("width")), integer(fields.get("height")), duration,
                        files.stream().anyMatch(p -> "poster".equals(p.name)), null));
            }
        }
        synchronized (tickets) {
            MessageDto message = post(ticket, fields.get("clientMessageId"), kind, fields.get("text"), attachments);
            media.put(message.getId(), files);
        }
        return envelope(ticket);
    }

    /** The file of a message's attachment by its index (its poster left out), as it was uploaded. */
    static Object file(Call call) {
        ticket(call);
        List<Part> files = new ArrayList<>(media.getOrDefault(call.param("message"), new ArrayList<>()));
        files.removeIf(part -> "poster".equals(part.name));
        int index = Integer.parseInt(call.param("index"));
        if (index >= files.size()) {
            throw call.fail(404, "no such file");
        }
        return files.get(index).bytes;
    }

    static Object pushToken(Call call) {
        PushTokenRequest request = body(call, PushTokenRequest.class);
        pushTokens.put(owner(call), request);
        return json(new OkDto(true));
    }

    /** Adds the app's message and the team's answer to it. */
    static MessageDto post(Ticket ticket, String id, MessageKind kind, String text, List<AttachmentDto> attachments) {
        MessageDto message = new MessageDto(id != null ? id : Store.newId(), MessageAuthor.PERSON, kind, text,
                attachments == null ? new ArrayList<>() : attachments, null, Instant.now());
        ticket.messages.add(message);
        ticket.messages.add(new MessageDto(Store.newId(), MessageAuthor.TEAM, MessageKind.TEXT, REPLY,
                new ArrayList<>(), null, Instant.now()));
        ticket.unread++;
        ticket.updatedAt = Instant.now();
        // The answer goes out as a push to the caller's device, when it gave a push token.
        PushTokenRequest device = pushTokens.get(ticket.owner);
        if (device != null) {
            Map<String, String> push = new LinkedHashMap<>();
            push.put("vmp_type", "support_reply");
            push.put("ticket_id", ticket.id);
            push.put("gcm.n.e", "1");
            push.put("gcm.n.title", "Support");
            push.put("gcm.n.body", REPLY);
            pushes.computeIfAbsent(device.getToken(), token -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(push);
        }
        return message;
    }

    static TicketState state(Ticket ticket) {
        return ticket.unread > 0 || ticket.messages.size() > 1 ? TicketState.REPLIED : TicketState.NEW;
    }

    static Object envelope(Ticket t) {
        synchronized (tickets) {
            return json(new TicketEnvelopeDto(new TicketDto(t.id, t.source, t.questionText, t.answerKey, t.answerText,
                    state(t), t.replyWanted, t.contactEmail, t.rating, t.unread, t.createdAt, t.updatedAt,
                    new ArrayList<>(t.messages))));
        }
    }

    static int unread(String owner) {
        int unread = 0;
        synchronized (tickets) {
            for (Ticket t : tickets.values()) {
                unread += t.owner.equals(owner) ? t.unread : 0;
            }
        }
        return unread;
    }

    static Integer integer(String value) {
        return value == null ? null : Integer.valueOf(value);
    }

    /** Splits a multipart/form-data body into its parts. */
    static List<Part> parts(byte[] body, String boundary) {
        List<Part> parts = new ArrayList<>();
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        String[] chunks = raw.split("--" + java.util.regex.Pattern.quote(boundary));
        for (String chunk : chunks) {
            int split = chunk.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            Part part = new Part();
            for (String line : chunk.substring(0, split).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    part.name = attribute(line, "name");
                    part.fileName = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.type = line.substring(13).trim();
                }
            }
            String content = chunk.substring(split + 4);
            content = content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content;
            part.bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            parts.add(part);
        }
        return parts;
    }

    static String attribute(String header, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?:^|;)\\s*" + name + "=\"([^\"]*)\"").matcher(header);
        return m.find() ? m.group(1) : null;
    }
}
