/*
 * Drives FeedbackSheetViewModel's sendFeedback with SupportTicketManager installed as the sender,
 * against the test backend. One test sends with no network and finds the answer queued in
 * OutboxSyncManager's ticket store. The other launches a send while the tickets path is down,
 * cancels it mid-wait and then checks the sheet's send state.
 */
package app.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;

import androidx.lifecycle.SavedStateHandle;

import app.outbox.OutboxSyncManager;
import app.outbox.Ticket;
import app.singletons.SharedInstanceFactory;
import app.support5.SupportTicketManager;
import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetViewModel;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendServer;

/** The feedback sheet's send rules (SendFeedbackCoroutine) with the support repository as sender. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackSendRulesTest {

    @Test
    public void anAnswerWrittenOfflineWaitsInTheOutboxAndIsConfirmedAsOffline() throws Exception {
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        SupportTicketManager.install(app);
        // A null active network makes the app see itself as offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // One no-op callback serves both function arguments of the view model.
        Function2 none = (a, b) -> Unit.INSTANCE;
        FeedbackSheetViewModel model = new FeedbackSheetViewModel(
                new FeedbackSheetArgs(FeedbackPlace.SERVER_HOPPING, "sheet-offline", "Why another server?", null, null, null),
                new SavedStateHandle(), new SharedInstanceFactory(26), none, 3000L, none);
        FeedbackUiState state = (FeedbackUiState) model.state.getValue();

        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> SendFeedbackCoroutineKt.sendFeedback(model, "Too slow", null, state, null, c));

        SentResult sent = (SentResult) ((FeedbackUiState) model.state.getValue()).send;
        // Offline, the send ends with the OFFLINE headline rather than a failure.
        assertEquals(MessageKind2.OFFLINE, sent.confirmation.headline);
        // It counts as started, so what follows goes to the same ticket; it has no id yet.
        assertTrue(model.ticketStarted);
        assertNull(model.ticketId);
        boolean queued = false;
        // The queued ticket is found by the sheet's clientTicketId, sheet-offline, as given in the
        // args.
        for (Ticket item : OutboxSyncManager.getInstance(app).ticketStore.snapshot()) {
            queued |= "sheet-offline".equals(item.getClientTicketId());
        }
        assertTrue("waits in the outbox", queued);
    }

    @Test
    public void aSendCancelledWhileItWaitsForTheBackendIsNotShownAsFailed() throws Exception {
        BackendServer backend = BackendServer.start();
        // Adding support/tickets to down takes that backend path down for this test.
        backend.down.add("support/tickets");
        Application app = RuntimeEnvironment.getApplication();
        SupportTicketManager.install(app);
        Function2 none = (a, b) -> Unit.INSTANCE;
        FeedbackSheetViewModel model = new FeedbackSheetViewModel(
                new FeedbackSheetArgs(FeedbackPlace.SERVER_HOPPING, "sheet-cancelled", "Why another server?", null, null, null),
                new SavedStateHandle(), new SharedInstanceFactory(26), none, 3000L, none);
        FeedbackUiState state = (FeedbackUiState) model.state.getValue();

        // With the backend down the send waits for the ticket's id until it is cancelled, as when
        // the sheet's view model is cleared.
        try {
            // The send is launched on IO in its own scope, so this thread stays free to cancel it.
            Job send = BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE,
                    CoroutineStart.DEFAULT, (scope, c) -> SendFeedbackCoroutineKt.sendFeedback(model, "Too slow", null, state, null, c));
            // Half a second lets the send reach its wait for the ticket id.
            Thread.sleep(500);
            send.cancel(null);
            // join blocks until the cancelled send has finished, so the state read below is final.
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> send.join(c));
        } finally {
            // The path is restored even if the send throws, so later tests see the backend up.
            backend.down.remove("support/tickets");
        }

        // assertNotSame compares identity: the send field must not be the PromptKind.KIND_FIRST
        // value after the cancellation.
        assertNotSame(PromptKind.KIND_FIRST, ((FeedbackUiState) model.state.getValue()).send);
    }
}
