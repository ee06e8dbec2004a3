package support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.Network;

import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;

import java.util.Collections;
import java.util.List;
import java.util.Set;


import app.outbox.OutboxSyncManager;
import app.outbox.Ticket;
import app.support5.NewTicketDraft;
import app.support5.SupportRepositoryLocator;
import app.support5.SupportTicketManager;
import app.support5.TicketDetail;
import de.blinkt.openvpn.feature.support.api.dto.TicketSource;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;

import start.MainStarted;
import start.Waits;
import stub.backend.BackendServer;

/**
 * Job 18's offline sending: a ticket written while offline waits in the outbox, and the support
 * module's start-up (androidx.startup, from the manifest) sends it when a network comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportOutboxStartJobsTest {

    private boolean queued(Application app, String clientId) {
        for (Ticket item : OutboxSyncManager.getInstance(app).ticketStore.snapshot()) {
            if (clientId.equals(item.getClientTicketId())) return true;
        }
        return false;
    }

    @Test
    public void aTicketQueuedOfflineIsSentWhenTheNetworkReturns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Android creates the manifest's providers as the process starts; androidx.startup's runs
        // the support module's start-up.
        MainStarted.startupProvider();
        BackendServer.start();
        SupportTicketManager.install(app);
        SupportTicketManager repository = (SupportTicketManager) SupportRepositoryLocator.getRepository();
        NewTicketDraft draft = new NewTicketDraft(null, TicketSource.SUPPORT, null, "Written on the plane",
                null, Collections.emptyList(), null, null, null, null, null, null, null, null, 0);
        String clientId = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> repository.createTicket(draft, c));
        assertTrue("queued while offline", queued(app, clientId));

        Set<ConnectivityManager.NetworkCallback> callbacks = shadowOf(app.getSystemService(ConnectivityManager.class)).getNetworkCallbacks();
        assertEquals("the start-up registered its network callback", 1, callbacks.size());
        Network network = ShadowNetwork.newInstance(1);
        callbacks.forEach(callback -> callback.onAvailable(network));
        for (int i = 0; i < 200 && queued(app, clientId); i++) Thread.sleep(25);

        assertFalse("sent when the network returned", queued(app, clientId));
        String serverId = OutboxSyncManager.getInstance(app).ticketStore._idMap.get(clientId).serverTicketId;
        TicketDetail detail = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> repository.getTicketDetail(serverId, c));
        assertEquals(serverId, detail.id);
    }

    /**
     * Job 18's offline sending through the outbox's worker: a ticket written while offline is
     * queued with the worker (WorkManager's unique "support-outbox", waiting for a network), which
     * sends it when the network returns.
     */
    @Test
    public void aTicketWrittenOfflineIsSentByTheOutboxWorkerWhenTheNetworkReturns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainStarted.startupProvider();
        WorkManagerImpl workManager = Tickets.offline();
        try {
            BackendServer.start();
            SupportTicketManager.install(app);
            SupportTicketManager repository = (SupportTicketManager) SupportRepositoryLocator.getRepository();
            NewTicketDraft draft = new NewTicketDraft(null, TicketSource.SUPPORT, null, "Written in the tunnel",
                    null, Collections.emptyList(), null, null, null, null, null, null, null, null, 0);
            String clientId = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> repository.createTicket(draft, c));
            List<WorkInfo> work = workManager.getWorkInfosForUniqueWork("support-outbox").get();
            assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
            assertTrue("waits offline", queued(app, clientId));

            Tickets.online();
            Waits.await(() -> !queued(app, clientId));
            assertTrue("on the backend", OutboxSyncManager.getInstance(app).ticketStore._idMap.get(clientId).serverTicketId != null);
        } finally {
            WorkManagerImpl.setDelegate(null);
        }
    }
}
