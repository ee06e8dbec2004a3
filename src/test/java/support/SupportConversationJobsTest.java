package support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.Waits.awaitWithClock;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.impl.WorkManagerImpl;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.outbox.MediaTicket;
import app.outbox.OutboxSyncManager;
import app.outbox.Ticket;
import app.support4.SupportApi;
import app.support5.TicketRow;
import de.blinkt.openvpn.activities.MainActivity;
import de.blinkt.openvpn.auth2.ui.DeepLinkRouterActivity;
import com.google.firebase.messaging.RemoteMessage;
import de.blinkt.openvpn.feature.support.api.dto.AttachmentDto;
import de.blinkt.openvpn.feature.support.api.dto.MessageDto;
import de.blinkt.openvpn.feature.support.api.dto.MessageKind;
import de.blinkt.openvpn.feature.support.api.dto.PushAuthorizationStatus;
import de.blinkt.openvpn.feature.support.api.dto.PushTokenRequest;
import de.blinkt.openvpn.feature.support.api.dto.SupportRating;
import de.blinkt.openvpn.feature.support.api.dto.TicketDto;
import de.blinkt.openvpn.feature.support.api.dto.TicketEnvelopeDto;
import de.blinkt.openvpn.feature.support.api.dto.TicketSource;
import de.blinkt.openvpn.feature.support.push.SupportMessagingService;
import de.blinkt.openvpn.feature.support.ui.conversation.HostOutcome;
import de.blinkt.openvpn.feature.support.ui.conversation.SupportConversationFragment;
import de.blinkt.openvpn.feature.support.ui.conversation.SupportConversationViewModel;
import de.blinkt.openvpn.feature.support.ui.list.SupportListAdapter;
import de.blinkt.openvpn.feature.support.ui.viewer.SupportVideoPlayerFragment;
import io.securevpn.android.R;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Job;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import retrofit2.Response;
import stub.backend.BackendServer;
import stub.backend.SupportRoutes;

