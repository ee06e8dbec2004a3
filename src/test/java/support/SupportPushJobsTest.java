/*
 * Checks how the app's messaging service handles a support answer push, built from what the
 * backend recorded for a freshly registered token. answerPushed registers a random token and
 * writes a ticket. It expects exactly one push addressed to that token and copies the push's
 * string data into the Bundle that a RemoteMessage is built from. The first test clears
 * PushState.cachedToken and expects one notification with the reply as its text and the ticket id
 * in its tap intent. The second test sets cachedToken to the pushed ticket's id and collects
 * PushState.events while the service runs. It expects that id to be emitted and no notification to
 * be posted.
 */
package support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.push.PushState;
import app.support4.SupportApi;
import de.blinkt.openvpn.feature.support.api.dto.PushAuthorizationStatus;
import de.blinkt.openvpn.feature.support.api.dto.PushTokenRequest;
import de.blinkt.openvpn.feature.support.push.SupportMessagingService;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.SupportRoutes;

/**
 * The support push: the team's answer that the backend stand-in pushes to the device, handed
 * to the app's messaging service as Firebase Messaging delivers it.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportPushJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Registers a push token, writes a ticket and returns the push the team's answer sent. */
    private RemoteMessage answerPushed() throws Exception {
        SupportApi api = Tickets.api();
        // A fresh random token on each call keeps pushes sent to other tokens out of pushesTo's
        // list, so the size check of 1 holds.
        String token = "fcm-" + UUID.randomUUID();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> api.registerPushToken(
                new PushTokenRequest(token, app.getPackageName(), "1.2.0", PushAuthorizationStatus.values()[0], "android"), c));
        Tickets.create(api, "My connection keeps dropping");
        List<Map<String, String>> pushes = SupportRoutes.pushesTo(token);
        assertEquals(1, pushes.size());
        Bundle wire = new Bundle();
        // Each data entry becomes a string extra, the form from which RemoteMessage reads its data
        // map.
        pushes.get(0).forEach(wire::putString);
        return new RemoteMessage(wire);
    }

    @Test
    public void theTeamsAnswerIsNotifiedAndOpensItsTicket() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        RemoteMessage push = answerPushed();
        // With no cached ticket id, the pushed ticket is not treated as open, so the service takes
        // the notifying path.
        PushState.cachedToken = null;
        Robolectric.setupService(SupportMessagingService.class).onMessageReceived(push);

        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals(SupportRoutes.REPLY, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(push.getData().get("ticket_id"), shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("ticket_id"));
    }

    @Test
    public void anAnswerToTheOpenTicketReloadsItInsteadOfNotifying() throws Exception {
        RemoteMessage push = answerPushed();
        PushState.cachedToken = push.getData().get("ticket_id");
        kotlinx.coroutines.flow.MutableSharedFlow<Object> events = PushState.events;
        List<Object> seen = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Started UNDISPATCHED on the unconfined dispatcher, the collector is subscribed before
        // launch returns, so the emission made inside onMessageReceived is not missed; cancelling
        // the job afterwards ends a collection that would otherwise never finish.
        kotlinx.coroutines.Job job = BuildersKt.launch(kotlinx.coroutines.GlobalScope.INSTANCE, kotlinx.coroutines.Dispatchers.getUnconfined(),
                kotlinx.coroutines.CoroutineStart.UNDISPATCHED, (scope, c) -> events.collect((value, c2) -> { seen.add(value); return kotlin.Unit.INSTANCE; }, c));
        Robolectric.setupService(SupportMessagingService.class).onMessageReceived(push);
        job.cancel(null);

        assertEquals(List.of(push.getData().get("ticket_id")), seen);
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        PushState.cachedToken = null;
    }
}
