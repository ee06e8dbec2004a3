package support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.Network;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


import app.outbox.OutboxSyncManager;
import g5.DefaultNetworkCallback;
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
 * Offline sending: a ticket written while offline waits in the outbox, and the support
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

    /**
     * Writes a ticket while the device is offline (under a test WorkManager, Tickets.offline(), after
     * the manifest's start-up provider ran as at process start); returns its client id.
     */
    private String writeOffline(Application app, String text) throws Exception {
        // The Application's start: the manifest's providers (androidx.startup's runs the support module's
        // start-up), then onCreate, which installs the repository.
        BackendServer.start();
        MainStarted.applicationStarted();
        Tickets.offline();
        SupportTicketManager repository = (SupportTicketManager) SupportRepositoryLocator.getRepository();
        NewTicketDraft draft = new NewTicketDraft(null, TicketSource.SUPPORT, null, text,
                null, Collections.emptyList(), null, null, null, null, null, null, null, null, 0);
        String clientId = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> repository.createTicket(draft, c));
        assertTrue("queued while offline", queued(app, clientId));
        return clientId;
    }

    @Test
    public void aTicketQueuedOfflineIsSentWhenTheNetworkReturns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try {
            String clientId = writeOffline(app, "Written on the plane");
            List<ConnectivityManager.NetworkCallback> callbacks = new ArrayList<>();
            for (ConnectivityManager.NetworkCallback callback : shadowOf(app.getSystemService(ConnectivityManager.class)).getNetworkCallbacks()) {
                if (callback instanceof DefaultNetworkCallback) callbacks.add(callback);
            }
            assertEquals("the start-up registered its network callback", 1, callbacks.size());
            Network network = ShadowNetwork.newInstance(1);
            callbacks.forEach(callback -> callback.onAvailable(network));
            Waits.await(() -> !queued(app, clientId));

            String serverId = OutboxSyncManager.getInstance(app).ticketStore._idMap.get(clientId).serverTicketId;
            SupportTicketManager repository = (SupportTicketManager) SupportRepositoryLocator.getRepository();
            TicketDetail detail = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> repository.getTicketDetail(serverId, c));
            assertEquals(serverId, detail.id);
        } finally {
            WorkManagerImpl.setDelegate(null);
        }
    }

    /**
     * Offline sending through the outbox's worker: a ticket written while offline is
     * queued with the worker (WorkManager's unique "support-outbox", waiting for a network), which
     * sends it when the network returns.
     */
    @Test
    public void aTicketWrittenOfflineIsSentByTheOutboxWorkerWhenTheNetworkReturns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try {
            String clientId = writeOffline(app, "Written in the tunnel");
            List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("support-outbox").get();
            assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());

            Tickets.online();
            Waits.await(() -> !queued(app, clientId));
            assertTrue("on the backend", OutboxSyncManager.getInstance(app).ticketStore._idMap.get(clientId).serverTicketId != null);
        } finally {
            WorkManagerImpl.setDelegate(null);
        }
    }
}
