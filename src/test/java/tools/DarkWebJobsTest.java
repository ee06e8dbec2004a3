package tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static start.Waits.await;

import account.SignedUp;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import de.blinkt.openvpn.activities.MainActivity;
import de.blinkt.openvpn.feature.ixrolix.model.Breach;
import de.blinkt.openvpn.feature.ixrolix.model.LeakageData;
import de.blinkt.openvpn.fragments.AddEmailBottomSheet;
import de.blinkt.openvpn.fragments.IxroLixFragment;
import de.blinkt.openvpn.fragments.SecurityScoreFragment;
import io.securevpn.android.R;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.backend.BackendServer;
import stub.backend.Store;
import stub.backend.ToolsRoutes;
import start.MainStarted;

/**
 * Job 36: the profile's dark-web row monitors the account's address and an added one, verified by
 * its mailed code; the security score row counts the monitoring.
 */
@RunWith(RobolectricTestRunner.class)
public class DarkWebJobsTest {

    private static Breach breach(String name) {
        return new Breach(name, name + " leak", name.toLowerCase() + ".example", "2024-03-01", "2024-04-01T00:00:00Z",
                "2024-04-01T00:00:00Z", 1200L, "Passwords of <b>" + name + "</b>", Arrays.asList("Email addresses", "Passwords"),
                true, false, false, false, false, "", false);
    }

    private static LeakageData findings(IxroLixFragment screen, String email) {
        for (LeakageData data : screen.getMonitoredEmails()) {
            if (data.getEmail().equalsIgnoreCase(email)) {
                return data;
            }
        }
        return null;
    }

    @Test
    public void theAccountsAddressAndAnAddedOneShowTheirBreaches() throws Exception {
        Store store = BackendServer.start().store;
        Context context = RuntimeEnvironment.getApplication();
        String email = SignedUp.account(store, context, "dwm");
        String friend = "friend-" + Store.newId() + "@mail.example";
        ToolsRoutes.publishBreach(breach("Shopsite"), email, friend);
        ToolsRoutes.publishBreach(breach("Forum"), friend);

        ActivityController<MainActivity> controller = MainStarted.launch();
        MainActivity activity = controller.get();
        activity.switchTab(4, false);
        Fragment profile = activity.getSupportFragmentManager().findFragmentByTag("profile");
        profile.requireView().findViewById(R.id.cardIxroLix).performClick();
        FragmentManager sub = profile.getChildFragmentManager();
        await(() -> sub.findFragmentById(R.id.fragmentContainer) instanceof IxroLixFragment);
        IxroLixFragment screen = (IxroLixFragment) sub.findFragmentById(R.id.fragmentContainer);

        // Switching monitoring on checks the account's own address at once (no code to confirm).
        screen.getSwitchIxroLix().setChecked(true);
        await(() -> findings(screen, email) != null);
        assertEquals(1, findings(screen, email).getTotal_breaches());

        // An added address gets its code by mail; once verified its breaches are listed too.
        screen.getBtnAddEmail().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AddEmailBottomSheet sheet = (AddEmailBottomSheet) sub.findFragmentByTag("AddEmailBottomSheet");
        ((TextView) sheet.requireView().findViewById(R.id.etEmail)).setText(friend);
        sheet.requireView().findViewById(R.id.btnRequestOtp).performClick();
        await(() -> sheet.requireView().findViewById(R.id.etOtp) != null);
        ((TextView) sheet.requireView().findViewById(R.id.etOtp)).setText("000000".equals(ToolsRoutes.darkWebCodes.get(friend)) ? "111111" : "000000");
        sheet.requireView().findViewById(R.id.btnVerifyOtp).performClick();
        await(() -> sheet.requireView().findViewById(R.id.btnVerifyOtp).isEnabled());
        assertEquals(null, findings(screen, friend));
        ((TextView) sheet.requireView().findViewById(R.id.etOtp)).setText(ToolsRoutes.darkWebCodes.get(friend));
        sheet.requireView().findViewById(R.id.btnVerifyOtp).performClick();
        await(() -> findings(screen, friend) != null);
        assertEquals(2, findings(screen, friend).getTotal_breaches());

        // Both rows show; the card sums the breaches.
        assertEquals(2, screen.getLayoutEmailList().getChildCount());
        assertEquals(context.getString(R.string.dwm_hero_danger_title_many, 3), screen.getHeroTitle().getText().toString());
        assertEquals(View.VISIBLE, screen.getSectionEmails().getVisibility());

        // The security score counts the monitoring: with no VPN up, auto-connect off and this build the latest, 50.
        ToolsRoutes.publish(4, "4", 1, new byte[]{1}, null);
        sub.popBackStackImmediate();
        profile.requireView().findViewById(R.id.cardSecurityScore).performClick();
        await(() -> sub.findFragmentById(R.id.fragmentContainer) instanceof SecurityScoreFragment);
        View score = sub.findFragmentById(R.id.fragmentContainer).requireView();
        await(() -> "On".equals(String.valueOf(score.findViewById(R.id.imgStatusUpdateApp).getContentDescription())));
        assertEquals("Your security score: 50%", ((TextView) score.findViewById(R.id.tvSecurityScoreTitle)).getText().toString());
        assertEquals("On", score.findViewById(R.id.imgStatusIxroLixMonitor).getContentDescription().toString());
        assertEquals("Off", score.findViewById(R.id.imgStatusVpn).getContentDescription().toString());
        // Closed, so that its collectors do not act on what later tests do.
        controller.pause().stop().destroy();
    }
}
