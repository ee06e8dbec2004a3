/*
 * Robolectric tests of MainActivity's Notifications tab, checked against the NotificationStore
 * singleton. setUp starts the BackendServer, initialises SessionManager2 and takes the store.
 * tearDown nulls the store's static instance, so the next getInstance call builds a new one. Each
 * test either seeds the store before openTab or writes to it while the tab is open. It then checks
 * the tab's RecyclerView, its empty-state view, or the stored items.
 */
package rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.engagement.EngagementNotifier;
import app.shared.NotificationStore;
import de.blinkt.openvpn.activities.MainActivity;
import de.blinkt.openvpn.fragments.NotificationFragment;
import de.blinkt.openvpn.models.NotificationItem;
import io.securevpn.android.R;
import session.SessionManager2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import start.MainStarted;
import start.Waits;
import stub.backend.BackendServer;

/** The inbox, the Notifications tab: new entries show while it is open; swipe, clear-all and mark-all-read. */
@RunWith(RobolectricTestRunner.class)
public class InboxJobsTest {

    private Application app;
    private NotificationStore store;
    private ActivityController<MainActivity> controller;
    /**
     * Assigned by openTab and read by the tests for its views and its dismissedIds set.
     */
    private NotificationFragment tab;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        BackendServer.start();
        SessionManager2.init(app);
        store = NotificationStore.getInstance(app);
    }

    @After
    public void tearDown() {
        // The guard keeps tearDown from throwing when a test fails before openTab assigns the
        // controller.
        if (controller != null) controller.pause().stop().destroy();
        // Without this reset, a later getInstance would hand the next test this test's store
        // object.
        NotificationStore.instance = null;
    }

    /**
     * Launches the main activity and navigates to the Notifications destination. It then finds the
     * fragment by its "notifications" tag and returns its list.
     */
    private RecyclerView openTab() throws Exception {
        controller = MainStarted.launch();
        controller.get().navigateTo(R.id.navigation_notifications);
        // Fragment transactions are committed through the main looper, so the tag lookup below
        // needs the looper idled first.
        shadowOf(Looper.getMainLooper()).idle();
        tab = (NotificationFragment) controller.get().getSupportFragmentManager().findFragmentByTag("notifications");
        return tab.requireView().findViewById(R.id.recyclerViewNotifications);
    }

    @Test
    public void anEngagementNotificationShowsWhileTheTabIsOpen() throws Exception {
        RecyclerView list = openTab();
        // Nothing is seeded in this test, so the adapter starts with zero items.
        assertEquals(0, list.getAdapter().getItemCount());
        EngagementNotifier.mirrorToInbox(app, "inactivity", "Still there?", "Your connection waits");
        // One mirrored entry is expected to raise the adapter count to two. As in the swipe test,
        // where two entries give three rows, the adapter count runs one above the number of
        // entries.
        Waits.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, tab.requireView().findViewById(R.id.emptyState).getVisibility());
    }

    @Test
    public void aSwipedEntryIsDeletedWhenItsUndoBarCloses() throws Exception {
        store.addNotification(new NotificationItem("n1", "Daily bonus", "Your bonus is waiting"));
        store.addNotification(new NotificationItem("n2", "Weekly recap", "Two hours protected"));
        RecyclerView list = openTab();
        // Robolectric performs no layout on its own, so each poll measures and lays the list out
        // at 480 by 800. It waits until three child rows exist: the two seeded entries plus the
        // extra row.
        Waits.await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            return list.getChildCount() == 3;
        });
        // The row at child index 2 is the one swiped. The id read at item index 1 is the one
        // expected to survive.
        View row = list.getChildAt(2);
        String kept = ((de.blinkt.openvpn.adapters.NotificationAdapter) list.getAdapter()).getItemAt(1).getId();
        // Every event uses the row's vertical middle, so the whole gesture stays on that row.
        float y = row.getTop() + row.getHeight() / 2f;
        // All events share this down time, which keeps them in one gesture.
        long down = SystemClock.uptimeMillis();
        // The swipe presses at x 400, then moves left in steps of 40 from 380 to 20, ten moves in
        // all. Event times run from down plus 40 to down plus 400 ms. The release comes at down
        // plus 420 ms at x 20, a leftward drag of 380 px.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 400, y, 0));
        for (int x = 380; x >= 20; x -= 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + 420 - x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 420, MotionEvent.ACTION_UP, 20, y, 0));
        // The row leaves the adapter at once, while the next line shows the store still holding
        // both entries.
        Waits.awaitWithClock(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, store.loadNotifications().size());
        // The undo bar times out: the entry leaves the store.
        Waits.awaitWithClock(() -> store.loadNotifications().size() == 1 && tab.dismissedIds.isEmpty());
        // Only the swiped entry went, so the survivor's id equals the one read before the swipe.
        assertEquals(kept, store.loadNotifications().get(0).getId());
    }

    @Test
    public void clearAllAsksThenEmptiesTheInbox() throws Exception {
        store.addNotification(new NotificationItem("n1", "Daily bonus", "Your bonus is waiting"));
        openTab();
        // The clear-all button only opens a confirmation dialog; the store is emptied after the
        // dialog's clear button is clicked.
        tab.requireView().findViewById(R.id.fabClearAll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnClear).performClick();
        // Idling runs the work posted by the confirmation before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(store.loadNotifications().isEmpty());
        assertEquals(View.VISIBLE, tab.requireView().findViewById(R.id.emptyState).getVisibility());
    }

    @Test
    public void theMenuMarksEveryEntryRead() throws Exception {
        store.addNotification(new NotificationItem("n1", "Daily bonus", "Your bonus is waiting"));
        store.addNotification(new NotificationItem("n2", "Weekly recap", "Two hours protected"));
        openTab();
        Toolbar toolbar = tab.requireView().findViewById(R.id.toolbar);
        // performIdentifierAction returns true only when the toolbar menu handled the
        // mark-all-read item.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_mark_all_read, 0));
        for (NotificationItem item : store.loadNotifications()) assertTrue(item.isRead());
    }
}
