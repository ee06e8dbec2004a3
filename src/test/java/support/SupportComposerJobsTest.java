package support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.Waits.awaitWithClock;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import app.outbox.OutboxSyncManager;
import app.support4.SupportApi;
import de.blinkt.openvpn.activities.MainActivity;
import de.blinkt.openvpn.auth2.ui.DeepLinkRouterActivity;
import de.blinkt.openvpn.feature.support.api.dto.MessageDto;
import de.blinkt.openvpn.feature.support.api.dto.MessageKind;
import device.CameraStandIn;
import de.blinkt.openvpn.feature.support.api.dto.TicketEnvelopeDto;
import de.blinkt.openvpn.feature.support.api.dto.TicketListDto;
import de.blinkt.openvpn.feature.support.api.dto.TicketSummaryDto;
import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerFragment;
import de.blinkt.openvpn.feature.support.ui.viewer.SupportPhotoViewerFragment;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Response;

/**
 * Job: the ticket list's "write to us" opens the new-ticket screen; the text typed there, a photo
 * taken through its attach button (the camera's stand-in, stubs/device/CameraStandIn, takes it), a
 * video and a voice note go through the support outbox and stand as a new ticket on the backend,
 * whose conversation shows the photo; its photos row opens the photo viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportComposerJobsTest {

    /** The backend id of the ticket that holds a message with the text, or null. */
    private static String onBackend(SupportApi api, String text) throws InterruptedException {
        Response<TicketListDto> list = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> api.listTickets(50, 0, c));
        for (TicketSummaryDto ticket : list.body().getTickets()) {
            Response<TicketEnvelopeDto> detail = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> api.getTicket(ticket.getId(), c));
            for (MessageDto message : detail.body().getTicket().getMessages()) {
                if (text.equals(message.getText())) return ticket.getId();
            }
        }
        return null;
    }

    /** How many of the ticket's messages on the backend carry a photo, a video, ... (the kind). */
    private static int media(SupportApi api, String id, MessageKind kind) throws InterruptedException {
        Response<TicketEnvelopeDto> detail = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> api.getTicket(id, c));
        int n = 0;
        for (MessageDto message : detail.body().getTicket().getMessages()) {
            n += message.getKind() == kind && !message.getAttachments().isEmpty() ? 1 : 0;
        }
        return n;
    }

    /**
     * Lets the outbox send until the backend holds the ticket with the text and a message of the
     * media kind; returns the ticket's backend id (null if it never came).
     */
    private static String sent(SupportApi api, String text, MessageKind kind) throws InterruptedException {
        for (int i = 0; i < 200 && (onBackend(api, text) == null || media(api, onBackend(api, text), kind) == 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Job send = OutboxSyncManager.getInstance(RuntimeEnvironment.getApplication()).launchSend();
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> send.join(c));
        }
        return onBackend(api, text);
    }

    private ActivityController<MainActivity> controller;

    /**
     * Starts the program (on a device with a camera) with the support link and taps the ticket
     * list's "write to us": the composer it opens.
     */
    private Fragment openComposer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        camera(context);
        context.getSharedPreferences("page_state_prefs", 0).edit().putBoolean("is_first_launch", false).commit();
        DeepLinkRouterActivity router = Robolectric.buildActivity(DeepLinkRouterActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("secvpn://support"))).setup().get();
        start.MainStarted.startupManager();
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(router).getNextStartedActivity()).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.btnClose).performClick();
        awaitWithClock(() -> main.getSupportFragmentManager().findFragmentByTag("SupportList") != null);
        main.getSupportFragmentManager().findFragmentByTag("SupportList").requireView().findViewById(R.id.supportListWriteToUs).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment composer = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            composer = f instanceof SupportComposerFragment ? f : composer;
        }
        assertTrue("write to us opens the composer", composer != null);
        return composer;
    }

    /**
     * The composer's attach button, its camera item and the submenu's row (its title, photo,
     * video): the camera's stand-in takes what the action asks for.
     */
    private void fromCamera(Fragment composer, int row, String action) {
        composer.requireView().findViewById(R.id.composerBtnAttach).performClick();
        tap(1);
        tap(row);
        capture(controller.get(), action);
    }

    @After
    public void closeTheScreen() {
        if (controller != null && !controller.get().isDestroyed()) controller.pause().stop().destroy();
        start.MainStarted.startupManagerStopped();
    }

    @Test
    public void aTicketWrittenInTheComposerIsCreatedOnTheBackend() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SupportApi api = Tickets.api();
        Fragment composer = openComposer();
        MainActivity main = controller.get();

        // The attach button's camera item: the camera (its stand-in) takes the photo into the tray.
        fromCamera(composer, 1, MediaStore.ACTION_IMAGE_CAPTURE);
        ViewGroup tray = composer.requireView().findViewById(R.id.composerAttachTray);
        for (int i = 0; i < 200 && !tray.isShown(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        assertTrue("the photo shows in the tray", tray.isShown());

        String text = "Streaming stops after ten minutes on the Tokyo server";
        ((TextView) composer.requireView().findViewById(R.id.composerEtMessage)).setText("  " + text + " ");
        composer.requireView().findViewById(R.id.composerBtnSend).performClick();
        // The queued ticket is confirmed and the composer closes.
        awaitWithClock(() -> !composer.isAdded());
        assertEquals(context.getString(R.string.support_compose_sent),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.vmpToastMessage)).getText().toString());
        String id = sent(api, text, MessageKind.IMAGE);
        assertTrue("the sent text is a ticket on the backend", id != null);
        assertEquals("the photo is on the ticket", 1, media(api, id, MessageKind.IMAGE));

        // The ticket's link opens its conversation, which shows the photo as the backend keeps it.
        DeepLinkRouterActivity link = Robolectric.buildActivity(DeepLinkRouterActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("secvpn://support/ticket/" + id))).setup().get();
        controller.newIntent(shadowOf(link).getNextStartedActivity());
        String photo = context.getString(R.string.support_list_row_photo);
        // The conversation loads on the IO threads; it shows the photo once.
        awaitWithClock(() -> {
            Fragment conversation = main.getSupportFragmentManager().findFragmentByTag("SupportConversation");
            return conversation != null && count(conversation.requireView(), photo) == 1;
        });

        // A tap on the photo's row opens the photo viewer, which loads the photo from the backend.
        View row = null;
        for (View line : main.getSupportFragmentManager().findFragmentByTag("SupportConversation").requireView()
                .findViewById(R.id.convRecycler).getTouchables()) {
            row = line.getId() == R.id.convMediaLine && photo.contentEquals(((TextView) line).getText()) ? line : row;
        }
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SupportPhotoViewerFragment viewer = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            viewer = f instanceof SupportPhotoViewerFragment ? (SupportPhotoViewerFragment) f : viewer;
        }
        ImageView[] page = new ImageView[1];
        SupportPhotoViewerFragment shownViewer = viewer;
        awaitWithClock(() -> {
            page[0] = shownViewer.requireView().findViewById(R.id.viewerPhoto);
            return page[0] != null && page[0].getDrawable() != null;
        });
        controller.pause().stop().destroy();
    }

    /**
     * A video recorded through the composer's attach button (the camera's stand-in records
     * a short grey video, which the picker's compressor prepares through media3) plays in the viewer
     * from its tile and goes with the new ticket, as does a voice note; the backend keeps both.
     */
    @Test
    public void aVideoRecordedInTheComposerGoesWithTheNewTicket() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SupportApi api = Tickets.api();
        Fragment composer = openComposer();
        fromCamera(composer, 2, MediaStore.ACTION_VIDEO_CAPTURE);
        ViewGroup tray = composer.requireView().findViewById(R.id.composerAttachTray);
        // The tray shows while the picker prepares the video, then its tile.
        awaitWithClock(() -> tray.isShown() && ((ViewGroup) tray.findViewById(R.id.attachTrayTiles)).getChildCount() == 1);
        // Its tile plays it in the viewer, whose close button comes back to the composer.
        ((ViewGroup) tray.findViewById(R.id.attachTrayTiles)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the tile opens the video viewer", composer.isHidden());
        controller.get().getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("back returns to the composer", composer.isVisible());

        // The voice panel records a voice note too (the microphone's stand-in records it).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        View voice = composer.requireView().findViewById(R.id.composerVoicePanel);
        Tickets.record(voice, Duration.ofSeconds(31));

        String text = "The video call freezes after a minute";
        ((TextView) composer.requireView().findViewById(R.id.composerEtMessage)).setText(text);
        composer.requireView().findViewById(R.id.composerBtnSend).performClick();
        String id = sent(api, text, MessageKind.VIDEO);
        assertEquals("the video is on the ticket", 1, media(api, id, MessageKind.VIDEO));
        assertEquals("the voice note is on the ticket", id, sent(api, text, MessageKind.VOICE));
    }

    /**
     * The camera refused at its ask and refused again at the next tap: the attach button's camera
     * row then offers to open the app's settings.
     */
    @Test
    public void aCameraRefusedTwiceOffersTheAppsSettings() throws Exception {
        Tickets.api();
        Fragment composer = openComposer();
        MainActivity main = controller.get();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        for (int ask = 0; ask < 2; ask++) {
            composer.requireView().findViewById(R.id.composerBtnAttach).performClick();
            tap(1);
            tap(1);
            ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
            main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
            shadowOf(Looper.getMainLooper()).idle();
        }
        android.app.Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue("the second refusal offers the settings", offer != null && offer.isShowing());
        assertEquals(main.getString(R.string.support_attach_camera_denied),
                ((TextView) offer.findViewById(R.id.vmpDialogMessage)).getText().toString());
    }

    /**
     * The device has a camera and the app may use it; FileProvider reads its paths anew for this
     * test's Application (it keeps them in a static cache, from the first test that used it).
     */
    public static void camera(Context context) throws ReflectiveOperationException {
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * The camera (its stand-in) takes what the activity asked it for (MediaStore's photo or video
     * capture action), and hands it back.
     */
    public static void capture(Activity main, String action) {
        ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        while (!action.equals(capture.intent.getAction())) {
            capture = shadowOf(main).getNextStartedActivityForResult();
        }
        CameraStandIn camera = Robolectric.buildActivity(CameraStandIn.class, new Intent(capture.intent)).create().get();
        shadowOf(main).receiveResult(capture.intent, shadowOf(camera).getResultCode(), null);
    }

    /** Taps the item at the position in the menu that shows last (its list of items). */
    public static void tap(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView items = list(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        items.performItemClick(null, position, items.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView list(View view) {
        ListView found = view instanceof ListView ? (ListView) view : null;
        for (int i = 0; view instanceof ViewGroup && found == null && i < ((ViewGroup) view).getChildCount(); i++) {
            found = list(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }

    private static int count(View view, String text) {
        int n = view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText()) ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) n += count(((ViewGroup) view).getChildAt(i), text);
        }
        return n;
    }
}
