/*
 * Builds a conversation view model over the installed ticket manager and hands it one ticket
 * detail whose six messages arrive out of time order. The messages cover plain text, an expired
 * photo, a failed photo with a caption, blank text, a pending voice note and a mix of expired and
 * live photos. The test then reads the row list from the model's state. It checks the row ids as
 * one joined string, then the body, side and delivery flags of single rows.
 */
package support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.time.Instant;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.support5.SupportAttachment;
import app.support5.SupportMessage;
import app.support5.SupportRepositoryLocator;
import app.support5.SupportTicketManager;
import app.support5.TicketDetail;
import de.blinkt.openvpn.feature.support.api.dto.MessageAuthor;
import de.blinkt.openvpn.feature.support.api.dto.MessageKind;
import de.blinkt.openvpn.feature.support.api.dto.TicketSource;
import de.blinkt.openvpn.feature.support.api.dto.TicketState;
import de.blinkt.openvpn.feature.support.ui.conversation.ConvItem;
import de.blinkt.openvpn.feature.support.ui.conversation.Deleted;
import de.blinkt.openvpn.feature.support.ui.conversation.Photos;
import de.blinkt.openvpn.feature.support.ui.conversation.QuestionAnswer;
import de.blinkt.openvpn.feature.support.ui.conversation.Queued;
import de.blinkt.openvpn.feature.support.ui.conversation.SupportConversationViewModel;
import de.blinkt.openvpn.feature.support.ui.conversation.Text;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendServer;

/**
 * The conversation's rows as its view model builds them from a ticket: the answer first, then the
 * messages in time order; media before its caption, with the delivery state on the caption only;
 * expired photos, media still being sent or failed, and a message with nothing to show.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportConversationRowsTest {

    /**
     * Builds a message whose time is a count of seconds since the epoch. An outbox id is set only
     * when the message failed, as "out-" plus the id, so m3 below gets "out-m3" and every other
     * message gets null.
     */
    private static SupportMessage message(String id, MessageAuthor author, MessageKind kind, String text,
                                          List<SupportAttachment> attachments, long at, boolean pending, boolean failed) {
        return new SupportMessage(id, author, kind, text, attachments, Instant.ofEpochSecond(at), pending, failed, failed ? "out-" + id : null);
    }

    /**
     * The duration is 4.0 only for a voice attachment and null otherwise, which is why the voice
     * row below expects 4.0 and the photo row null. The purged flag marks which photos count as
     * expired in the cases below.
     */
    private static SupportAttachment attachment(MessageKind kind, boolean purged) {
        return new SupportAttachment(0, kind, "image/jpeg", null, null, kind == MessageKind.VOICE ? 4.0 : null, false, purged, "https://example/a", null);
    }

    @Test
    public void rowsFollowTheTicketsAnswerTimeOrderMediaAndDeliveryRules() throws Exception {
        // The server is started and the manager installed before the locator is asked for the
        // repository, which is then cast to the concrete manager type the view model takes.
        BackendServer.start();
        Context context = RuntimeEnvironment.getApplication();
        SupportTicketManager.install(context);
        SupportConversationViewModel model = new SupportConversationViewModel(
                (SupportTicketManager) SupportRepositoryLocator.getRepository(), null, null);
        // m3 comes first in the list, so the expected id order can only come from sorting by time
        // (m1 at 10, m2 at 20, up to m6 at 60), not from input order.
        List<SupportMessage> messages = Arrays.asList(
                message("m3", MessageAuthor.PERSON, MessageKind.IMAGE, "Here it is", Collections.singletonList(attachment(MessageKind.IMAGE, false)), 30, false, true),
                message("m1", MessageAuthor.PERSON, MessageKind.TEXT, "Hello", Collections.emptyList(), 10, false, false),
                message("m2", MessageAuthor.TEAM, MessageKind.IMAGE, null, Collections.singletonList(attachment(MessageKind.IMAGE, true)), 20, false, false),
                message("m4", MessageAuthor.PERSON, MessageKind.TEXT, "  ", Collections.emptyList(), 40, false, false),
                message("m5", MessageAuthor.PERSON, MessageKind.VOICE, null, Collections.singletonList(attachment(MessageKind.VOICE, false)), 50, true, false),
                message("m6", MessageAuthor.TEAM, MessageKind.TEXT, null, Arrays.asList(attachment(MessageKind.IMAGE, true), attachment(MessageKind.IMAGE, false)), 60, false, false));
        // The ticket's question and answer are what the first row is built from, under the id
        // "answer-" plus the ticket id.
        model.applyDetail(new TicketDetail("t-1", TicketSource.SUPPORT, "How do I pay?", "By card.", TicketState.REPLIED,
                false, null, 0, messages, true));

        List<?> items = model.getState().getValue().items;
        StringBuilder ids = new StringBuilder();
        for (Object item : items) ids.append(((ConvItem) item).id).append(' ');
        // Each id is followed by a space, so the expected string ends with one. m3 yields two
        // rows, the photo and then "m3-caption". m4 holds only whitespace and no attachments, so
        // it has no row at all.
        assertEquals("answer-t-1 m1 m2 m3 m3-caption m5 m6 ", ids.toString());
        ConvItem answer = (ConvItem) items.get(0);
        assertEquals(new QuestionAnswer("How do I pay?", "By card."), answer.body);
        // The answer row takes the time of the earliest message, m1 at 10 seconds, rather than a
        // time of its own.
        assertEquals(Instant.ofEpochSecond(10), answer.createdAt);
        assertEquals(new Text("Hello"), ((ConvItem) items.get(1)).body);
        assertTrue(((ConvItem) items.get(2)).fromTeam);
        // m2's only photo is expired, so the row shows a deleted image and keeps the team side.
        assertEquals(new Deleted(MessageKind.IMAGE), ((ConvItem) items.get(2)).body);
        ConvItem photo = (ConvItem) items.get(3);
        ConvItem caption = (ConvItem) items.get(4);
        // m3 failed to send, so its photo shows as queued with one attachment and a null duration
        // because it is an image.
        assertEquals("a failed photo shows as not sent", new Queued(MessageKind.IMAGE, 1, null), photo.body);
        assertFalse("only the message's last row shows that it failed", photo.failed);
        assertEquals(new Text("Here it is"), caption.body);
        // The failure flag and outbox id sit only on the caption, the last row built from m3.
        assertTrue(caption.failed);
        assertEquals("out-m3", caption.outboxItemId);
        ConvItem voice = (ConvItem) items.get(5);
        // m5 is still pending, so its single voice attachment shows as queued with the 4.0
        // duration and the pending flag set.
        assertEquals(new Queued(MessageKind.VOICE, 1, 4.0), voice.body);
        assertTrue(voice.pending);
        // m6 has one expired and one live photo; both are kept, so the count is 2.
        assertEquals("the photos show while one of them has not expired", 2, ((Photos) ((ConvItem) items.get(6)).body).attachments.size());
    }
}
