/*
 * The members and kinds of app.support2.SupportKt (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into SupportKt when what it uses comes in.
 */
package app.support2;

import app.outbox.DeliveryState;
import app.outbox.OutboxSender;
import app.outbox.PendingItem;
import app.outbox.PendingMedia;
import app.outbox.PendingText;
import app.outbox.ServerStatus;
import app.outbox.ServerTicket;
import app.tickets.ChatMessage;
import app.tickets.MediaUrlResolver;
import app.tickets.SupportMessage;
import app.tickets.SupportTicket;
import app.tickets.TicketStatus;
import app.util.MathUtils;
import de.blinkt.openvpn.feature.support.api.dto.AttachmentDto;
import de.blinkt.openvpn.feature.support.api.dto.MessageAuthor;
import de.blinkt.openvpn.feature.support.api.dto.MessageDto;
import de.blinkt.openvpn.feature.support.api.dto.SupportRating;
import de.blinkt.openvpn.feature.support.api.dto.TicketDto;
import de.blinkt.openvpn.feature.support.api.dto.TicketSource;
import de.blinkt.openvpn.feature.support.api.dto.TicketState;
import java.io.File;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import androidx.work.impl.utils.SerialExecutorImpl;
import com.airbnb.lottie.value.Keyframe;
import com.google.common.util.concurrent.ListenableFuture;
import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

final class SupportKtPending {

