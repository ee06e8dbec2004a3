/*
 * Follows two support entry points in the main activity to the screen each one opens. The first
 * test signs out and writes a ticket. It then reads the unread count through the support API and
 * launches variant A. It waits for the badge to show that count, closes the paywall overlay, and
 * expects the support button to add a fragment tagged SupportList. The second test launches the
 * control variant and calls the server list's error display directly. It expects the contact
 * button to open a composer whose origin argument is SERVER_LIST_ERROR.
 */
package support;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.support4.SupportApi;

import de.blinkt.openvpn.activities.MainActivity;
import de.blinkt.openvpn.feature.home.HomeFragment;
import de.blinkt.openvpn.vpnservice.ui.CountryListFragment;
import de.blinkt.openvpn.feature.support.api.dto.UnreadDto;
import io.securevpn.android.R;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import retrofit2.Response;
import session.SessionManager2;
import start.MainStarted;
import start.Waits;

/** The variant-A home's support button: its badge counts the team's unread answers, a tap opens support. */
@RunWith(RobolectricTestRunner.class)
public class SupportEntryJobTest {

    @Test
    public void theHomesSupportButtonCountsTheUnreadAnswersAndOpensSupport() throws Exception {
        SupportApi api = Tickets.api();
        SessionManager2.init(RuntimeEnvironment.getApplication());
        SessionManager2.current().logout();
        Tickets.create(api, "The connection drops");
        // The team's answers that this install has not read (earlier tests' tickets of the same stand-in count too).
        Response<UnreadDto> answered = (Response<UnreadDto>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> api.getUnread(c));
        // body() is read without a success check, so an unsuccessful response, whose body Retrofit
        // leaves null, fails the test right here.
        int unread = answered.body().getUnread();
        ActivityController<MainActivity> main = MainStarted.launch("variantA");
        MainActivity activity = main.get();
        TextView badge = activity.findViewById(R.id.v2SupportBadge);
        // The expected text follows the badge's cap: 100 unread expect the cap string, 99 expect
        // "99", and 0 expects "0".
        String shown = unread > 99 ? activity.getString(R.string.support_entry_badge_cap) : String.valueOf(unread);
        Waits.await(() -> shown.contentEquals(badge.getText()));
        assertEquals(View.VISIBLE, badge.getVisibility());

        // This overlay is taken as present in variant A, unlike the control test, which closes it
        // only when it is found.
        activity.getSupportFragmentManager().findFragmentById(R.id.paywallOverlayHost)
                .requireView().findViewById(R.id.btnClose).performClick();
        // Idling lets the dismissal finish before the support button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.v2SupportButton).performClick();
        Waits.await(() -> activity.getSupportFragmentManager().findFragmentByTag("SupportList") != null);
        main.pause().stop().destroy();
    }

    /** The server list's failure offers contact support: a tap opens the composer, its origin the server list. */
    @Test
    public void theServerListsContactSupportOpensTheComposer() throws Exception {
        Tickets.api();
        ActivityController<MainActivity> main = MainStarted.launch("control");
        MainActivity activity = main.get();
        Fragment overlay = activity.getSupportFragmentManager().findFragmentById(R.id.paywallOverlayHost);
        if (overlay != null) overlay.requireView().findViewById(R.id.btnClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CountryListFragment list = (CountryListFragment) HomeFragment.instance.getChildFragmentManager()
                .findFragmentByTag("CountryListFragment");
        // The error comes from calling showError directly after going online, not from a failed
        // load.
        Tickets.online();
        list.showError("No servers available");
        View contact = list.requireView().findViewById(R.id.buttonContactSupport);
        assertEquals(View.VISIBLE, contact.getVisibility());
        contact.performClick();
        Waits.await(() -> activity.getSupportFragmentManager().findFragmentByTag("SupportComposer") != null);
        assertEquals("SERVER_LIST_ERROR", activity.getSupportFragmentManager().findFragmentByTag("SupportComposer")
                .requireArguments().getString("origin"));
        main.pause().stop().destroy();
    }
}