/**
 * A ticket tapped in the support list opens its conversation, which shows the messages as
 * the backend stand-in keeps them; a reply typed in it goes out through the outbox and shows with the
 * team's answer to it.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportConversationJobsTest {

    /**
     * How many of the conversation's message rows show the text, each row scrolled into view in
     * turn (the last row is the reply footer).
     */
    private static int rows(RecyclerView recycler, String text) {
        int n = 0;
        for (int i = 0; i < recycler.getAdapter().getItemCount() - 1; i++) {
            recycler.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(i);
            n += holder != null && count(holder.itemView, text) > 0 ? 1 : 0;
        }
        return n;
    }

    private static int count(View view, String text) {
        int n = view instanceof TextView && view.getVisibility() == View.VISIBLE
                && text.equals(((TextView) view).getText().toString()) ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) n += count(((ViewGroup) view).getChildAt(i), text);
        }
        return n;
    }

    private ActivityController<MainActivity> controller;
    private String token;

    /** A test that failed half-way leaves no started screen (its retries and collectors) behind. */
    @After
    public void closeTheScreen() {
        if (controller != null && !controller.get().isDestroyed()) controller.pause().stop().destroy();
        WorkManagerImpl.setDelegate(null);
        start.MainStarted.startupManagerStopped();
    }

    /**
     * Starts the program with the support link (the ticket list over the main screen), taps the
     * ticket's row and returns the conversation it opens; the install's push token is registered.
     */
    private Fragment open(SupportApi api, String id) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        token = "fcm-" + UUID.randomUUID();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> api.registerPushToken(
                new PushTokenRequest(token, context.getPackageName(), "1.2.0", PushAuthorizationStatus.values()[0], "android"), c));
        context.getSharedPreferences("page_state_prefs", 0).edit().putBoolean("is_first_launch", false).commit();
        DeepLinkRouterActivity router = Robolectric.buildActivity(DeepLinkRouterActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("secvpn://support"))).setup().get();
        start.MainStarted.startupManager();
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(router).getNextStartedActivity()).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.btnClose).performClick();
        awaitWithClock(() -> main.getSupportFragmentManager().findFragmentByTag("SupportList") != null);
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag("SupportList").requireView().findViewById(R.id.supportListRecycler);
        SupportListAdapter rows = (SupportListAdapter) list.getAdapter();
        int[] at = {-1};
        awaitWithClock(() -> {
            for (int i = 0; i < rows.getItemCount(); i++) {
                TicketRow row = rows.getRowAt(i);
                if (row != null && id.equals(row.ticketId)) at[0] = i;
            }
            return at[0] >= 0;
        });
        list.scrollToPosition(at[0]);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(at[0]).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment conversation = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            conversation = f instanceof SupportConversationFragment ? f : conversation;
        }
        assertTrue("the row opens the conversation", conversation != null);
        RecyclerView messages = conversation.requireView().findViewById(R.id.convRecycler);
        messages.scrollToPosition(messages.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        return conversation;
    }

    /**
     * Taps send and lets the outbox send until the team's answer is pushed, then hands the push to
     * the program's messaging service.
     */
    private void sendAndAnswer(View sendButton) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int answered = SupportRoutes.pushesTo(token).size();
        sendButton.performClick();
        for (int i = 0; i < 200 && SupportRoutes.pushesTo(token).size() == answered; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Job send = OutboxSyncManager.getInstance(context).launchSend();
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> send.join(c));
        }
        List<Map<String, String>> pushes = SupportRoutes.pushesTo(token);
        Bundle wire = new Bundle();
        pushes.get(pushes.size() - 1).forEach(wire::putString);
        Robolectric.setupService(SupportMessagingService.class).onMessageReceived(new RemoteMessage(wire));
    }

    @Test
    public void aTappedTicketShowsItsMessagesAndTheTeamsAnswerToAReply() throws Exception {
        SupportApi api = Tickets.api();
        String question = "The kill switch blocks my printer";
        Fragment conversation = open(api, Tickets.create(api, question));
        RecyclerView messages = conversation.requireView().findViewById(R.id.convRecycler);
        awaitWithClock(() -> rows(messages, question) == 1 && rows(messages, SupportRoutes.REPLY) == 1);

        // A reply typed in the footer goes out through the outbox (an empty one can't be sent: the
        // button stays disabled); the team's answer is pushed, and the open conversation shows the
        // reply and the answer.
        String reply = "It is a network printer on 192.168.1.20";
        messages.scrollToPosition(messages.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        TextView input = conversation.requireView().findViewById(R.id.convReplyInput);
        View sendButton = conversation.requireView().findViewById(R.id.convSend);
        input.setText("   ");
        assertFalse("a blank reply can't be sent", sendButton.isEnabled());
        input.setText(reply);
        assertTrue(sendButton.isEnabled());
        sendAndAnswer(sendButton);
        awaitWithClock(() -> rows(messages, reply) == 1 && rows(messages, SupportRoutes.REPLY) == 2);
        assertEquals("the footer empties once the reply is queued", "", input.getText().toString());
        controller.pause().stop().destroy();
    }

    /**
     * A ticket whose first load fails (the backend is down) shows the load error, not an
     * endless wait; its retry shows the ticket once the backend is back.
     */
    @Test
    public void aTicketThatFailedToLoadShowsTheErrorAndItsRetryShowsIt() throws Exception {
        SupportApi api = Tickets.api();
        String question = "The app closes on start";
        String id = Tickets.create(api, question);
        BackendServer backend = BackendServer.start();
        backend.down.add("support/tickets/" + id);
        Fragment conversation;
        try {
            conversation = open(api, id);
            SupportConversationViewModel model = new ViewModelProvider(conversation).get(SupportConversationViewModel.class);
            awaitWithClock(() -> model.getState().getValue().load == HostOutcome.FAILED);
            shadowOf(Looper.getMainLooper()).idle();
            // The loading rows give way: only the footer with the load error is left.
            RecyclerView waiting = conversation.requireView().findViewById(R.id.convRecycler);
            assertEquals(1, waiting.getAdapter().getItemCount());
            assertEquals(View.VISIBLE, conversation.requireView().findViewById(R.id.convLoadError).getVisibility());
        } finally {
            backend.down.remove("support/tickets/" + id);
        }
        conversation.requireView().findViewById(R.id.convLoadRetry).performClick();
        RecyclerView messages = conversation.requireView().findViewById(R.id.convRecycler);
        awaitWithClock(() -> rows(messages, question) == 1);
        controller.pause().stop().destroy();
    }

    /**
     * A voice note recorded in the reply's voice panel (the microphone's stand-in records
     * it) is sent as the reply and shows in the conversation as a voice message.
     */
    @Test
    public void aVoiceNoteRecordedInTheReplyShowsInTheConversation() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SupportApi api = Tickets.api();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        String id = Tickets.create(api, "Calls drop on the VPN");
        View footer = open(api, id).requireView();
        RecyclerView messages = footer.findViewById(R.id.convRecycler);
        footer.findViewById(R.id.convReplyVoice).performClick();
        assertTrue("the voice button opens the panel", footer.findViewById(R.id.convVoicePanel).isShown());
        Tickets.record(footer, Duration.ofSeconds(41));
        View sendButton = footer.findViewById(R.id.convSend);
        assertTrue("a finished take can be sent", sendButton.isEnabled());
        sendAndAnswer(sendButton);
        String voice = context.getString(R.string.support_list_row_voice);
        awaitWithClock(() -> rows(messages, voice) == 1 && rows(messages, SupportRoutes.REPLY) == 2);
        // The take's length is the time recorded.
        Response<TicketEnvelopeDto> sent = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> api.getTicket(id, c));
        TicketDto ticket = sent.body().getTicket();
        AttachmentDto take = null;
        for (MessageDto m : ticket.getMessages()) take = m.getKind() == MessageKind.VOICE ? m.getAttachments().get(0) : take;
        assertEquals(41.0, take.getDurationSec(), 0.5);
        controller.pause().stop().destroy();
    }

    /**
     * The ticket's rating. An answer that the team gave to a question asked from a place of
     * the program is rated "yes" in its conversation; the backend keeps the rating and the
     * conversation thanks for it.
     */
    @Test
    public void anAnswerRatedInTheConversationIsKeptByTheBackend() throws Exception {
        SupportApi api = Tickets.api();
        String id = Tickets.create(api, TicketSource.CONNECTION_DROPPED, "Why did my connection drop?",
                "The server restarted; connect again to pick another one.", null);
        View footer = open(api, id).requireView();
        TextView result = footer.findViewById(R.id.convCsatResult);
        RecyclerView messages = footer.findViewById(R.id.convRecycler);
        awaitWithClock(() -> rows(messages, "The server restarted; connect again to pick another one.") == 1);
        messages.scrollToPosition(messages.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(footer.findViewById(R.id.convCsatYes).isEnabled() && result.getVisibility() == View.GONE);
        footer.findViewById(R.id.convCsatYes).performClick();
        // The choice shows at once; the buttons wait until the backend has taken it.
        awaitWithClock(() -> result.getVisibility() == View.VISIBLE && footer.findViewById(R.id.convCsatYes).isEnabled());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.support_conv_csat_thanks), result.getText().toString());
        Response<TicketEnvelopeDto> kept = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> api.getTicket(id, c));
        assertEquals(SupportRating.UP, kept.body().getTicket().getRating());
        controller.pause().stop().destroy();
    }

    /**
     * A reply still waiting to be sent (the device offline) is cancelled from the
     * conversation's footer: it leaves the conversation and the outbox, and nothing is sent when
     * the network returns.
     */
    @Test
    public void aReplyWaitingOfflineIsCancelledFromTheConversation() throws Exception {
        SupportApi api = Tickets.api();
        String id = Tickets.create(api, "The app asks me to sign in every day");
        View footer = open(api, id).requireView();
        RecyclerView messages = footer.findViewById(R.id.convRecycler);
        Tickets.offline();
        try {
            String reply = "It happens on mobile data only";
            ((TextView) footer.findViewById(R.id.convReplyInput)).setText(reply);
            footer.findViewById(R.id.convSend).performClick();
            awaitWithClock(() -> rows(messages, reply) == 1);
            messages.scrollToPosition(messages.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            footer.findViewById(R.id.convUploadCancel).performClick();
            awaitWithClock(() -> rows(messages, reply) == 0);
            for (Ticket item : OutboxSyncManager.getInstance(RuntimeEnvironment.getApplication()).ticketStore.snapshot()) {
                assertFalse("the outbox holds nothing for it", id.equals(item.getClientTicketId()));
            }
            Tickets.online();
            Response<TicketEnvelopeDto> kept = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> api.getTicket(id, c));
            assertEquals("the backend has only the question and its answer", 2, kept.body().getTicket().getMessages().size());
        } finally {
            WorkManagerImpl.setDelegate(null);
            controller.pause().stop().destroy();
        }
    }

    /**
     * A voice reply that could not be sent (its stored recording was gone when the outbox
     * sent it) shows as failed; once the recording is back, the footer's retry sends it and the
     * conversation shows it with the team's answer.
     */
    @Test
    public void aReplyThatFailedToSendIsRetriedFromTheConversation() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SupportApi api = Tickets.api();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        String id = Tickets.create(api, "Voice calls echo");
        View footer = open(api, id).requireView();
        RecyclerView messages = footer.findViewById(R.id.convRecycler);
        Tickets.offline();
        try {
            footer.findViewById(R.id.convReplyVoice).performClick();
            Tickets.record(footer, Duration.ofSeconds(31));
            OutboxSyncManager outbox = OutboxSyncManager.getInstance(context);
            MediaTicket[] queued = {null};
            footer.findViewById(R.id.convSend).performClick();
            awaitWithClock(() -> {
                for (Ticket item : outbox.ticketStore.snapshot()) {
                    queued[0] = id.equals(item.getClientTicketId()) ? (MediaTicket) item : queued[0];
                }
                return queued[0] != null;
            });
            File stored = new File((String) queued[0].getFiles().get(0));
            File aside = new File(stored.getPath() + ".aside");
            assertTrue(stored.renameTo(aside));
            Job send = outbox.launchSend();
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> send.join(c));
            String failed = context.getString(R.string.support_conv_send_failed);
            awaitWithClock(() -> rows(messages, failed) == 1);

            assertTrue(aside.renameTo(stored));
            messages.scrollToPosition(messages.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            footer.findViewById(R.id.convLoadRetry).performClick();
            String voice = context.getString(R.string.support_list_row_voice);
            awaitWithClock(() -> rows(messages, failed) == 0 && rows(messages, voice) == 1 && rows(messages, SupportRoutes.REPLY) == 2);
        } finally {
            WorkManagerImpl.setDelegate(null);
            controller.pause().stop().destroy();
        }
    }

    /**
     * The reply's tray is kept across a restart of the screen. A photo taken for the reply
     * (the camera's stand-in takes it) is still in the tray after the activity is recreated.
     */
    @Test
    public void theReplysPhotoStaysInItsTrayAcrossARestart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SupportApi api = Tickets.api();
        SupportComposerJobsTest.camera(context);
        View footer = open(api, Tickets.create(api, "The map does not load")).requireView();
        footer.findViewById(R.id.convReplyAttach).performClick();
        SupportComposerJobsTest.tap(1);
        SupportComposerJobsTest.tap(1); // the camera submenu's first row is its title
        SupportComposerJobsTest.capture(controller.get(), MediaStore.ACTION_IMAGE_CAPTURE);
        awaitWithClock(() -> footer.findViewById(R.id.convAttachTray).isShown());

        controller.recreate();
        Fragment restored = null;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            restored = f instanceof SupportConversationFragment ? f : restored;
        }
        RecyclerView messages = restored.requireView().findViewById(R.id.convRecycler);
        View again = restored.requireView();
        awaitWithClock(() -> {
            messages.scrollToPosition(messages.getAdapter().getItemCount() - 1);
            return again.findViewById(R.id.convAttachTray).isShown();
        });
        controller.pause().stop().destroy();
    }

    /**
     * The video viewer. A video recorded for the reply (the camera's stand-in records it)
     * shows as a tile in the tray; a tap on the tile plays the file full screen (media3's player),
     * and the viewer's close button goes back to the conversation.
     */
    @Test
    public void aVideoInTheReplysTrayPlaysInTheViewer() throws Exception {
        SupportApi api = Tickets.api();
        SupportComposerJobsTest.camera(RuntimeEnvironment.getApplication());
        Fragment conversation = open(api, Tickets.create(api, "The app closes when the map opens"));
        View footer = conversation.requireView();
        footer.findViewById(R.id.convReplyAttach).performClick();
        SupportComposerJobsTest.tap(1);
        SupportComposerJobsTest.tap(2); // the camera submenu's video row
        SupportComposerJobsTest.capture(controller.get(), MediaStore.ACTION_VIDEO_CAPTURE);
        ViewGroup tiles = footer.findViewById(R.id.attachTrayTiles);
        awaitWithClock(() -> tiles.isShown() && tiles.getChildCount() == 1);

        tiles.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SupportVideoPlayerFragment viewer = null;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            viewer = f instanceof SupportVideoPlayerFragment ? (SupportVideoPlayerFragment) f : viewer;
        }
        assertTrue("the viewer is shown over the conversation", viewer != null && viewer.isVisible() && conversation.isHidden());
        File played = new File(viewer.player.getCurrentMediaItem().localConfiguration.uri.getPath());
        assertTrue("the player plays the recorded video", played.isFile() && played.length() > 0);

        viewer.requireView().findViewById(R.id.viewerVideoClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the close button goes back", !viewer.isAdded() && viewer.player == null && conversation.isVisible());
    }

    /**
     * Back with an unsent reply asks first. "Keep" stays in the conversation with the
     * reply; "discard" drops it and goes back to the ticket list.
     */
    @Test
    public void backWithAnUnsentReplyAsksBeforeDiscardingIt() throws Exception {
        SupportApi api = Tickets.api();
        Fragment conversation = open(api, Tickets.create(api, "The widget shows the wrong country"));
        TextView input = conversation.requireView().findViewById(R.id.convReplyInput);
        input.setText("It still says Germany");
        controller.get().getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.vmpDialogNegative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("keep stays with the reply", conversation.isVisible() && "It still says Germany".equals(input.getText().toString()));

        controller.get().getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.vmpDialogPositive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("discard goes back to the list", !conversation.isAdded()
                && controller.get().getSupportFragmentManager().findFragmentByTag("SupportList").isVisible());
    }

    /**
     * A ticket is deleted from its conversation's "more" menu: once the question is
     * answered "delete", the backend no longer has it and the screen goes back to the list.
     */
    @Test
    public void aTicketDeletedFromItsConversationsMenuIsGoneFromTheBackend() throws Exception {
        SupportApi api = Tickets.api();
        String id = Tickets.create(api, "Please remove this old question");
        Fragment conversation = open(api, id);
        conversation.requireView().findViewById(R.id.convMore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.vmpDialogPositive).performClick();
        awaitWithClock(() -> !conversation.isAdded());
        Response<TicketEnvelopeDto> gone = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> api.getTicket(id, c));
        assertEquals(404, gone.code());
        assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag("SupportList").isVisible());
    }

    /**
     * A voice note still recording when the screen is left (another app comes over it)
     * is stopped and kept as a take that can be sent; when the screen closes, the take and its
     * file go.
     */
    @Test
    public void aRecordingLeftMidwayIsKeptAsATakeAndDroppedWithTheScreen() throws Exception {
        SupportApi api = Tickets.api();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        View footer = open(api, Tickets.create(api, "Voice chat cuts out")).requireView();
        footer.findViewById(R.id.convReplyVoice).performClick();
        // The choreographer waits for the clock (see Tickets.record), so the take is still running
        // when the screen is left.
        ShadowChoreographer.setPaused(true);
        footer.findViewById(R.id.voiceBtnRecord).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        controller.pause();
        ShadowChoreographer.setPaused(false);
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        File drafts = new File(RuntimeEnvironment.getApplication().getNoBackupFilesDir(), "support/reply-drafts");
        assertTrue("the take is kept and can be sent", footer.findViewById(R.id.convSend).isEnabled() && drafts.list().length == 1);

        controller.pause().stop().destroy();
        awaitWithClock(() -> drafts.list().length == 0);
    }

    /**
     * The microphone refused when the reply's record button asks for it, then allowed when
     * it asks again: the take starts. Each answer comes back as Android returns it, as the result
     * of the permission screen that the ask started (answered through onRequestPermissionsResult
     * alone, Android's request stays open and cancels the second ask at once).
     */
    @Test
    public void aMicrophoneAllowedOnTheSecondAskStartsATake() throws Exception {
        SupportApi api = Tickets.api();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        View footer = open(api, Tickets.create(api, "Voice notes never start")).requireView();
        footer.findViewById(R.id.convReplyVoice).performClick();
        for (int answer : new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            footer.findViewById(R.id.voiceBtnRecord).performClick();
            String[] asked = shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions;
            Intent screen = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
            shadowOf(controller.get()).receiveResult(screen, Activity.RESULT_OK, new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {answer}));
        }
        assertTrue("the take starts", footer.findViewById(R.id.voiceRecordingCard).isShown());
    }

    /**
     * The conversation's nudge to allow notifications (the team's answers come as pushes)
     * hides while they are allowed and shows once they are turned off, when the screen comes back;
     * its button opens the app's notification settings.
     */
    @Test
    public void withNotificationsOffTheConversationOffersTheirSettings() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SupportApi api = Tickets.api();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        View nudge = open(api, Tickets.create(api, "Replies never reach me")).requireView().findViewById(R.id.supportPushNudge);
        assertFalse("allowed notifications need no nudge", nudge.isShown());

        shadowOf(context.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        controller.pause();
        controller.resume();
        assertTrue("turned off, the nudge shows", nudge.isShown());
        nudge.findViewById(R.id.supportPushNudgeAction).performClick();
        Intent settings = shadowOf(controller.get()).getNextStartedActivity();
        while (!Settings.ACTION_APP_NOTIFICATION_SETTINGS.equals(settings.getAction())) {
            settings = shadowOf(controller.get()).getNextStartedActivity();
        }
        assertEquals(context.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }
}
