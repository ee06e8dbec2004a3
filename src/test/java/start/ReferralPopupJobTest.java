package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import de.blinkt.openvpn.activities.MainActivity;
import de.blinkt.openvpn.feature.referral.PostPaywallReferralSignal;
import io.securevpn.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import session.SessionManager2;
import stub.backend.BackendServer;

/**
 * The post-paywall referral popup (MainActivity.tryShowReferralPopup on each resume): in the paid-only
 * access mode, the one that PaidModeResolver decides here, a paywall closed without a purchase marks no
 * signal, so the main screen comes back as the user left it.
 */
@RunWith(RobolectricTestRunner.class)
public class ReferralPopupJobTest {

    @Test
    public void aPaywallClosedWithoutAPurchaseLeavesTheMainScreenAsItWas() throws Exception {
        BackendServer.start();
        SessionManager2.init(RuntimeEnvironment.getApplication());
        SessionManager2.current().logout();
        ActivityController<MainActivity> main = MainStarted.launch("variantA");
        MainActivity activity = main.get();
        activity.getSupportFragmentManager().findFragmentById(R.id.paywallOverlayHost)
                .requireView().findViewById(R.id.btnClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PostPaywallReferralSignal.INSTANCE.isPending());

        activity.switchTab(4, false);
        main.pause().resume();
        long until = System.currentTimeMillis() + 1500;
        // A pending signal would show the popup over the home tab (runPaywallPopup selects it).
        Waits.settle(() -> activity.selectedTab == 0 || System.currentTimeMillis() > until);
        assertEquals(4, activity.selectedTab);
        main.pause().stop().destroy();
    }
}
