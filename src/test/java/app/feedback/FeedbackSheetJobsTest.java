package app.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.Waits.await;
import static start.Waits.awaitWithClock;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.support5.SupportMessage;
import app.support5.SupportRepositoryLocator;
import app.support5.SupportTicketManager;
import app.support5.TicketDetail;
import app.vpn.MultiProtocolManager;
import vpn.state.VpnConnectionState;

import de.blinkt.openvpn.activities.MainActivity;
import de.blinkt.openvpn.feature.support.api.dto.MessageKind;
import de.blinkt.openvpn.feature.support.api.dto.TicketSource;
import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetFragment;
import de.blinkt.openvpn.ui.PopupGate;
import device.CameraStandIn;
import device.GalleryStandIn;
import device.GreyVideo;
import io.securevpn.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import stub.backend.BackendServer;
import support.SupportComposerJobsTest;
import vpn.TunnelHost;
import vpn.state.ConnectionStatus2;
import vpn.state.VpnConnectionState;

/**
 * The after-session feedback sheet. The third session of a day that ends within a minute
 * asks for feedback on short sessions, once the sheet may show.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackSheetJobsTest {

    private static ConnectionStatus2 state() {
        return VpnConnectionState.snapshotFlow.getValue().state;
    }

    private static Fragment sheet(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("FeedbackSheet");
    }

    /**
     * The sheet's controller as a new process has it: no sheet, and no ask of an earlier test held
     * (an ask whose next step was queued on that test's looper stays suspended, its flag set).
     */
    private static void controllerFresh() throws ReflectiveOperationException {
        FeedbackSheetController.sheetRef = null;
        java.lang.reflect.Field asking = FeedbackSheetController.class.getDeclaredField("isAsking");
        asking.setAccessible(true);
        asking.setBoolean(null, false);
    }

    @Test
    public void theThirdShortSessionOfTheDayBringsTheFeedbackSheet() throws Exception {
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        TunnelHost host = new TunnelHost(app);
        app.getSharedPreferences("page_state_prefs", 0).edit().putBoolean("is_first_launch", false).commit();
        // A fresh process: the churn receiver registers on this test's Application.
        FeedbackManager.receiverRegistered.set(false);
        FeedbackManager.instance = null; // the churn tracker keeps the prefs of the Application it was made on
        controllerFresh();
        start.MainStarted.homeVariant("control"); // the control home, whose quick connect it uses
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().windowFocusChanged(true).get();
        host.await(() -> activity.initialized);
        activity.findViewById(R.id.btnClose).performClick(); // the start's paywall overlay is dismissed
        java.lang.reflect.Field lastDisconnect = MultiProtocolManager.class.getDeclaredField("lastDisconnectElapsed");
        lastDisconnect.setAccessible(true);
        try {
            for (int session = 1; session <= 3; session++) {
                lastDisconnect.setLong(null, 0L);
                activity.findViewById(R.id.btnQuickConnect).performClick();
                host.await(() -> state() == ConnectionStatus2.CONNECTED);
                activity.findViewById(R.id.btnDisconnect).performClick();
                host.await(() -> state() == ConnectionStatus2.DISCONNECTED);
                assertNull(sheet(activity));
                ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
                // The tunnel's teardown settles before the next connect.
                long settled = System.currentTimeMillis() + 700;
                host.await(() -> System.currentTimeMillis() > settled);
            }
            // The prompt waits 4 s after the session's end, then shows once the screen is free.
            host.await(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                return sheet(activity) != null;
            });
            FeedbackSheetFragment shown = (FeedbackSheetFragment) sheet(activity);
            assertEquals("SHORT_SESSIONS", shown.requireArguments().getString("place"));
            assertEquals(activity.getString(R.string.support_feedback_short_sessions_question),
                    shown.requireArguments().getString("question"));
            // Closing the sheet frees the popup gate for the popups that wait on it.
            shown.dismissNow();
            assertNull(PopupGate.INSTANCE.busyWith());
        } finally {
            host.shutDown();
        }
    }

    private static void session(Application app, String endReason, long lastedMs) {
        app.sendBroadcast(new Intent("de.blinkt.openvpn.vpnservice.VPN_CONNECTED").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        FeedbackManager.sessionStartAt = System.currentTimeMillis() - lastedMs;
        app.sendBroadcast(new Intent("de.blinkt.openvpn.vpnservice.VPN_DISCONNECTED").setPackage(app.getPackageName())
                .putExtra("de.blinkt.openvpn.vpnservice.EXTRA_DISCONNECT_REASON", endReason));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @Test
    public void longSessionsTheUserEndsAreNotCountedAndTheSecondDropOfTheDayAsks() throws Exception {
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("page_state_prefs", 0).edit().putBoolean("is_first_launch", false).commit();
        FeedbackManager.receiverRegistered.set(false);
        FeedbackManager.instance = null; // the churn tracker keeps the prefs of the Application it was made on
        controllerFresh();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().windowFocusChanged(true).get();
        await(() -> activity.initialized);
        activity.findViewById(R.id.btnClose).performClick(); // the start's paywall overlay is dismissed
        for (int i = 0; i < 3; i++) session(app, "user_initiated", 120_000L);
        assertEquals(null, app.getSharedPreferences("support_feedback_prefs", 0).getAll().get("churn.short_sessions.count"));
        session(app, "tunnel_error", 120_000L);
        assertNull(sheet(activity));
        VpnConnectionState.serverName = "Frankfurt #2"; // as the connect's update leaves it
        session(app, " tunnel_error\n  handshake ", 120_000L);
        // 20 s of the looper's clock, and up to 10 s of real time for the ask's IO step under load.
        for (int i = 0; i < 400 && sheet(activity) == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(i < 40 ? 500 : 0));
        }
        assertEquals("CONNECTION_DROPPED", sheet(activity).requireArguments().getString("place"));
        // The drop's reason comes as its label on one line, with the dropped server's name.
        assertEquals("tunnel_error handshake", sheet(activity).requireArguments().getString("last_error"));
        assertEquals("Frankfurt #2", sheet(activity).requireArguments().getString("server_name"));
        VpnConnectionState.serverName = null;
        // Closed with nothing written, the sheet goes.
        sheet(activity).requireView().findViewById(R.id.feedbackBtnClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(sheet(activity));
    }

    /**
     * Server hopping: the fourth server picked within ten minutes flags it (ChurnTracker, as the
     * pick's connect starts); the app coming to the front asks for feedback on it (the churn
     * receiver's lifecycle watcher), and the flag goes, so it asks once.
     */
    @Test
    public void fourServersPickedWithinTenMinutesAskAboutHoppingWhenTheAppComesToTheFront() throws Exception {
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        TunnelHost host = new TunnelHost(app);
        app.getSharedPreferences("page_state_prefs", 0).edit().putBoolean("is_first_launch", false).commit();
        SharedPreferences churn = app.getSharedPreferences("support_feedback_prefs", 0);
        // The process's lifecycle as a new process has it: no watcher of an earlier test's Application.
        java.lang.reflect.Field registry = ProcessLifecycleOwner.class.getDeclaredField("registry");
        registry.setAccessible(true);
        registry.set(ProcessLifecycleOwner.get(), new LifecycleRegistry(ProcessLifecycleOwner.get()));
        FeedbackManager.receiverRegistered.set(false);
        FeedbackManager.instance = null; // the churn tracker keeps the prefs of the Application it was made on
        controllerFresh();
        start.MainStarted.homeVariant("control"); // the control home, whose search it uses
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().windowFocusChanged(true).get();
        host.await(() -> activity.initialized);
        TunnelHost.noRecentDisconnect();
        activity.findViewById(R.id.btnClose).performClick(); // the start's paywall overlay is dismissed
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        try {
            for (String country : new String[] {"France", "Netherlands", "France", "Netherlands"}) {
                assertFalse(churn.contains("churn.server_hopping_pending"));
                start.HomeConnectJobsTest.pickInSearch(activity, country);
                host.await(() -> country.equals(((TextView) activity.findViewById(R.id.tvConnectedCountry)).getText().toString()));
            }
            // The process comes to the foreground (this host starts no ProcessLifecycleOwner of its own).
            process.handleLifecycleEvent(Lifecycle.Event.ON_START);
            for (int i = 0; i < 400 && sheet(activity) == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(i < 40 ? 500 : 0));
            }
            assertFalse(churn.contains("churn.server_hopping_pending"));
            assertEquals("SERVER_HOPPING", sheet(activity).requireArguments().getString("place"));
        } finally {
            process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            host.shutDown();
        }
    }

    /** MainActivity past the start's paywall; two dropped sessions bring the sheet. */
    private static FeedbackSheetFragment sheetAfterTwoDrops(Application app, MainActivity activity) throws InterruptedException {
        await(() -> activity.initialized);
        activity.findViewById(R.id.btnClose).performClick(); // the start's paywall overlay is dismissed
        session(app, "tunnel_error", 120_000L);
        session(app, "tunnel_error", 120_000L);
        // 20 s of the looper's clock, and up to 10 s of real time for the ask's IO step under load.
        for (int i = 0; i < 400 && sheet(activity) == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(i < 40 ? 500 : 0));
        }
        return (FeedbackSheetFragment) sheet(activity);
    }

    /**
     * MainActivity started with the feedback sheet's state fresh, as a new process has it: the support
     * repository installed as the Application's start does (its onCreate returns early under
     * Robolectric), no feedback choices, and the churn receiver and tracker on this test's Application.
     */
    private static ActivityController<MainActivity> started(Application app) throws Exception {
        BackendServer.start();
        SupportTicketManager.install(app);
        app.getSharedPreferences("page_state_prefs", 0).edit().putBoolean("is_first_launch", false).commit();
        app.getSharedPreferences("support_feedback_prefs", 0).edit().clear().commit();
        FeedbackManager.receiverRegistered.set(false);
        FeedbackManager.instance = null; // the churn tracker keeps the prefs of the Application it was made on
        controllerFresh();
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().windowFocusChanged(true);
    }

    @Test
    public void anAnswerTypedInTheSheetIsSentAndTheBackendKeepsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> controller = started(app);
        MainActivity activity = controller.get();
        FeedbackSheetFragment shown = sheetAfterTwoDrops(app, activity);
        // The voice panel asks the place's question first; "type instead" opens the text field.
        assertEquals(activity.getString(R.string.support_feedback_connection_dropped_question),
                ((android.widget.TextView) shown.requireView().findViewById(R.id.voiceHeroHeadline)).getText().toString());
        // Until then the reply switch, the attachments and the privacy footer wait.
        assertEquals(View.GONE, shown.requireView().findViewById(R.id.feedbackReplyWanted).getVisibility());
        shown.requireView().findViewById(R.id.voiceBtnTypeInsteadLink).performClick();
        assertEquals(android.view.View.VISIBLE, shown.requireView().findViewById(R.id.feedbackTextGroup).getVisibility());
        assertEquals(View.VISIBLE, shown.requireView().findViewById(R.id.feedbackReplyWanted).getVisibility());
        // Nothing typed: the send is off and does nothing.
        assertFalse(shown.requireView().findViewById(R.id.feedbackBtnSend).isEnabled());
        shown.requireView().findViewById(R.id.feedbackBtnSend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PromptKind.KIND_SECOND, ((FeedbackUiState) shown.getViewModel().state.getValue()).send);
        ((EditText) shown.requireView().findViewById(R.id.feedbackEtMessage)).setText("  It dropped twice on the train  ");
        // Asking for a reply shows its hint.
        ((android.widget.CompoundButton) shown.requireView().findViewById(R.id.feedbackReplyWanted)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, shown.requireView().findViewById(R.id.feedbackReplyWantedHint).getVisibility());
        shown.requireView().findViewById(R.id.feedbackBtnSend).performClick();
        await(() -> shown.getViewModel().ticketId != null);

        String ticketId = shown.getViewModel().ticketId;
        assertNotNull("the backend created the ticket", ticketId);
        assertTrue(shown.getViewModel().answers.contains(AttachmentKind.TEXT));
        assertTrue(((FeedbackUiState) shown.getViewModel().state.getValue()).send instanceof SentResult);
        SupportTicketManager repository = (SupportTicketManager) SupportRepositoryLocator.getRepository();
        TicketDetail kept = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> repository.getTicketDetail(ticketId, c));
        assertEquals(TicketSource.CONNECTION_DROPPED, kept.source);
        assertEquals("It dropped twice on the train", ((SupportMessage) kept.messages.get(0)).text);
        // The sheet draws its confirmation.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.support_feedback_sent_message), headline(shown));
        // The confirmation stays 3 s, then the sheet closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(sheet(activity));
        controller.pause().stop().destroy();
    }

    private static String headline(FeedbackSheetFragment shown) {
        return ((TextView) shown.requireView().findViewById(R.id.feedbackConfirmHeadline)).getText().toString();
    }

    @Test
    public void dontAskAgainIsTakenOnlyWithNothingWrittenThenKeptForThePlaceAndTheSheetCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> controller = started(app);
        SharedPreferences prefs = app.getSharedPreferences("support_feedback_prefs", 0);
        MainActivity activity = controller.get();
        FeedbackSheetFragment shown = sheetAfterTwoDrops(app, activity);
        View view = shown.requireView();
        ((EditText) view.findViewById(R.id.feedbackEtMessage)).setText("x");
        view.findViewById(R.id.feedbackBtnDontAsk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TalkingStatus.TALKING, ((FeedbackUiState) shown.getViewModel().state.getValue()).stage);
        ((EditText) view.findViewById(R.id.feedbackEtMessage)).setText("");
        view.findViewById(R.id.feedbackBtnDontAsk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view.findViewById(R.id.feedbackConfirmGroup).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.feedbackTalkingGroup).getVisibility());
        assertEquals(activity.getString(R.string.support_feedback_dont_ask_again_confirmation), headline(shown));
        for (int i = 0; i < 200 && !prefs.getBoolean("feedback_prompt_dont_ask.connection_dropped", false); i++) {
            Thread.sleep(25);
        }
        assertTrue(prefs.getBoolean("feedback_prompt_dont_ask.connection_dropped", false));
        // The confirmation stays 3 s; the close then records the choice again (on the IO threads).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> sheet(activity) == null);
        assertNull(sheet(activity));
        controller.pause().stop().destroy();
    }

    /** The sheet's discard question, the latest dialog. */
    private static android.app.Dialog discardQuestion(MainActivity activity) {
        android.app.Dialog question = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.support_feedback_discard_title),
                ((TextView) question.findViewById(R.id.vmpDialogTitle)).getText().toString());
        return question;
    }

    @Test
    public void aCancelWithSomethingWrittenHoldsTheSheetOnceThenAsksWhetherToDiscard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> controller = started(app);
        MainActivity activity = controller.get();
        FeedbackSheetFragment shown = sheetAfterTwoDrops(app, activity);
        ((EditText) shown.requireView().findViewById(R.id.feedbackEtMessage)).setText("It drops at night");
        // A tap outside the sheet cancels its dialog.
        shown.requireDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the first cancel keeps the sheet", shown.requireDialog().isShowing());
        assertEquals("and asks nothing yet", shown.requireDialog(), ShadowDialog.getLatestDialog());
        shown.requireDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        discardQuestion(activity).findViewById(R.id.vmpDialogPositive).performClick();
        await(() -> { shadowOf(Looper.getMainLooper()).idle(); return sheet(activity) == null; });
        controller.pause().stop().destroy();
    }

    /**
     * Back on the sheet (its BackPressCallback): with something written it asks at once whether to
     * discard, and "keep" leaves the sheet; with nothing written it closes the sheet.
     */
    @Test
    public void backWithSomethingWrittenAsksWhetherToDiscardAndWithNothingWrittenCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> controller = started(app);
        MainActivity activity = controller.get();
        FeedbackSheetFragment shown = sheetAfterTwoDrops(app, activity);
        EditText message = shown.requireView().findViewById(R.id.feedbackEtMessage);
        message.setText("It drops at night");
        shadowOf(Looper.getMainLooper()).idle();
        shown.requireDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        discardQuestion(activity).findViewById(R.id.vmpDialogNegative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("kept, the sheet stays", shown.requireDialog().isShowing());
        assertEquals("It drops at night", message.getText().toString());
        message.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        shown.requireDialog().onBackPressed();
        await(() -> { shadowOf(Looper.getMainLooper()).idle(); return sheet(activity) == null; });
        controller.pause().stop().destroy();
    }

    /** Whether the backend's ticket holds a message of the kind with its file (not the outbox's unsent copy). */
    private static boolean kept(String ticketId, MessageKind kind) throws InterruptedException {
        SupportTicketManager repository = (SupportTicketManager) SupportRepositoryLocator.getRepository();
        TicketDetail detail = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> repository.getTicketDetail(ticketId, c));
        for (Object message : detail.messages) {
            SupportMessage m = (SupportMessage) message;
            if (m.kind == kind && !m.pending && !m.attachments.isEmpty()) return true;
        }
        return false;
    }

    /** Waits (up to 10 s: the uploads take real time) until the sent answer's ticket holds a message of the kind with its file. */
    private static void awaitKept(FeedbackSheetFragment shown, MessageKind kind) throws InterruptedException {
        await(() -> {
            try {
                return shown.getViewModel().ticketId != null && kept(shown.getViewModel().ticketId, kind);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void aVoiceNoteRecordedInTheSheetPlaysBackAndIsSentToTheBackend() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Robolectric's player stands for the device's decoder: it plays a take as long as it is told.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(31_000, 0));
        ActivityController<MainActivity> controller = started(app);
        MainActivity activity = controller.get();
        FeedbackSheetFragment shown = sheetAfterTwoDrops(app, activity);
        View view = shown.requireView();
        // The microphone's stand-in records the take.
        view.findViewById(R.id.voiceBtnRecord).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        view.findViewById(R.id.voiceBtnStop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        view.findViewById(R.id.voiceBtnPlay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the take plays back", activity.getString(R.string.support_voice_pause),
                ((TextView) view.findViewById(R.id.voiceBtnPlay)).getText().toString());
        view.findViewById(R.id.feedbackBtnSend).performClick();
        awaitKept(shown, MessageKind.VOICE);
        assertTrue("the backend keeps the voice note", kept(shown.getViewModel().ticketId, MessageKind.VOICE));
        assertEquals(activity.getString(R.string.support_feedback_sent_voice), headline(shown));
        controller.pause().stop().destroy();
    }

    /**
     * The microphone is asked for once (the ask is kept in support_compose_prefs); refused with no
     * rationale to show, the panel shows its refused card, whose "type instead" opens the text
     * field, and a later tap shows the card again and asks no more.
     */
    @Test
    public void aMicrophoneRefusedForGoodIsNotAskedForAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        app.getSharedPreferences("support_compose_prefs", 0).edit().clear().commit();
        ActivityController<MainActivity> controller = started(app);
        MainActivity activity = controller.get();
        FeedbackSheetFragment shown = sheetAfterTwoDrops(app, activity);
        View view = shown.requireView();
        view.findViewById(R.id.voiceBtnRecord).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);
        assertTrue(app.getSharedPreferences("support_compose_prefs", 0).getBoolean("mic_asked", false));
        // Refused (no rationale to show): the panel's refused card, whose "type instead" opens the text field.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {android.content.pm.PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view.findViewById(R.id.voiceRefusedCard).getVisibility());
        view.findViewById(R.id.voiceBtnTypeInstead).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view.findViewById(R.id.feedbackTextGroup).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.voiceRefusedCard).getVisibility());
        view.findViewById(R.id.voiceBtnRecord).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame("not asked again", asked, shadowOf(activity).getLastRequestedPermission());
        assertEquals(View.VISIBLE, view.findViewById(R.id.voiceRefusedCard).getVisibility());
        controller.pause().stop().destroy();
    }

    /** Taps the attach button and the menu's rows, and gives the request that they start. */
    private static ShadowActivity.IntentForResult attach(MainActivity activity, FeedbackSheetFragment shown, String action, int... rows) {
        shown.requireView().findViewById(R.id.feedbackBtnAttach).performClick();
        for (int row : rows) SupportComposerJobsTest.tap(row);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        while (!action.equals(started.intent.getAction())) {
            started = shadowOf(activity).getNextStartedActivityForResult();
        }
        return started;
    }

    /** The attach button's library row: the gallery's stand-in picks one picture for the sheet. */
    private static void pickFromGallery(MainActivity activity, FeedbackSheetFragment shown, int photos) throws InterruptedException {
        ShadowActivity.IntentForResult pick = attach(activity, shown, MediaStore.ACTION_PICK_IMAGES, 0);
        GalleryStandIn gallery = Robolectric.buildActivity(GalleryStandIn.class, new Intent(pick.intent)).create().get();
        shadowOf(activity).receiveResult(pick.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        await(() -> ((FeedbackUiState) shown.getViewModel().state.getValue()).photos.size() == photos);
        assertEquals(photos, ((FeedbackUiState) shown.getViewModel().state.getValue()).photos.size());
    }

    @Test
    public void aReportWithAPhotoFromTheGalleryIsSentAndTheBackendKeepsThePhoto() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> controller = started(app);
        MainActivity activity = controller.get();
        FeedbackSheetFragment shown = sheetAfterTwoDrops(app, activity);
        View view = shown.requireView();
        pickFromGallery(activity, shown, 1);
        assertEquals(View.VISIBLE, view.findViewById(R.id.feedbackAttachSummaryRow).getVisibility());
        assertEquals(activity.getResources().getQuantityString(R.plurals.support_feedback_attach_photos, 1, 1),
                ((TextView) view.findViewById(R.id.feedbackAttachSummary)).getText().toString());
        // The clear button drops the pick; a new one is sent with the text.
        view.findViewById(R.id.feedbackBtnAttachRemove).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, view.findViewById(R.id.feedbackAttachSummaryRow).getVisibility());
        pickFromGallery(activity, shown, 1);
        ((EditText) view.findViewById(R.id.feedbackEtMessage)).setText("The map stays blank, see the picture");
        view.findViewById(R.id.feedbackBtnSend).performClick();
        awaitKept(shown, MessageKind.IMAGE);
        assertTrue("the backend keeps the photo", kept(shown.getViewModel().ticketId, MessageKind.IMAGE));
        assertTrue(shown.getViewModel().answers.contains(AttachmentKind.PHOTO));
        controller.pause().stop().destroy();
    }

    /**
     * The attach button's camera video row: the camera's stand-in records a short grey video, which
     * the picker's compressor passes through media3's Transformer (it fits, so it is kept at its
     * size: no device codec is needed) and which goes with the report to the backend.
     */
    @Test
    public void aVideoRecordedThroughTheCameraGoesWithAReportAndTheBackendKeepsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SupportComposerJobsTest.camera(app);
        ActivityController<MainActivity> controller = started(app);
        MainActivity activity = controller.get();
        FeedbackSheetFragment shown = sheetAfterTwoDrops(app, activity);
        View view = shown.requireView();
        // The camera submenu: its title, photo, video.
        ShadowActivity.IntentForResult capture = attach(activity, shown, MediaStore.ACTION_VIDEO_CAPTURE, 1, 2);
        CameraStandIn camera = Robolectric.buildActivity(CameraStandIn.class, new Intent(capture.intent)).create().get();
        shadowOf(activity).receiveResult(capture.intent, shadowOf(camera).getResultCode(), null);
        awaitWithClock(() -> ((FeedbackUiState) shown.getViewModel().state.getValue()).video != null);
        assertEquals(activity.getString(R.string.support_feedback_attach_video),
                ((TextView) view.findViewById(R.id.feedbackAttachSummary)).getText().toString());
        ((EditText) view.findViewById(R.id.feedbackEtMessage)).setText("The video call freezes, see the clip");
        view.findViewById(R.id.feedbackBtnSend).performClick();
        awaitKept(shown, MessageKind.VIDEO);
        assertTrue("the backend keeps the video", kept(shown.getViewModel().ticketId, MessageKind.VIDEO));
        assertTrue(shown.getViewModel().answers.contains(AttachmentKind.VIDEO));
        controller.pause().stop().destroy();
    }

    /** A video picked from the library that runs over two minutes: the sheet keeps its first two on consent. */
    @Test
    public void aPickedVideoOverTwoMinutesIsKeptToItsFirstTwoOnConsent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SupportComposerJobsTest.camera(app); // FileProvider reads its paths for this Application
        ActivityController<MainActivity> controller = started(app);
        MainActivity activity = controller.get();
        FeedbackSheetFragment shown = sheetAfterTwoDrops(app, activity);
        File clip = new File(app.getNoBackupFilesDir(), "support/long.mp4");
        clip.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(clip)) {
            GreyVideo.write(out, 64, 48, 1, 125);
        }
        ShadowActivity.IntentForResult pick = attach(activity, shown, MediaStore.ACTION_PICK_IMAGES, 0);
        shadowOf(activity).receiveResult(pick.intent, android.app.Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", clip)));
        await(() -> ShadowDialog.getLatestDialog() != shown.requireDialog());
        android.app.Dialog question = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.support_attach_too_long_title, "2:05"),
                ((TextView) question.findViewById(R.id.vmpDialogTitle)).getText().toString());
        question.findViewById(R.id.vmpDialogPositive).performClick();
        awaitWithClock(() -> ((FeedbackUiState) shown.getViewModel().state.getValue()).video != null);
        assertEquals(120, ((FeedbackUiState) shown.getViewModel().state.getValue()).video.durationSec);
        controller.pause().stop().destroy();
    }

    /** A picture wider than 4096 px picked from the library is staged as a JPEG 4096 px wide. */
    @Test
    public void aPictureOverTheSizeCapIsStagedScaledDownAsAJpeg() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SupportComposerJobsTest.camera(app); // FileProvider reads its paths for this Application
        ActivityController<MainActivity> controller = started(app);
        MainActivity activity = controller.get();
        FeedbackSheetFragment shown = sheetAfterTwoDrops(app, activity);
        File picture = new File(app.getNoBackupFilesDir(), "support/wide.png");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(4800, 100, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity.IntentForResult pick = attach(activity, shown, MediaStore.ACTION_PICK_IMAGES, 0);
        shadowOf(activity).receiveResult(pick.intent, android.app.Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", picture)));
        await(() -> ((FeedbackUiState) shown.getViewModel().state.getValue()).photos.size() == 1);
        File photo = (File) ((FeedbackUiState) shown.getViewModel().state.getValue()).photos.get(0);
        byte[] bytes = java.nio.file.Files.readAllBytes(photo.toPath());
        assertTrue("a JPEG", (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8);
        android.graphics.BitmapFactory.Options staged = new android.graphics.BitmapFactory.Options();
        staged.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(photo.getPath(), staged);
        assertEquals(4096, staged.outWidth);
        assertEquals(85, staged.outHeight);
        controller.pause().stop().destroy();
    }
}
