package support;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.time.Duration;

import app.outbox.OutboxSyncManager;
import app.support4.SupportApi;
import app.support5.SupportRepositoryLocator;
import app.support5.SupportTicketManager;
import de.blinkt.openvpn.activities.MainActivity;
import de.blinkt.openvpn.auth2.ui.DeepLinkRouterActivity;
import de.blinkt.openvpn.feature.support.api.dto.MessageDto;
import de.blinkt.openvpn.feature.support.api.dto.TicketEnvelopeDto;
import de.blinkt.openvpn.feature.support.api.dto.TicketListDto;
import de.blinkt.openvpn.feature.support.api.dto.TicketSummaryDto;
import de.blinkt.openvpn.feature.support.ui.compose.SupportComposerFragment;
import io.securevpn.android.R;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Job;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import retrofit2.Response;
import stub.backend.BackendServer;

/**
 * Job: the ticket list's "write to us" opens the new-ticket screen; the text typed there and sent
 * goes through the support outbox and stands as a new ticket on the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportComposerJobsTest {

    /** Whether a ticket on the backend holds a message with the text. */
    private static boolean onBackend(SupportApi api, String text) throws InterruptedException {
        Response<TicketListDto> list = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> api.listTickets(50, 0, c));
        for (TicketSummaryDto ticket : list.body().getTickets()) {
            Response<TicketEnvelopeDto> detail = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> api.getTicket(ticket.getId(), c));
            for (MessageDto message : detail.body().getTicket().getMessages()) {
                if (text.equals(message.getText())) return true;
            }
        }
        return false;
    }

    @Test
    public void aTicketWrittenInTheComposerIsCreatedOnTheBackend() throws Exception {
        BackendServer.start();
        Context context = RuntimeEnvironment.getApplication();
        SupportTicketManager.install(context);
        SupportApi api = ((SupportTicketManager) SupportRepositoryLocator.getRepository()).sessionStore.getValue();

        context.getSharedPreferences("page_state_prefs", 0).edit().putBoolean("is_first_launch", false).commit();
        DeepLinkRouterActivity router = Robolectric.buildActivity(DeepLinkRouterActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("secvpn://support"))).setup().get();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, shadowOf(router).getNextStartedActivity()).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.btnClose).performClick();
        for (int i = 0; i < 200 && main.getSupportFragmentManager().findFragmentByTag("SupportList") == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        main.getSupportFragmentManager().findFragmentByTag("SupportList").requireView().findViewById(R.id.supportListWriteToUs).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment composer = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            composer = f instanceof SupportComposerFragment ? f : composer;
        }
        assertTrue("write to us opens the composer", composer != null);

        String text = "Streaming stops after ten minutes on the Tokyo server";
        ((TextView) composer.requireView().findViewById(R.id.composerEtMessage)).setText("  " + text + " ");
        composer.requireView().findViewById(R.id.composerBtnSend).performClick();
        for (int i = 0; i < 200 && !onBackend(api, text); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Job send = OutboxSyncManager.getInstance(context).launchSend();
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> send.join(c));
        }
        assertTrue("the sent text is a ticket on the backend", onBackend(api, text));
        controller.pause().stop().destroy();
    }
}
