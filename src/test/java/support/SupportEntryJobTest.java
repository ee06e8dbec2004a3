package support;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.support4.SupportApi;

import de.blinkt.openvpn.activities.MainActivity;
import io.securevpn.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
        ActivityController<MainActivity> main = MainStarted.launch("variantA");
        MainActivity activity = main.get();
        TextView badge = activity.findViewById(R.id.v2SupportBadge);
        Waits.await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());

        activity.getSupportFragmentManager().findFragmentById(R.id.paywallOverlayHost)
                .requireView().findViewById(R.id.btnClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.v2SupportButton).performClick();
        Waits.await(() -> activity.getSupportFragmentManager().findFragmentByTag("SupportList") != null);
        main.pause().stop().destroy();
    }
}
