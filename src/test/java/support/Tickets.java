package support;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.UUID;

import app.support4.SupportApi;
import app.support5.SupportRepositoryLocator;
import app.support5.SupportTicketManager;
import de.blinkt.openvpn.feature.support.api.dto.CreateTicketRequest;
import de.blinkt.openvpn.feature.support.api.dto.SupportContextDto;
import de.blinkt.openvpn.feature.support.api.dto.SupportPlan;
import de.blinkt.openvpn.feature.support.api.dto.TicketEnvelopeDto;
import de.blinkt.openvpn.feature.support.api.dto.TicketSource;
import io.securevpn.android.R;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import retrofit2.Response;
import stub.backend.BackendServer;

/** A support ticket written straight to the backend stand-in by the program's support client. */
final class Tickets {

    private Tickets() {
    }

    /** The program's support client, installed as the start installs it (ICSOpenVPNApplication), on the backend stand-in. */
    static SupportApi api() throws Exception {
        BackendServer.start();
        SupportTicketManager.install(RuntimeEnvironment.getApplication());
        return ((SupportTicketManager) SupportRepositoryLocator.getRepository()).sessionStore.getValue();
    }

    /** Creates the ticket with its first message; returns its backend id. */
    static String create(SupportApi api, String text) throws InterruptedException {
        return create(api, TicketSource.SUPPORT, null, null, text);
    }

    /** Creates a ticket from a place of the program (its source), with its question and answer. */
    static String create(SupportApi api, TicketSource source, String question, String answer, String text) throws InterruptedException {
        CreateTicketRequest request = new CreateTicketRequest(UUID.randomUUID().toString(), source,
                question, null, answer, null, text, null,
                new SupportContextDto(SupportPlan.FREE, null, null, null, null, null, null, null, null, null, null, null, null));
        Response<TicketEnvelopeDto> created = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> api.createTicket(request, c));
        return created.body().getTicket().getId();
    }

    /**
     * The device goes offline, under a WorkManager of the test's own (its work runs on the thread
     * that meets its constraints); the caller sets WorkManagerImpl's delegate back to null.
     */
    static WorkManagerImpl offline() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        Configuration configuration = new Configuration.Builder().setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build();
        WorkManagerImpl workManager = WorkManagerImplExtKt.createTestWorkManager(RuntimeEnvironment.getApplication(),
                configuration, new WorkManagerTaskExecutor(configuration.getTaskExecutor()));
        WorkManagerImpl.setDelegate(workManager);
        return workManager;
    }

    /**
     * Records a voice take of the given length in a voice panel (the microphone's stand-in records
     * it). Robolectric's choreographer, unless paused, moves the clock on by a frame for each frame
     * that a view asks for, so the recording's pulse, one frame after another, would carry the clock
     * to the take's two-minute cap within one idle; paused, the frames wait for the clock.
     */
    static void record(View panel, Duration length) {
        ShadowChoreographer.setPaused(true);
        try {
            panel.findViewById(R.id.voiceBtnRecord).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(length);
            panel.findViewById(R.id.voiceBtnStop).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        } finally {
            ShadowChoreographer.setPaused(false);
        }
    }

    /** The network comes back, connected and validated (as WorkManager's network constraint wants it). */
    static void online() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        Network network = connectivity.getActiveNetwork();
        shadowOf(connectivity).setNetworkCapabilities(network, validated);
        shadowOf(connectivity).getNetworkCallbacks().forEach(callback -> callback.onCapabilitiesChanged(network, validated));
    }
}
