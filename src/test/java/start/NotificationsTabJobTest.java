/*
 * A Robolectric test that puts one notification into the process-wide NotificationStore, launches
 * MainActivity with the control home, switches to the Notifications tab and checks the tab's list
 * adapter. The adapter should hold a day header followed by that notification's row. The store's
 * static instance is cleared before and after the test so that entries from other tests do not
 * change the item count.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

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

import stub.backend.BackendServer;

/** The Notifications tab: an entry in NotificationStore shows as a row under its day's header. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTabJobTest {

    /** The store is the process's: what an earlier test (an engagement notice's mirror) left goes first. */
    @Before
    @After
    public void storeMadeAnew() {
        NotificationStore.instance = null;
    }

    @Test
    public void aStoredNotificationShowsInTheNotificationsTab() throws Exception {
        BackendServer.start();
        SessionManager2.init(RuntimeEnvironment.getApplication());
        // The entry is stored before the launch, so it is already there when the tab first shows.
        NotificationStore.getInstance(RuntimeEnvironment.getApplication())
                .addNotification(new NotificationItem("n1", "Daily bonus", "Your bonus is waiting"));
        ActivityController<MainActivity> controller = MainStarted.launch();
        MainActivity activity = controller.get();
        activity.navigateTo(R.id.navigation_notifications);
        // navigateTo's fragment change runs on the main looper; idling lets it commit before the
        // lookup by the "notifications" tag.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tab = activity.getSupportFragmentManager().findFragmentByTag("notifications");
        assertTrue(tab instanceof NotificationFragment && tab.isVisible());

        RecyclerView list = tab.requireView().findViewById(R.id.recyclerViewNotifications);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Two items are expected: position 0 is the header for today's group and position 1 is the
        // stored notification.
        assertEquals(2, adapter.getItemCount());
        // Holders are created and bound directly through the adapter, so the check does not depend
        // on which rows the RecyclerView has laid out.
        RecyclerView.ViewHolder header = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(header, 0);
        assertEquals(activity.getString(R.string.notif_group_today),
                ((TextView) header.itemView.findViewById(R.id.tvGroupHeader)).getText().toString());
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(row, 1);
        assertEquals("Daily bonus",
                ((TextView) row.itemView.findViewById(R.id.tvNotificationTitle)).getText().toString());
        // The activity's lifecycle is ended here so that it does not carry over into the next
        // test.
        controller.pause().stop().destroy();
    }
}
