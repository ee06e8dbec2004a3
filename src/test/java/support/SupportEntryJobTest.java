package support;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.support4.SupportApi;

import de.blinkt.openvpn.activities.MainActivity;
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
        int unread = answered.body().getUnread();
        ActivityController<MainActivity> main = MainStarted.launch("variantA");
        MainActivity activity = main.get();
        TextView badge = activity.findViewById(R.id.v2SupportBadge);
        String shown = unread > 99 ? activity.getString(R.string.support_entry_badge_cap) : String.valueOf(unread);
        Waits.await(() -> shown.contentEquals(badge.getText()));
        assertEquals(View.VISIBLE, badge.getVisibility());

        activity.getSupportFragmentManager().findFragmentById(R.id.paywallOverlayHost)
                .requireView().findViewById(R.id.btnClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.v2SupportButton).performClick();
        Waits.await(() -> activity.getSupportFragmentManager().findFragmentByTag("SupportList") != null);
        main.pause().stop().destroy();
    }
}