    /**
     * Cancels the reminder by the unique name "support_gone_quiet", the same name
     * scheduleGoneQuietReminder enqueues under. Any Throwable raised while getting the manager or
     * submitting the cancel is caught and passed to o4_2.f, so it never reaches the caller.
     */
    public static final void cancelGoneQuietReminder(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            a5.a_2 workScheduler = OutboxSender.workScheduler;
            Context applicationContext = context.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
            a5.y_2 workManager = workScheduler.s(applicationContext);
            // When OutboxSender.workScheduler gives no manager for this context, nothing is
            // cancelled and no error is raised.
            if (workManager != null) {
                z4.k_2 tracer = workManager.b.m;
                String operationName = "CancelWorkByName_".concat("support_gone_quiet");
                SerialExecutorImpl serialExecutor = workManager.d.a;
                Intrinsics.checkNotNullExpressionValue(serialExecutor, "workManagerImpl.workTask\u2026ecutor.serialTaskExecutor");
                we.b_2.f(tracer, operationName, serialExecutor, new androidx.activity.t_2(15, workManager));
            }
        } catch (Throwable error) {
            ResultKt.createFailure(error);
        }
    }

    // Blends the colour channels in linear light, alpha directly.
    public static final int blendArgb(int startColor, float fraction, int endColor) {
        // Shortcuts: identical colours, or a fraction at or below 0, return startColor untouched,
        // and a fraction at or above 1 returns endColor. So a fraction outside 0..1 never reaches
        // the conversions below, and the power calls are skipped.
        if (startColor == endColor || fraction <= 0.0f) {
            return startColor;
        }
        if (fraction >= 1.0f) {
            return endColor;
        }
        // Each channel is read by shifting 24, 16, 8 or 0 bits, masking to 0..255 and dividing by
        // 255. Colour channels then go through srgbToLinear; alpha stays as is. Example: a red
        // byte of 0x80 (128) becomes 0.502, then about 0.216 linear.
        float startAlpha = ((startColor >> 24) & 0xff) / 255.0f;
        float startRed = srgbToLinear((((startColor >> 16) & 0xff) / 255.0f));
        float startGreen = srgbToLinear((((startColor >> 8) & 0xff) / 255.0f));
        float startBlue = srgbToLinear(((startColor & 255) / 255.0f));
        float endRed = srgbToLinear((((endColor >> 16) & 0xff) / 255.0f));
        float endGreen = srgbToLinear((((endColor >> 8) & 0xff) / 255.0f));
        float endBlue = srgbToLinear(((endColor & 255) / 255.0f));
        // Each component goes to MathUtils.a with the end value, the start value, the fraction and
        // the start value again. Alpha uses the raw 0..1 values; the colours use the linear ones.
        float alpha = MathUtils.a((((endColor >> 24) & 0xff) / 255.0f), startAlpha, fraction, startAlpha);
        float red = MathUtils.a(endRed, startRed, fraction, startRed);
        float green = MathUtils.a(endGreen, startGreen, fraction, startGreen);
        float blue = MathUtils.a(endBlue, startBlue, fraction, startBlue);
        // The linear results are re-encoded with linearToSrgb, scaled to 0..255, rounded and
        // packed back as ARGB. An alpha of 128 or more sets bit 31, so the returned int is
        // negative for most opaque colours.
        return (Math.round(alpha * 255.0f) << 24) | (Math.round(linearToSrgb(red) * 255.0f) << 16) | (Math.round(linearToSrgb(green) * 255.0f) << 8) | Math.round(linearToSrgb(blue) * 255.0f);
    }

    // Finds or creates the run group of the widget and pulls its connected widgets into it.
    public static final z.p_2 resolveWidgetRun(y.e_2 widget, int orientation, ArrayList runs, z.p_2 run) {
        // s0 holds the widget's group id for orientation 0 and t0 for orientation 1; -1 means the
        // widget has no group yet on that axis.
        int groupId;
        if (orientation == 0) {
            groupId = widget.s0;
        } else {
            groupId = widget.t0;
        }
        // Three cases follow. A widget already in the passed run returns that run at once. A
        // widget in another listed group makes that group the result; if a run was passed, it is
        // first merged into that group with run.d and removed from runs, so its members are kept.
        // An ungrouped widget keeps the passed run, which may be null.
        if (groupId == -1 || (run != null && groupId == run.b)) {
            if (groupId != -1) {
                return run;
            }
        } else {
            int index = 0;
            while (true) {
                if (index >= runs.size()) {
                    break;
                }
                z.p_2 candidate = (z.p_2) runs.get(index);
                if (candidate.b == groupId) {
                    if (run != null) {
                        run.d(orientation, candidate);
                        runs.remove(run);
                    }
                    run = candidate;
                    break;
                } else {
                    index++;
                }
            }
        }
        // With no run yet, a y.j_2 helper takes the group of its first child (among the first v0
        // entries of u0) that already has an id on this axis. The lookup finds nothing when no
        // child has an id or no listed group carries it.
        if (run == null) {
            if (widget instanceof y.j_2) {
                y.j_2 helper = (y.j_2) widget;
                int childCount = helper.v0;
                int childIndex = 0;
                int childGroupId;
                while (true) {
                    if (childIndex >= childCount) {
                        childGroupId = -1;
                        break;
                    }
                    y.e_2 child = helper.u0[childIndex];
                    if (orientation == 0 && (childGroupId = child.s0) != -1) {
                        break;
                    }
                    if (orientation == 1 && (childGroupId = child.t0) != -1) {
                        break;
                    }
                    childIndex++;
                }
                if (childGroupId != -1) {
                    int index = 0;
                    while (true) {
                        if (index >= runs.size()) {
                            break;
                        }
                        z.p_2 candidate = (z.p_2) runs.get(index);
                        if (candidate.b == childGroupId) {
                            run = candidate;
                            break;
                        }
                        index++;
                    }
                }
            }
            // A new group takes the next id from the static counter z.p_2.f, which is incremented
            // on every creation, so each new group gets a fresh id. Its c records the orientation
            // it was created for, which the sizing loops in solveConstraintGraph read.
            if (run == null) {
                z.p_2 created = new z.p_2();
                created.a = new ArrayList();
                created.d = null;
                created.e = -1;
                int nextId = z.p_2.f;
                z.p_2.f = nextId + 1;
                created.b = nextId;
                created.c = orientation;
                run = created;
            }
            runs.add(run);
        }
        int runId = run.b;
        // The widget's id is stamped and its anchors walked through .c only when run.a accepts the
        // widget. A widget that run.a rejects is left unstamped and adds no neighbours.
        if (run.a(widget)) {
            // A y.i_2 guideline also forwards through x0, passing 1 when y0 is 0 and 0 otherwise.
            // That value comes from y0, not from the orientation argument.
            if (widget instanceof y.i_2) {
                y.i_2 guideline = (y.i_2) widget;
                guideline.x0.c(guideline.y0 == 0 ? 1 : 0, runs, run);
            }
            // Orientation 0 walks J and L; orientation 1 walks K, N and M. These are the same
            // anchors solveConstraintGraph checks to decide whether a child is free on that axis.
            // Q is walked for both orientations.
            if (orientation == 0) {
                widget.s0 = runId;
                widget.J.c(orientation, runs, run);
                widget.L.c(orientation, runs, run);
            } else {
                widget.t0 = runId;
                widget.K.c(orientation, runs, run);
                widget.N.c(orientation, runs, run);
                widget.M.c(orientation, runs, run);
            }
            widget.Q.c(orientation, runs, run);
        }
        return run;
    }

    public static final ListenableFuture launchSupportTask(CoroutineContext coroutineContext, Function2 block) {
        Intrinsics.checkNotNullParameter(coroutineContext, "context");
        q6.d_2.g(1, "start");
        return g9.a_2.u(new c2.y_2(coroutineContext, 1, block));
    }

    public static final SupportMessage toSupportMessage(PendingItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        boolean failed;
        // The two flags passed to SupportMessage are always opposites. Permanently failed items
        // get false then true; every other delivery state, including in-progress ones, gets true
        // then false.
        if (item.getState() == DeliveryState.FAILED_PERMANENT) {
            failed = true;
        } else {
            failed = false;
        }
        Triple triple;
        // Text items carry their text and use ci.u_2.z as the attachment list, the same value used
        // as the empty list elsewhere in this file. Any item that is neither PendingText nor
        // PendingMedia returns null, and every caller here drops nulls.
        if (item instanceof PendingText) {
            triple = new Triple(MessageKind.TEXT, ((PendingText) item).text, CollectionsKt.emptyList());
        } else {
            if (!(item instanceof PendingMedia)) {
                return null;
            }
            // Media items use the caption as text and produce one ChatMessage per local path,
            // numbered 0, 1, 2… in path order. Width, height, duration and poster are shared by
            // all of them, so a two-photo item gives two attachments with identical dimensions.
            PendingMedia pendingMedia = (PendingMedia) item;
            MediaKind mediaKind = pendingMedia.kind;
            MessageKind summary = toMessageKind(mediaKind);
            String caption = pendingMedia.caption;
            MessageKind attachmentKind = toMessageKind(mediaKind);
            String posterPath = pendingMedia.posterPath;
            String posterUrl = posterPath != null ? MathUtils.k("file://", new File(posterPath).getAbsolutePath()) : null;
            Iterable<Object> iterable = (Iterable) pendingMedia.paths;
            ArrayList attachments = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            int index = 0;
            for (Object obj : iterable) {
                int nextIndex = index + 1;
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                String path = (String) obj;
                // The mime type follows the same ordinal order as toMessageKind: audio/mp4,
                // image/jpeg, video/mp4.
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
                Integer width = pendingMedia.width;
                Integer height = pendingMedia.height;
                Integer duration = pendingMedia.duration;
                Double durationSec;
                // The whole-number duration is widened to a Double, the type ChatMessage takes for
                // durationSec here and in toTicketModel. A null duration stays null.
                if (duration != null) {
                    durationSec = (double) duration.intValue();
                } else {
                    durationSec = null;
                }
                boolean hasPoster = posterUrl != null;
                Intrinsics.checkNotNullParameter(path, "path");
                String url = MathUtils.k("file://", new File(path).getAbsolutePath());
                attachments.add(new ChatMessage(index, attachmentKind, mime, width, height, durationSec, hasPoster, false, url, posterUrl));
                index = nextIndex;
            }
            triple = new Triple(summary, caption, attachments);
        }
        MessageKind kind = (MessageKind) triple.getFirst();
        String text = (String) triple.getSecond();
        List list = (List) triple.getThird();
        // The item id is passed twice, as the message id and as the final argument. The author is
        // always PERSON, and the timestamp comes from createdAt read as epoch milliseconds.
        String id = item.getId();
        MessageAuthor messageAuthor = MessageAuthor.PERSON;
        Instant ofEpochMilli = Instant.ofEpochMilli(item.getCreatedAt());
        Intrinsics.checkNotNullExpressionValue(ofEpochMilli, "ofEpochMilli(...)");
        return new SupportMessage(id, messageAuthor, kind, text, list, ofEpochMilli, !failed, failed, item.getId());
    }

    /**
     * The single-purpose curve builders differ only in the w5.g_2 constant, the scale and last
     * flag given to w5.q_2.a, and the tag passed to s5.a_2. The tag is 0 here, 2 for scale and 3
     * for alpha; buildMergedCurves uses 1.
     */
    public static final s5.a_2 createPositionCurves(x5.b_2 motionSpec, m5.h motionContext) {
        return new s5.a_2(w5.q_2.a(motionSpec, motionContext, 1.0f, w5.g_2.A, false), 0);
    }

    /**
     * The scaled flag decides whether w5.q_2.a gets y5.i_2.c() or 1.0f as its scale. The result is
     * wrapped in s5.b_2 with 1.
     */
    public static final s5.b_2 createRotationCurves(x5.a_2 motionSpec, m5.h motionContext, boolean scaled) {
        return new s5.b_2(1, w5.q_2.a(motionSpec, motionContext, scaled ? y5.i_2.c() : 1.0f, w5.g_2.B, false));
    }

    /**
     * colorPoints goes into o7.i_2.z before the keyframes are built. A pair whose start and end
     * position arrays differ in length is rewritten so both ends use one shared array. Pairs with
     * a null end, or with equal lengths, are stored back unchanged.
     */
    public static final s5.a_2 buildMergedCurves(x5.b_2 motionSpec, m5.h motionContext, int colorPoints) {
        o7.i_2 options = new o7.i_2();
        options.z = colorPoints;
        ArrayList keyframes = w5.q_2.a(motionSpec, motionContext, 1.0f, options, false);
        for (int index = 0; index < keyframes.size(); index++) {
            Keyframe keyframe = (Keyframe) keyframes.get(index);
            t5.c_2 start = (t5.c_2) keyframe.b;
            t5.c_2 end = (t5.c_2) keyframe.c;
            if (start != null && end != null) {
                float[] startPositions = start.a;
                int length = startPositions.length;
                float[] endPositions = end.a;
                if (length != endPositions.length) {
                    // Give both ends the same, sorted and de-duplicated set of positions.
                    int total = startPositions.length + endPositions.length;
                    float[] merged = new float[total];
                    System.arraycopy(startPositions, 0, merged, 0, startPositions.length);
                    System.arraycopy(endPositions, 0, merged, startPositions.length, endPositions.length);
                    Arrays.sort(merged);
                    int unique = 0;
                    // Starting last at NaN keeps the first element, since NaN is unequal to every
                    // float. Example: [0, 0.5, 1] and [0, 1] concatenate to [0, 0.5, 1, 0, 1],
                    // sort to [0, 0, 0.5, 1, 1] and compact to [0, 0.5, 1], so unique is 3.
                    float last = Float.NaN;
                    for (int i = 0; i < total; i++) {
                        float position = merged[i];
                        if (position != last) {
                            merged[unique] = position;
                            unique++;
                            last = merged[i];
                        }
                    }
                    float[] positions = Arrays.copyOfRange(merged, 0, unique);
                    // start.b and end.b receive the same positions array, so both ends of the new
                    // z5.a_2 are built on identical positions.
                    t5.c_2 mergedStart = start.b(positions);
                    t5.c_2 mergedEnd = end.b(positions);
                    keyframe = new Keyframe(mergedStart, mergedEnd);
                }
            }
            keyframes.set(index, keyframe);
        }
        return new s5.a_2(keyframes, 1);
    }

    public static final s5.a_2 createScaleCurves(x5.a_2 motionSpec, m5.h motionContext) {
        return new s5.a_2(w5.q_2.a(motionSpec, motionContext, 1.0f, w5.g_2.C, false), 2);
    }

    public static final s5.a_2 createAlphaCurves(x5.b_2 motionSpec, m5.h motionContext) {
        return new s5.a_2(w5.q_2.a(motionSpec, motionContext, y5.i_2.c(), w5.g_2.E, true), 3);
    }

    /**
     * Rebuilds a ticket that exists only in the outbox. Items are filtered to this clientTicketId
     * and sorted with the ListOrderComparator(27) comparator. The first ServerTicket in that order anchors the
     * ticket; without one the result is null, even when text or media items exist.
     */
    public static final SupportTicket buildTicketFromPending(String clientTicketId, List list) {
        Intrinsics.checkNotNullParameter(clientTicketId, "clientTicketId");
        Iterable<Object> iterable = (Iterable) list;
        ArrayList ticketItems = new ArrayList();
        for (Object candidate : iterable) {
            PendingItem pendingItem = (PendingItem) candidate;
            if (Intrinsics.areEqual(pendingItem.getClientTicketId(), clientTicketId)) {
                ticketItems.add(candidate);
            }
        }
        Iterable sorted = (Iterable) CollectionsKt.sortedWith(ticketItems, new androidx.recyclerview.widget.ListOrderComparator(27));
        Iterator it = sorted.iterator();
        Object found;
        while (true) {
            if (!it.hasNext()) {
                found = null;
                break;
            }
            found = it.next();
            if (((PendingItem) found) instanceof ServerTicket) {
                break;
            }
        }
        ServerTicket serverTicket = (ServerTicket) found;
        if (serverTicket == null) {
            return null;
        }
        String messageId = serverTicket.id;
        // A missing or unparseable request does not drop the ticket. It only loses the opening
        // message and the question and answer text; the source falls back to SUPPORT and
        // replyWanted to false.
        CreateTicketRequest request = parseCreateTicketRequest(serverTicket.requestJson);
        List emptyList = CollectionsKt.emptyList();
        SupportMessage firstMessage = null;
        if (request != null) {
            String text = request.getText();
            // The request text becomes the first message, reusing the ServerTicket's id twice and
            // its delivery state for the flags, as toSupportMessage does. It is skipped when the
            // text is null or yi.k_2.Y returns true for it.
            if (text != null && !StringsKt.isBlank(text)) {
                boolean failed = serverTicket.state == DeliveryState.FAILED_PERMANENT;
                Instant createdAt = Instant.ofEpochMilli(serverTicket.createdAt);
                Intrinsics.checkNotNullExpressionValue(createdAt, "ofEpochMilli(...)");
                firstMessage = new SupportMessage(messageId, MessageAuthor.PERSON, MessageKind.TEXT, text, emptyList, createdAt, !failed, failed, messageId);
            }
        }
        TicketSource ticketSource;
        if (request == null || (ticketSource = request.getSource()) == null) {
            ticketSource = TicketSource.SUPPORT;
        }
        String questionText = request != null ? request.getQuestionText() : null;
        String answerText = request != null ? request.getAnswerText() : null;
        // Outbox-only tickets always start NEW, with a null rating, zero unread and false for the
        // final flag.
        TicketState ticketState = TicketState.NEW;
        boolean replyWanted = request != null ? Intrinsics.areEqual(request.getReplyWanted(), Boolean.TRUE) : false;
        // The opening message, if any, comes first, followed by the converted non-ServerTicket
        // items in sorted order. Items that toSupportMessage rejects are left out.
        Collection head = (Collection) (firstMessage != null ? CollectionsKt.listOf(firstMessage) : emptyList);
        ArrayList otherItems = new ArrayList();
        for (Object candidate : sorted) {
            if (!(((PendingItem) candidate) instanceof ServerTicket)) {
                otherItems.add(candidate);
            }
        }
        ArrayList otherMessages = new ArrayList();
        for (Object candidate : otherItems) {
            SupportMessage supportMessage = toSupportMessage((PendingItem) candidate);
            if (supportMessage != null) {
                otherMessages.add(supportMessage);
            }
        }
        ArrayList messages = CollectionsKt.plus(head, otherMessages);
        return new SupportTicket(clientTicketId, ticketSource, questionText, answerText, ticketState, replyWanted, null, 0, messages, false);
    }

    /**
     * Collects the outbox messages that belong to a server ticket. Matching statuses give one or
     * more client ticket ids, gathered in a set so repeats count once, and pending items under any
     * of those ids are kept. An empty statuses list, or no matching status, gives an empty list.
     */
    public static final ArrayList buildTicketMessages(String serverTicketId, List statuses, List pending) {
        Intrinsics.checkNotNullParameter(serverTicketId, "serverTicketId");
        Intrinsics.checkNotNullParameter(statuses, "statuses");
        Iterable<Object> statusIterable = (Iterable) statuses;
        ArrayList matchingStatuses = new ArrayList();
        for (Object status : statusIterable) {
            if (Intrinsics.areEqual(((ServerStatus) status).serverTicketId, serverTicketId)) {
                matchingStatuses.add(status);
            }
        }
        HashSet clientTicketIds = new HashSet();
        Iterator it = matchingStatuses.iterator();
        while (it.hasNext()) {
            clientTicketIds.add(((ServerStatus) it.next()).clientTicketId);
        }
        Iterable<Object> pendingIterable = (Iterable) pending;
        ArrayList matchingItems = new ArrayList();
        for (Object candidate : pendingIterable) {
            PendingItem pendingItem = (PendingItem) candidate;
            // ServerTicket entries are left out here; only buildTicketFromPending turns one into a
            // message.
            if (clientTicketIds.contains(pendingItem.getClientTicketId()) && !(pendingItem instanceof ServerTicket)) {
                matchingItems.add(candidate);
            }
        }
        // Sorted with the ListOrderComparator(28) comparator, not the ListOrderComparator(27) one that buildTicketFromPending
        // uses.
        Iterable<PendingItem> sorted = (Iterable) CollectionsKt.sortedWith(matchingItems, new androidx.recyclerview.widget.ListOrderComparator(28));
        ArrayList messages = new ArrayList();
        for (PendingItem pendingItem : sorted) {
            SupportMessage supportMessage = toSupportMessage(pendingItem);
            if (supportMessage != null) {
                messages.add(supportMessage);
            }
        }
        return messages;
    }

    /**
     * FAILED wins over WAITING regardless of order, because the whole list is scanned for a
     * failure before any waiting entry is considered. Example: [waiting, failed] gives FAILED,
     * [waiting] gives WAITING, and an empty list or one with no flagged entry gives NONE.
     */
    public static final TicketStatus computeTicketStatus(List list) {
        Iterable<ServerStatus> iterable = (Iterable) list;
        // The Collection isEmpty test only skips the loop early; other iterables are always
        // looped.
        if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
            for (ServerStatus serverStatus : iterable) {
                if (serverStatus.failed) {
                    return TicketStatus.FAILED;
                }
            }
        }
        if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
            for (ServerStatus serverStatus : iterable) {
                if (serverStatus.waiting) {
                    return TicketStatus.WAITING;
                }
            }
        }
        return TicketStatus.NONE;
    }

    /**
     * Returns true only when at least one WRAP_CONTENT axis of the container was switched to FIXED
     * with a measured size. It returns false when a child is unsupported, when fewer than two
     * groups form, or when nothing was resized.
     */
    public static final boolean solveConstraintGraph(y.f_2 container, z.c_2 measurer) {
        boolean allValid;
        boolean resized;
        z.p_2 horizontalRun;
        z.p_2 verticalRun;
        ArrayList children = container.u0;
        w.c_2 system = container.A0;
        int size = children.size();
        // The first pass returns false as soon as a child fails isResizable or is a y.h, before
        // any grouping work starts.
        int i = 0;
        while (true) {
            if (i >= size) {
                allValid = true;
                break;
            }
            y.e_2 child = (y.e_2) children.get(i);
            y.d_2[] parentBehaviours = container.U;
            y.d_2 parentHorizontal = parentBehaviours[0];
            y.d_2 parentVertical = parentBehaviours[1];
            y.d_2[] childBehaviours = child.U;
            if (!isResizable(parentHorizontal, parentVertical, childBehaviours[0], childBehaviours[1])) {
                allValid = false;
                break;
            }
            if (child instanceof y.h) {
                return false;
            }
            i++;
        }
        if (!allValid) {
            return false;
        }
        // The second pass sorts children into lists. Guidelines go by y0; barriers go by W(), and
        // other y.j_2 helpers go into both helper lists. A child goes into a free list for an axis
        // when none of that axis's anchors has an f set; guidelines and barriers are never free.
        int childCount = children.size();
        ArrayList verticalFree = null;
        ArrayList verticalGuidelines = null;
        ArrayList horizontalGuidelines = null;
        ArrayList horizontalFree = null;
        ArrayList horizontalHelpers = null;
        ArrayList verticalHelpers = null;
        for (int index = 0; index < childCount; index++) {
            y.e_2 child = (y.e_2) children.get(index);
            y.d_2[] parentBehaviours = container.U;
            y.d_2 parentHorizontal = parentBehaviours[0];
            y.d_2 parentVertical = parentBehaviours[1];
            y.d_2[] childBehaviours = child.U;
            if (!isResizable(parentHorizontal, parentVertical, childBehaviours[0], childBehaviours[1])) {
                y.f_2.W(child, measurer, container.P0);
            }
            if (child instanceof y.i_2) {
                y.i_2 guideline = (y.i_2) child;
                // Pairing: y0 == 0 guidelines go into the list later grouped with orientation 1,
                // and y0 == 1 into the list grouped with orientation 0.
                if (guideline.y0 == 0) {
                    if (horizontalGuidelines == null) {
                        horizontalGuidelines = new ArrayList();
                    }
                    horizontalGuidelines.add(guideline);
                }
                if (guideline.y0 == 1) {
                    if (verticalGuidelines == null) {
                        verticalGuidelines = new ArrayList();
                    }
                    verticalGuidelines.add(guideline);
                }
            }
            if (child instanceof y.j_2) {
                if (child instanceof y.a_2) {
                    y.a_2 barrier = (y.a_2) child;
                    if (barrier.W() == 0) {
                        if (horizontalHelpers == null) {
                            horizontalHelpers = new ArrayList();
                        }
                        horizontalHelpers.add(barrier);
                    }
                    if (barrier.W() == 1) {
                        if (verticalHelpers == null) {
                            verticalHelpers = new ArrayList();
                        }
                        verticalHelpers.add(barrier);
                    }
                } else {
                    y.j_2 helper = (y.j_2) child;
                    if (horizontalHelpers == null) {
                        horizontalHelpers = new ArrayList();
                    }
                    horizontalHelpers.add(helper);
                    if (verticalHelpers == null) {
                        verticalHelpers = new ArrayList();
                    }
                    verticalHelpers.add(helper);
                }
            }
            if (child.J.f == null && child.L.f == null && !(child instanceof y.i_2) && !(child instanceof y.a_2)) {
                if (horizontalFree == null) {
                    horizontalFree = new ArrayList();
                }
                horizontalFree.add(child);
            }
            if (child.K.f == null && child.M.f == null && child.N.f == null && !(child instanceof y.i_2) && !(child instanceof y.a_2)) {
                if (verticalFree == null) {
                    verticalFree = new ArrayList();
                }
                verticalFree.add(child);
            }
        }
        // All grouping calls share this one groups list and pass a null run, so each call can
        // find, create or merge groups made by earlier calls. All orientation-0 calls run before
        // any orientation-1 call.
        ArrayList groups = new ArrayList();
        if (verticalGuidelines != null) {
            int count = verticalGuidelines.size();
            for (int index = 0; index < count; index++) {
                resolveWidgetRun((y.i_2) verticalGuidelines.get(index), 0, groups, null);
            }
        }
        if (horizontalHelpers != null) {
            int count = horizontalHelpers.size();
            for (int index = 0; index < count; index++) {
                // Each helper's returned run is handed to helper.T and then gets run.b(groups).
                // The run is never null here, because resolveWidgetRun creates a group whenever it
                // finds none.
                y.j_2 helper = (y.j_2) horizontalHelpers.get(index);
                z.p_2 run = resolveWidgetRun(helper, 0, groups, null);
                helper.T(0, groups, run);
                run.b(groups);
            }
        }
        // Each container.j(n).a set may be null and is then skipped; otherwise every anchor's d
        // widget is grouped. j(7) is read for both axes.
        HashSet leftAnchors = container.j(2).a;
        if (leftAnchors != null) {
            Iterator it = leftAnchors.iterator();
            while (it.hasNext()) {
                y.c_2 anchor = (y.c_2) it.next();
                resolveWidgetRun(anchor.d, 0, groups, null);
            }
        }
        HashSet rightAnchors = container.j(4).a;
        if (rightAnchors != null) {
            Iterator it = rightAnchors.iterator();
            while (it.hasNext()) {
                y.c_2 anchor = (y.c_2) it.next();
                resolveWidgetRun(anchor.d, 0, groups, null);
            }
        }
        HashSet centerAnchors = container.j(7).a;
        if (centerAnchors != null) {
            Iterator it = centerAnchors.iterator();
            while (it.hasNext()) {
                y.c_2 anchor = (y.c_2) it.next();
                resolveWidgetRun(anchor.d, 0, groups, null);
            }
        }
        if (horizontalFree != null) {
            int count = horizontalFree.size();
            for (int index = 0; index < count; index++) {
                resolveWidgetRun((y.e_2) horizontalFree.get(index), 0, groups, null);
            }
        }
        if (horizontalGuidelines != null) {
            int count = horizontalGuidelines.size();
            for (int index = 0; index < count; index++) {
                resolveWidgetRun((y.i_2) horizontalGuidelines.get(index), 1, groups, null);
            }
        }
        if (verticalHelpers != null) {
            int count = verticalHelpers.size();
            for (int index = 0; index < count; index++) {
                y.j_2 helper = (y.j_2) verticalHelpers.get(index);
                z.p_2 run = resolveWidgetRun(helper, 1, groups, null);
                helper.T(1, groups, run);
                run.b(groups);
            }
        }
        HashSet topAnchors = container.j(3).a;
        if (topAnchors != null) {
            Iterator it = topAnchors.iterator();
            while (it.hasNext()) {
                y.c_2 anchor = (y.c_2) it.next();
                resolveWidgetRun(anchor.d, 1, groups, null);
            }
        }
        HashSet baselineAnchors = container.j(6).a;
        if (baselineAnchors != null) {
            Iterator it = baselineAnchors.iterator();
            while (it.hasNext()) {
                y.c_2 anchor = (y.c_2) it.next();
                resolveWidgetRun(anchor.d, 1, groups, null);
            }
        }
        HashSet bottomAnchors = container.j(5).a;
        if (bottomAnchors != null) {
            Iterator it = bottomAnchors.iterator();
            while (it.hasNext()) {
                y.c_2 anchor = (y.c_2) it.next();
                resolveWidgetRun(anchor.d, 1, groups, null);
            }
        }
        HashSet centerAnchorsVertical = container.j(7).a;
        if (centerAnchorsVertical != null) {
            Iterator it = centerAnchorsVertical.iterator();
            while (it.hasNext()) {
                y.c_2 anchor = (y.c_2) it.next();
                resolveWidgetRun(anchor.d, 1, groups, null);
            }
        }
        if (verticalFree != null) {
            int count = verticalFree.size();
            for (int index = 0; index < count; index++) {
                resolveWidgetRun((y.e_2) verticalFree.get(index), 1, groups, null);
            }
        }
        // Widgets constrained on both axes join their horizontal and vertical groups.
        for (int index = 0; index < childCount; index++) {
            y.e_2 child = (y.e_2) children.get(index);
            y.d_2[] behaviours = child.U;
            y.d_2 horizontalBehaviour = behaviours[0];
            y.d_2 matchConstraint = y.d_2.MATCH_CONSTRAINT;
            if (horizontalBehaviour == matchConstraint && behaviours[1] == matchConstraint) {
                // s0 and t0 are looked up among the current groups. When both are found, the
                // horizontal group is merged into the vertical one with d(0, …) and removed, and
                // the vertical group's c is set to 2. The width loop skips only c == 1 and the
                // height loop only c == 0, so a c == 2 group counts on both axes. If either lookup
                // fails, the child is left alone.
                int horizontalId = child.s0;
                int groupCount = groups.size();
                int j = 0;
                while (true) {
                    if (j >= groupCount) {
                        horizontalRun = null;
                        break;
                    }
                    horizontalRun = (z.p_2) groups.get(j);
                    if (horizontalId == horizontalRun.b) {
                        break;
                    }
                    j++;
                }
                int verticalId = child.t0;
                int groupCount2 = groups.size();
                int k = 0;
                while (true) {
                    if (k >= groupCount2) {
                        verticalRun = null;
                        break;
                    }
                    verticalRun = (z.p_2) groups.get(k);
                    if (verticalId == verticalRun.b) {
                        break;
                    }
                    k++;
                }
                if (horizontalRun != null && verticalRun != null) {
                    horizontalRun.d(0, verticalRun);
                    verticalRun.c = 2;
                    groups.remove(horizontalRun);
                }
            }
        }
        // Sizing happens only with two or more groups; with zero or one group the method returns
        // false without touching the container.
        if (groups.size() > 1) {
            y.d_2 horizontalBehaviour = container.U[0];
            y.d_2 fixed = y.d_2.FIXED;
            y.d_2 wrapContent = y.d_2.WRAP_CONTENT;
            // For a WRAP_CONTENT width, each group with c other than 1 is measured with
            // run.c(system, 0), and the largest positive result becomes the fixed width. Example:
            // results 120, 80 and 0 fix the width at 120; if all are 0, no group is picked and the
            // width stays WRAP_CONTENT.
            if (horizontalBehaviour == wrapContent) {
                int groupCount = groups.size();
                z.p_2 widest = null;
                int maxWidth = 0;
                for (int j = 0; j < groupCount; j++) {
                    z.p_2 run = (z.p_2) groups.get(j);
                    if (run.c != 1) {
                        int width = run.c(system, 0);
                        if (width > maxWidth) {
                            widest = run;
                            maxWidth = width;
                        }
                    }
                }
                if (widest != null) {
                    container.N(fixed);
                    container.P(maxWidth);
                    resized = true;
                } else {
                    resized = false;
                }
            } else {
                resized = false;
            }
            // The height check runs separately, so one call can fix both axes. resized stays true
            // from the width branch even when no height is found.
            if (container.U[1] == wrapContent) {
                int groupCount = groups.size();
                z.p_2 tallest = null;
                int maxHeight = 0;
                for (int j = 0; j < groupCount; j++) {
                    z.p_2 run = (z.p_2) groups.get(j);
                    if (run.c != 0) {
                        int height = run.c(system, 1);
                        if (height > maxHeight) {
                            tallest = run;
                            maxHeight = height;
                        }
                    }
                }
                if (tallest != null) {
                    container.O(fixed);
                    container.M(maxHeight);
                    resized = true;
                }
            }
            if (resized) {
                return true;
            }
        }
        return false;
    }

    /**
     * Converts a server ticket into the model and appends the caller's pending list after the
     * server messages. A ticket id that is null or for which yi.k_2.Y returns true gives null.
     * Messages whose id fails the same check are dropped on their own, without dropping the
     * ticket.
     */
    public static final SupportTicket toTicketModel(TicketDto ticketDto, MediaUrlResolver mediaUrlResolver, List list) {
        Intrinsics.checkNotNullParameter(mediaUrlResolver, "mediaUrl");
        Intrinsics.checkNotNullParameter(list, "pending");
        String id = ticketDto.getId();
        if (id == null || StringsKt.isBlank(id)) {
            return null;
        }
        List<MessageDto> messages = ticketDto.getMessages();
        ci.u_2 emptyList = CollectionsKt.emptyList();
        Iterable<MessageDto> messageIterable = (Iterable) (messages == null ? emptyList : messages);
        ArrayList supportMessages = new ArrayList();
        for (MessageDto messageDto : messageIterable) {
            SupportMessage supportMessage = null;
            String messageId = messageDto.getId();
            if (!(messageId == null || StringsKt.isBlank(messageId))) {
                MessageKind kind = messageDto.getKind();
                if (kind == null) {
                    kind = MessageKind.TEXT;
                }
                // Explicit attachments take precedence; the single-media fallback applies only
                // when the attachment list is null or empty.
                Collection<AttachmentDto> attachments = (Collection) messageDto.getAttachments();
                List attachmentModels;
                if (attachments != null && !attachments.isEmpty()) {
                    Iterable<AttachmentDto> attachmentIterable = (Iterable) messageDto.getAttachments();
                    ArrayList models = new ArrayList();
                    for (AttachmentDto attachmentDto : attachmentIterable) {
                        Integer index = attachmentDto.getIndex();
                        ChatMessage chatMessage = null;
                        if (index != null) {
                            int indexValue = index.intValue();
                            // Attachments with a null index or an index outside 0..9 are dropped,
                            // so 10 or −1 gives no ChatMessage. Kept attachments carry their
                            // server index, not their position in the list.
                            if (indexValue < 0 || indexValue >= 10) {
                                index = null;
                            }
                            if (index != null) {
                                boolean hasPoster = Intrinsics.areEqual(attachmentDto.getHasPoster(), Boolean.TRUE);
                                MessageKind attachmentKind = attachmentDto.getKind();
                                if (attachmentKind == null) {
                                    attachmentKind = MessageKind.UNKNOWN;
                                }
                                String mime = attachmentDto.getMime();
                                Integer width = attachmentDto.getWidth();
                                Integer height = attachmentDto.getHeight();
                                Double durationSec = attachmentDto.getDurationSec();
                                boolean purged = attachmentDto.getPurgedAt() != null;
                                // Media URLs come from mediaUrlResolver with the ticket id,
                                // message id, index and false. The poster URL uses true and is
                                // requested only when hasPoster is TRUE; a null hasPoster counts
                                // as false.
                                String url = (String) mediaUrlResolver.invoke(id, messageId, index, Boolean.FALSE);
                                String posterUrl = hasPoster ? (String) mediaUrlResolver.invoke(id, messageId, index, Boolean.TRUE) : null;
                                chatMessage = new ChatMessage(index.intValue(), attachmentKind, mime, width, height, durationSec, hasPoster, purged, url, posterUrl);
                            }
                        }
                        if (chatMessage != null) {
                            models.add(chatMessage);
                        }
                    }
                    attachmentModels = models;
                } else if (messageDto.getMedia() != null && kind != MessageKind.TEXT) {
                    // A message with a media block, no attachments and a non-TEXT kind gets one
                    // attachment at index 0. It takes the message's own kind and has no size and
                    // no poster; purged is true only for an explicit TRUE.
                    String mimeType = messageDto.getMedia().getMimeType();
                    Double durationSec = messageDto.getMedia().getDurationSec();
                    boolean purged = Intrinsics.areEqual(messageDto.getMedia().getPurged(), Boolean.TRUE);
                    String url = (String) mediaUrlResolver.invoke(id, messageId, 0, Boolean.FALSE);
                    attachmentModels = CollectionsKt.listOf(new ChatMessage(0, kind, mimeType, null, null, durationSec, false, purged, url, null));
                } else {
                    attachmentModels = emptyList;
                }
                // A missing author becomes UNKNOWN and a missing createdAt becomes Instant.EPOCH.
                // Server messages pass false, false and null in the places outbox messages fill
                // from their delivery state and id.
                MessageAuthor author = messageDto.getAuthor();
                MessageAuthor messageAuthor = author == null ? MessageAuthor.UNKNOWN : author;
                String text = messageDto.getText();
                Instant createdAt = messageDto.getCreatedAt();
                if (createdAt == null) {
                    createdAt = Instant.EPOCH;
                }
                Intrinsics.checkNotNull(createdAt);
                supportMessage = new SupportMessage(messageId, messageAuthor, kind, text, attachmentModels, createdAt, false, false, null);
            }
            if (supportMessage != null) {
                supportMessages.add(supportMessage);
            }
        }
        TicketSource source = ticketDto.getSource();
        if (source == null) {
            source = TicketSource.UNKNOWN;
        }
        TicketSource ticketSource = source;
        String questionText = ticketDto.getQuestionText();
        String answerText = ticketDto.getAnswerText();
        TicketState state = ticketDto.getState();
        if (state == null) {
            state = TicketState.UNKNOWN;
        }
        TicketState ticketState = state;
        boolean replyWanted = Intrinsics.areEqual(ticketDto.getReplyWanted(), Boolean.TRUE);
        SupportRating rating = ticketDto.getRating();
        Integer unread = ticketDto.getUnread();
        // Unread is clamped at zero: null or −3 gives 0, and 5 gives 5.
        int unreadCount = Math.max(unread != null ? unread.intValue() : 0, 0);
        ArrayList allMessages = CollectionsKt.plus(supportMessages, (Iterable) list);
        // True when no reply was asked for and the team has not answered yet.
        boolean withoutTeamReply = false;
        // SUPPORT-source tickets, and tickets with replyWanted TRUE, never get the flag. For all
        // others it starts true, and the first TEAM-authored server message clears it; messages
        // from the pending list are not checked. Example: a non-SUPPORT ticket with replyWanted
        // null and only PERSON messages is flagged.
        if (!(ticketSource == TicketSource.SUPPORT || Intrinsics.areEqual(ticketDto.getReplyWanted(), Boolean.TRUE))) {
            withoutTeamReply = true;
            for (Object message : supportMessages) {
                if (((SupportMessage) message).author == MessageAuthor.TEAM) {
                    withoutTeamReply = false;
                    break;
                }
            }
        }
        return new SupportTicket(id, ticketSource, questionText, answerText, ticketState, replyWanted, rating, unreadCount, allMessages, withoutTeamReply);
    }

    /**
     * Returns false only when neither axis qualifies. An axis qualifies when it is FIXED,
     * WRAP_CONTENT, or MATCH_PARENT inside a parent that is not WRAP_CONTENT on that axis.
     * Example: MATCH_CONSTRAINT on both axes gives false, while a MATCH_PARENT width in a
     * WRAP_CONTENT parent plus a FIXED height gives true through the height. One false child makes
     * solveConstraintGraph return false.
     */
    public static final boolean isResizable(y.d_2 parentHorizontal, y.d_2 parentVertical, y.d_2 horizontal, y.d_2 vertical) {
        boolean horizontalOk;
        y.d_2 matchParent = y.d_2.MATCH_PARENT;
        y.d_2 wrapContent = y.d_2.WRAP_CONTENT;
        y.d_2 fixed = y.d_2.FIXED;
        if (horizontal == fixed || horizontal == wrapContent || (horizontal == matchParent && parentHorizontal != wrapContent)) {
            horizontalOk = true;
        } else {
            horizontalOk = false;
        }
        if (horizontalOk) {
            return true;
        }
        if (vertical != fixed && vertical != wrapContent && (vertical != matchParent || parentVertical == wrapContent)) {
            return false;
        }
        return true;
    }

}
