/*
 * Drives the profile's help centre, starting from a launcher start, into the support ticket list
 * and the account row. shows searches a view tree depth first for a visible TextView with exactly
 * the given text. position finds a ticket's adapter index, or -1 when it is absent. The tests wait
 * on position before scrolling to a row and reading it. openHelpCentre marks the app as past its
 * first launch, builds the main activity and waits for it to initialize. It then switches to tab 4
 * and clicks the help centre button, returning the profile fragment, whose child container later
 * holds the help and list screens. Each test ends by switching back to tab 0.
 */
package support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.Waits.await;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import account2.AccountDeletionStore;
import app.support.list.SupportListViewHolder;
import app.support4.SupportApi;
import app.support5.TicketRow;
import de.blinkt.openvpn.activities.MainActivity;
import de.blinkt.openvpn.activities.RestoreAccountActivity;
import de.blinkt.openvpn.feature.support.api.dto.TicketEnvelopeDto;
import de.blinkt.openvpn.feature.support.ui.list.SupportListAdapter;
import de.blinkt.openvpn.feature.support.ui.list.SupportListFragment;
import io.securevpn.android.R;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Response;

import stub.backend.BackendServer;
import stub.backend.SupportRoutes;

/**
 * From the start, the profile's help centre opens the support tickets, which list
 * what the backend holds; a ticket deleted there is gone from the backend. Its account row offers a
 * signed-out user the restore of a deleted account while the deletion is pending.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportScreensTest {

    /**
     * Only the TextView's own visibility is checked, so a visible TextView inside a hidden parent
     * still counts as shown.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Null rows are skipped, and -1 means the ticket is not listed, which the wait after deletion
     * relies on.
     */
    private static int position(SupportListAdapter adapter, String ticketId) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            TicketRow row = adapter.getRowAt(i);
            if (row != null && ticketId.equals(row.ticketId)) return i;
        }
        return -1;
    }

    /** Starts the app from its launcher and opens the profile's help centre; returns the profile. */
    private static Fragment openHelpCentre(Context context) throws InterruptedException {
        // The flag is committed before the activity is built, so this launch does not take its
        // first-launch path.
        context.getSharedPreferences("page_state_prefs", 0).edit().putBoolean("is_first_launch", false).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        await(() -> activity.initialized);
        // Index 4 leads to the fragment tagged profile, which is looked up right after idling.
        activity.switchTab(4, true);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment profile = activity.getSupportFragmentManager().findFragmentByTag("profile");
        profile.requireView().findViewById(R.id.btnHelpCenter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return profile;
    }

    @Test
    public void theHelpCentreOpensTheTicketListWithTheBackendsTickets() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SupportApi api = Tickets.api();
        String text = "Streaming stalls every evening";
        // The returned id is the one the list is later searched for and deleted by.
        String id = Tickets.create(api, text);
        Fragment profile = openHelpCentre(context);
        View help = profile.getChildFragmentManager().findFragmentById(R.id.fragmentContainer).requireView();
        // The contact button's label sits in its first child, compared with help_contact_support.
        assertEquals(context.getString(R.string.help_contact_support),
                ((TextView) ((ViewGroup) help.findViewById(R.id.btnContactSupport)).getChildAt(0)).getText().toString());
        help.findViewById(R.id.btnContactSupport).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // After the click, the same container's fragment is expected to be the ticket list.
        Fragment list = profile.getChildFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(list instanceof SupportListFragment);
        RecyclerView recycler = list.requireView().findViewById(R.id.supportListRecycler);
        // The ticket's row shows its latest message, the team's answer, as replied and unread.
        SupportListAdapter adapter = (SupportListAdapter) recycler.getAdapter();
        // The row is awaited before scrolling, and position is recomputed at each use because the
        // adapter's contents may change between calls.
        await(() -> position(adapter, id) >= 0);
        recycler.scrollToPosition(position(adapter, id));
        shadowOf(Looper.getMainLooper()).idle();
        // findViewHolderForAdapterPosition gives null for a row not laid out, so the scroll and
        // idle above come first.
        View row = recycler.findViewHolderForAdapterPosition(position(adapter, id)).itemView;
        assertTrue(shows(row, SupportRoutes.REPLY));
        assertTrue(shows(row, context.getString(R.string.support_list_state_replied)));
        assertEquals(View.VISIBLE, recycler.getVisibility());

        // Deleting it from the row's accessibility action asks first; confirmed, the backend drops
        // it and the list no longer shows it.
        assertTrue(row.performAccessibilityAction(((SupportListViewHolder) recycler.findViewHolderForAdapterPosition(position(adapter, id))).boundPosition, null));
        // Idling shows the confirmation dialog, and its positive button confirms the deletion.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.vmpDialogPositive).performClick();
        await(() -> position(adapter, id) < 0);
        assertEquals(context.getString(R.string.support_list_delete_done),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.vmpToastMessage)).getText().toString());
        // Asking the backend directly and getting 404 shows the deletion reached the server, not
        // only the list.
        Response<TicketEnvelopeDto> gone = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> api.getTicket(id, c));
        assertEquals(404, gone.code());
        // Its activity stays in the process: off the profile tab it marks no shown update badge seen.
        ((MainActivity) profile.requireActivity()).switchTab(0, false);
    }

    @Test
    public void swipingATicketsRowAsksToDeleteIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String id = Tickets.create(Tickets.api(), "Swiped away");
        Fragment profile = openHelpCentre(context);
        profile.getChildFragmentManager().findFragmentById(R.id.fragmentContainer).requireView()
                .findViewById(R.id.btnContactSupport).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment list = profile.getChildFragmentManager().findFragmentById(R.id.fragmentContainer);
        RecyclerView recycler = list.requireView().findViewById(R.id.supportListRecycler);
        SupportListAdapter adapter = (SupportListAdapter) recycler.getAdapter();
        await(() -> position(adapter, id) >= 0);
        recycler.scrollToPosition(position(adapter, id));
        shadowOf(Looper.getMainLooper()).idle();
        View row = recycler.findViewHolderForAdapterPosition(position(adapter, id)).itemView;

        // A finger drags the row from its right edge past the list's middle to the left and lifts.
        float y = row.getTop() + row.getHeight() / 2f;
        // The drag starts 5 px inside the list's right edge, at the row's vertical centre.
        float x = recycler.getWidth() - 5f;
        long t = SystemClock.uptimeMillis();
        recycler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 20 ms apart each shift left by a twelfth of the width; for a 1200 px list the
        // finger goes from 1195 to 195, past the middle.
        for (int step = 1; step <= 10; step++) {
            recycler.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE, x - step * recycler.getWidth() / 12f, y, 0));
        }
        // UP lands where the last MOVE ended, 400 ms after DOWN; a second of looper time then lets
        // the swipe settle and the dialog appear.
        recycler.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x - 10 * recycler.getWidth() / 12f, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The dialog is only checked for its delete title and is not confirmed, so the ticket is
        // not deleted.
        assertNotNull(ShadowDialog.getLatestDialog());
        assertEquals(context.getString(R.string.support_list_delete_title),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.vmpDialogTitle)).getText().toString());
        ((MainActivity) profile.requireActivity()).switchTab(0, false);
    }

    @Test
    public void aSignedOutUserWithAPendingDeletionIsOfferedItsRestoreWithTheDaysLeft() throws Exception {
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // 36 hours left count as 2 days, the final week's wording.
        long now = System.currentTimeMillis();
        // The email is recorded with mixed case and a trailing space, and the restore intent below
        // is expected to carry it lowercased and trimmed.
        AccountDeletionStore.recordDeletion(app, "Gone@Mail.example ", now, now + TimeUnit.HOURS.toMillis(36));
        Fragment profile = openHelpCentre(app);
        View help = profile.getChildFragmentManager().findFragmentById(R.id.fragmentContainer).requireView();

        // With a deletion pending, the account row shows the recover title and the days-left
        // plural for 2.
        assertEquals(View.VISIBLE, help.findViewById(R.id.btnDeleteAccount).getVisibility());
        assertEquals(app.getString(R.string.account_recover_row), ((TextView) help.findViewById(R.id.tvAccountRowTitle)).getText().toString());
        assertEquals(app.getResources().getQuantityString(R.plurals.account_recover_days_left, 2, 2),
                ((TextView) help.findViewById(R.id.tvAccountRowDays)).getText().toString());

        help.findViewById(R.id.btnDeleteAccount).performClick();
        // Robolectric records the intent the click started instead of launching it, and
        // getNextStartedActivity returns that intent.
        Intent restore = shadowOf(app).getNextStartedActivity();
        assertEquals(RestoreAccountActivity.class.getName(), restore.getComponent().getClassName());
        assertEquals("gone@mail.example", restore.getStringExtra("extra_restore_email"));
        // Its activity stays in the process: off the profile tab it marks no shown update badge seen.
        ((MainActivity) profile.requireActivity()).switchTab(0, false);
    }
}
