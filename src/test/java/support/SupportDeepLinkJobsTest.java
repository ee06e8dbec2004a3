/*
 * Drives support links through the manifest's router activity into the main screen, with the
 * backend server and the start-up manager running around each test. The tests write a first-launch
 * flag into the page-state preferences to pick between the main screen and the terms screen. The
 * pending ticket id in the router preferences holds a ticket link that has not opened yet. The
 * paywall's close button is clicked where a test needs the start to go on. Loops that sleep and
 * idle the main looper give asynchronous loads time to finish.
 */
package support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.Waits.awaitWithClock;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import java.time.Duration;

import app.support5.SupportTicketManager;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.support4.SupportApi;
import de.blinkt.openvpn.feature.support.ui.conversation.SupportConversationFragment;
import org.robolectric.android.controller.ActivityController;
import de.blinkt.openvpn.activities.MainActivity;
import de.blinkt.openvpn.activities.TermsAndPolicyActivity;
import de.blinkt.openvpn.auth2.ui.DeepLinkRouterActivity;
import de.blinkt.openvpn.feature.support.ui.list.SupportListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.securevpn.android.R;
import app.startup2.StartupManager;
import start.MainStarted;
import stub.backend.BackendServer;

/**
 * The link secvpn://support, through the manifest's link router, opens the ticket list;
 * secvpn://support/ticket/ID opens that ticket's conversation over it.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportDeepLinkJobsTest {

    /**
     * The backend server must be up before the start-up manager begins, because tickets are
     * created and fetched against it.
     */
    @Before
    public void startUp() throws Exception {
        BackendServer.start();
        MainStarted.startupManager();
    }

    @After
    public void stopTheStartUp() {
        MainStarted.startupManagerStopped();
    }

    @Test
    public void theSupportLinkOpensTheTicketList() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SupportTicketManager.install(context);
        // Clearing the first-launch flag keeps the start on the main screen instead of handing off
        // to the terms.
        context.getSharedPreferences("page_state_prefs", 0).edit().putBoolean("is_first_launch", false).commit();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("secvpn://support"));
        // Checks that the manifest resolves the view intent to the router, not to some other
        // activity.
        assertEquals(DeepLinkRouterActivity.class.getName(),
                context.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        DeepLinkRouterActivity router = Robolectric.buildActivity(DeepLinkRouterActivity.class, link).setup().get();
        // The router forwards the link and finishes itself; the intent it started is then used to
        // build the main activity.
        assertTrue(router.isFinishing());
        Intent open = shadowOf(router).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        main.findViewById(R.id.btnClose).performClick(); // the start's paywall overlay is dismissed
        // The list fragment is added only after the paywall closes, so the test waits for it under
        // the test clock.
        awaitWithClock(() -> main.getSupportFragmentManager().findFragmentByTag("SupportList") != null);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("SupportList") instanceof SupportListFragment);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("SupportList").getView());
    }

    /**
     * A ticket with the text on the backend stand-in and its link, secvpn://support/ticket/ID, as the
     * manifest's link router hands it to the main screen (not a first launch).
     */
    private static Intent ticketLink(String text) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The ticket is created on the backend first, so the link carries a real id the
        // conversation can load.
        String id = Tickets.create(Tickets.api(), text);
        context.getSharedPreferences("page_state_prefs", 0).edit().putBoolean("is_first_launch", false).commit();
        DeepLinkRouterActivity router = Robolectric.buildActivity(DeepLinkRouterActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("secvpn://support/ticket/" + id))).setup().get();
        // Returns the main-screen intent as the router built it, carrying the ticket link on to
        // the main activity.
        return shadowOf(router).getNextStartedActivity();
    }

    @Test
    public void aTicketLinkOpensItsConversationOverTheList() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, ticketLink("Where is my invoice?")).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.btnClose).performClick();
        // The open waits until the start has settled the home (at the latest three seconds in).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // At 1.5 seconds the home has not settled yet, so neither the list nor the conversation
        // has been opened.
        assertTrue(!StartupManager.homeSettled && main.getSupportFragmentManager().findFragmentByTag("SupportList") == null);
        awaitWithClock(() -> main.getSupportFragmentManager().findFragmentByTag("SupportConversation") != null);
        Fragment conversation = main.getSupportFragmentManager().findFragmentByTag("SupportConversation");
        assertTrue(conversation instanceof SupportConversationFragment);
        // The conversation is placed over the list, and the list stays added but hidden.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("SupportList").isHidden());
        RecyclerView messages = conversation.requireView().findViewById(R.id.convRecycler);
        // Polls up to 40 times at 25 ms, about one second of both real and looper time, until the
        // three rows have loaded.
        for (int i = 0; i < 40 && messages.getAdapter().getItemCount() < 3; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        assertEquals("the ticket's message, the team's answer and the reply footer", 3, messages.getAdapter().getItemCount());
        // Tears the activity down so it does not carry state into later tests.
        controller.pause().stop().destroy();
    }

    /**
     * The router's open at the start. A ticket link that could not open (the paywall
     * stayed over the start until the router gave up) is kept; the next start tries it again, and
     * once the paywall closes (the router's fragment callback) the ticket's conversation opens.
     */
    @Test
    public void aTicketLinkGivenUpUnderThePaywallOpensAtTheNextStart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class, ticketLink("My refund has not arrived")).setup();
        try {
            // Without a click on the close button the paywall stays up. The router gives up and
            // stores the ticket id, and no conversation is opened.
            awaitWithClock(() -> context.getSharedPreferences("support_router_prefs", 0).getString("pending_ticket_id", null) != null);
            assertNull(first.get().getSupportFragmentManager().findFragmentByTag("SupportConversation"));
        } finally {
            // Destroyed in a finally block so the second start begins with no live first activity.
            first.pause().stop().destroy();
        }

        // A plain launcher intent with no link, so any ticket the next start opens can only come
        // from the stored id.
        ActivityController<MainActivity> next = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        try {
            SharedPreferences router = context.getSharedPreferences("support_router_prefs", 0);
            // The next start first takes the stored id, which clears it. It then gives up again
            // under the paywall and stores it once more, so both waits must pass in this order.
            awaitWithClock(() -> router.getString("pending_ticket_id", null) == null);
            awaitWithClock(() -> router.getString("pending_ticket_id", null) != null);
            assertNull(next.get().getSupportFragmentManager().findFragmentByTag("SupportConversation"));
            // Closing the paywall fires the router's fragment callback, which opens the stored
            // ticket.
            next.get().findViewById(R.id.btnClose).performClick();
            awaitWithClock(() -> next.get().getSupportFragmentManager().findFragmentByTag("SupportConversation") instanceof SupportConversationFragment);
        } finally {
            next.pause().stop().destroy();
        }
    }

    /**
     * The start's hand-off to the terms (a fresh install): a ticket link that came with it is
     * kept before the main screen finishes, to open once the terms are accepted.
     */
    @Test
    public void aTicketLinkOnAFreshInstallIsKeptThroughTheTerms() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent link = ticketLink("Does it work on my TV?");
        // The ticket link helper writes false to the first-launch flag, so it is set back to true
        // only after the link is built.
        context.getSharedPreferences("page_state_prefs", 0).edit().putBoolean("is_first_launch", true).commit();
        SharedPreferences router = context.getSharedPreferences("support_router_prefs", 0);
        // Clearing the router preferences ensures that the stored id asserted below comes from
        // this start and not from an earlier test.
        router.edit().clear().commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        // Waits up to 100 rounds of 20 ms for the main screen to finish, as it does when it hands
        // off to the terms.
        for (int i = 0; i < 100 && !main.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(TermsAndPolicyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The ticket id was stored before the main screen finished, so it can open once the terms
        // are accepted.
        assertNotNull(router.getString("pending_ticket_id", null));
    }
}
