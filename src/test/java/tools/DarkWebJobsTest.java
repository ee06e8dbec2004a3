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
import de.blinkt.openvpn.activities.PaywallActivity;
import de.blinkt.openvpn.feature.ixrolix.model.Breach;
import de.blinkt.openvpn.feature.ixrolix.model.LeakageData;
import de.blinkt.openvpn.fragments.ActiveVpnConnectionFragment;
import de.blinkt.openvpn.fragments.AddEmailBottomSheet;
import de.blinkt.openvpn.fragments.AutoConnectToVPNFragment;
import de.blinkt.openvpn.fragments.CheckForUpdateFragment;
import de.blinkt.openvpn.fragments.IxroLixFragment;
import de.blinkt.openvpn.fragments.IxroLixMonitoringFragment;
import de.blinkt.openvpn.fragments.SecurityScoreFragment;
import de.blinkt.openvpn.utils.update.AppUpdateActivity;
import io.securevpn.android.R;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stub.backend.BackendServer;
import stub.backend.Store;
import stub.backend.ToolsRoutes;
import paywall.FreshPremiumStatus;
import start.MainStarted;

/**
 * The profile's dark-web row monitors the account's address and an added one, verified by
 * its mailed code; the security score row counts the monitoring.
 */
@RunWith(RobolectricTestRunner.class)
public class DarkWebJobsTest {

    /**
     * Builds a breach whose texts derive from the name, e.g. "Shopsite" gives the title "Shopsite
     * leak" and the domain "shopsite.example"; the other fields are the same for every breach.
     */
    private static Breach breach(String name) {
        return new Breach(name, name + " leak", name.toLowerCase() + ".example", "2024-03-01", "2024-04-01T00:00:00Z",
                "2024-04-01T00:00:00Z", 1200L, "Passwords of <b>" + name + "</b>", Arrays.asList("Email addresses", "Passwords"),
                true, false, false, false, false, "", false);
    }

    /**
     * Matches the address case-insensitively and returns null while it is not yet listed, so the
     * result can serve directly as an await condition.
     */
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
        // The account's address is in one breach and the friend's in two (Shopsite and Forum),
        // which the later counts 1, 2 and 3 rely on.
        ToolsRoutes.publishBreach(breach("Shopsite"), email, friend);
        ToolsRoutes.publishBreach(breach("Forum"), friend);

        ActivityController<MainActivity> controller = MainStarted.launch();
        MainActivity activity = controller.get();
        // After switching to the tab at index 4, the fragment tagged "profile" is looked up in the
        // activity's manager; the screens it opens live in its child manager.
        activity.switchTab(4, false);
        Fragment profile = activity.getSupportFragmentManager().findFragmentByTag("profile");
        profile.requireView().findViewById(R.id.cardIxroLix).performClick();
        FragmentManager sub = profile.getChildFragmentManager();
        await(() -> sub.findFragmentById(R.id.fragmentContainer) instanceof IxroLixFragment);
        IxroLixFragment screen = (IxroLixFragment) sub.findFragmentById(R.id.fragmentContainer);

        // Switching monitoring on checks the account's own address at once (no code to confirm).
        screen.getSwitchIxroLix().setChecked(true);
        // Switching on starts an asynchronous check, so the row is awaited before its count is
        // read.
        await(() -> findings(screen, email) != null);
        assertEquals(1, findings(screen, email).getTotal_breaches());

        // An added address gets its code by mail; once verified its breaches are listed too.
        screen.getBtnAddEmail().performClick();
        // Idling the main looper lets the sheet's show transaction commit, so that the lookup by
        // tag below finds it.
        shadowOf(Looper.getMainLooper()).idle();
        AddEmailBottomSheet sheet = (AddEmailBottomSheet) sub.findFragmentByTag("AddEmailBottomSheet");
        ((TextView) sheet.requireView().findViewById(R.id.etEmail)).setText(friend);
        sheet.requireView().findViewById(R.id.btnRequestOtp).performClick();
        await(() -> sheet.requireView().findViewById(R.id.etOtp) != null);
        ((TextView) sheet.requireView().findViewById(R.id.etOtp)).setText("000000".equals(ToolsRoutes.darkWebCodes.get(friend)) ? "111111" : "000000");
        sheet.requireView().findViewById(R.id.btnVerifyOtp).performClick();
        // The verify button being enabled again marks the end of the rejected attempt; only after
        // that does the absence of the friend's row show the wrong code added nothing.
        await(() -> sheet.requireView().findViewById(R.id.btnVerifyOtp).isEnabled());
        assertEquals(null, findings(screen, friend));
        ((TextView) sheet.requireView().findViewById(R.id.etOtp)).setText(ToolsRoutes.darkWebCodes.get(friend));
        // The second attempt uses the mailed code itself, after which the friend's breaches
        // appear.
        sheet.requireView().findViewById(R.id.btnVerifyOtp).performClick();
        await(() -> findings(screen, friend) != null);
        assertEquals(2, findings(screen, friend).getTotal_breaches());

        // Both rows show; the card sums the breaches.
        assertEquals(2, screen.getLayoutEmailList().getChildCount());
        // The hero title uses the plural with the total over both rows: 1 for the account's
        // address plus 2 for the friend's gives 3.
        assertEquals(context.getString(R.string.dwm_hero_danger_title_many, 3), screen.getHeroTitle().getText().toString());
        assertEquals(View.VISIBLE, screen.getSectionEmails().getVisibility());

        // The security score counts the monitoring: with no VPN up, auto-connect off and this build the latest, 50.
        ToolsRoutes.publish(4, "4", 1, new byte[]{1}, null);
        // Going back from the monitoring screen brings the profile's own cards into view again, so
        // the score card can be clicked.
        sub.popBackStackImmediate();
        profile.requireView().findViewById(R.id.cardSecurityScore).performClick();
        await(() -> sub.findFragmentById(R.id.fragmentContainer) instanceof SecurityScoreFragment);
        View score = sub.findFragmentById(R.id.fragmentContainer).requireView();
        // Waits until the update row reads On, the state the expected 50% assumes, before the
        // title is read.
        await(() -> "On".equals(String.valueOf(score.findViewById(R.id.imgStatusUpdateApp).getContentDescription())));
        assertEquals("Your security score: 50%", ((TextView) score.findViewById(R.id.tvSecurityScoreTitle)).getText().toString());
        assertEquals("On", score.findViewById(R.id.imgStatusIxroLixMonitor).getContentDescription().toString());
        assertEquals("Off", score.findViewById(R.id.imgStatusVpn).getContentDescription().toString());
        // Closed, so that its collectors do not act on what later tests do.
        controller.pause().stop().destroy();
    }

    /** An add sheet open across a restart closes: the re-created one has no list to add to. */
    @Test
    public void anAddSheetOpenAcrossARestartCloses() throws Exception {
        // Only a signed-up account is needed here; no breaches are published.
        SignedUp.account(BackendServer.start().store, RuntimeEnvironment.getApplication(), "dwm");
        ActivityController<MainActivity> controller = MainStarted.launch();
        controller.get().switchTab(4, false);
        Fragment profile = controller.get().getSupportFragmentManager().findFragmentByTag("profile");
        profile.requireView().findViewById(R.id.cardIxroLix).performClick();
        FragmentManager sub = profile.getChildFragmentManager();
        await(() -> sub.findFragmentById(R.id.fragmentContainer) instanceof IxroLixFragment);
        ((IxroLixFragment) sub.findFragmentById(R.id.fragmentContainer)).getBtnAddEmail().performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Recreating the activity restores the fragments; the restored profile's child manager
        // must no longer hold the sheet's tag.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment restored = controller.get().getSupportFragmentManager().findFragmentByTag("profile");
        assertEquals(null, restored.getChildFragmentManager().findFragmentByTag("AddEmailBottomSheet"));
        controller.pause().stop().destroy();
    }

    /** A check screen that a row of the score screen opened, once it shows. */
    private static Fragment openCheck(FragmentManager sub, View score, int row, String tag, Class<?> screen) throws InterruptedException {
        score.findViewById(row).performClick();
        // findFragmentByTag may still return null or a fragment without a view; isInstance is
        // false for null, so getView is only called on a found fragment, and requireView on the
        // returned fragment cannot throw.
        await(() -> screen.isInstance(sub.findFragmentByTag(tag)) && sub.findFragmentByTag(tag).getView() != null);
        return sub.findFragmentByTag(tag);
    }

    @Test
    public void eachScoreRowOpensItsChecksScreenWhoseButtonLeadsOnThroughItsGate() throws Exception {
        FreshPremiumStatus premium = new FreshPremiumStatus();
        // The premium status is taken before the account is signed up and restored at the end, so
        // that the auto-connect gate below sees an unpaid account.
        premium.take();
        SignedUp.account(BackendServer.start().store, RuntimeEnvironment.getApplication(), "score");
        ActivityController<MainActivity> controller = MainStarted.launch();
        MainActivity activity = controller.get();
        activity.switchTab(4, false);
        Fragment profile = activity.getSupportFragmentManager().findFragmentByTag("profile");
        FragmentManager sub = profile.getChildFragmentManager();
        profile.requireView().findViewById(R.id.cardSecurityScore).performClick();
        await(() -> sub.findFragmentById(R.id.fragmentContainer) instanceof SecurityScoreFragment);
        View score = sub.findFragmentById(R.id.fragmentContainer).requireView();
        ShadowActivity started = shadowOf(activity);
        // Clears the starts made during launch, so each getNextStartedActivity below returns the
        // activity that a check button started.
        started.clearNextStartedActivities();

        // The update check's screen opens the update screen.
        Fragment update = openCheck(sub, score, R.id.optionRowUpdateApp, "CheckForUpdate", CheckForUpdateFragment.class);
        update.requireView().findViewById(R.id.btnCheckAction).performClick();
        assertEquals(AppUpdateActivity.class.getName(), started.getNextStartedActivity().getComponent().getClassName());
        // Each check screen is popped before the next row is clicked, so that the score screen's
        // rows are shown again.
        sub.popBackStackImmediate();

        // The dark-web check's screen opens the monitoring screen for a signed-in user.
        Fragment darkWeb = openCheck(sub, score, R.id.optionRowIxroLixMonitor, "IxroLixMonitoring", IxroLixMonitoringFragment.class);
        darkWeb.requireView().findViewById(R.id.btnCheckAction).performClick();
        // The monitoring screen opens inside the check screen's own child manager, not in the
        // profile's.
        await(() -> darkWeb.getChildFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof IxroLixFragment);
        sub.popBackStackImmediate();

        // The auto-connect check's screen keeps the premium gate: an unpaid account gets the paywall, not the settings.
        Fragment autoConnect = openCheck(sub, score, R.id.optionRowAutoConnect, "AutoConnectToVPN", AutoConnectToVPNFragment.class);
        autoConnect.requireView().findViewById(R.id.btnCheckAction).performClick();
        // The paywall is started asynchronously, so its start is awaited before being read.
        await(() -> started.peekNextStartedActivity() != null);
        assertEquals(PaywallActivity.class.getName(), started.getNextStartedActivity().getComponent().getClassName());
        // No fragment in the check screen's container shows that the settings were not opened
        // behind the paywall.
        assertEquals(null, autoConnect.getChildFragmentManager().findFragmentById(R.id.fragmentContainer));
        sub.popBackStackImmediate();

        // The VPN check's screen closes the score and goes to the home tab, where the VPN is connected.
        Fragment vpn = openCheck(sub, score, R.id.optionRowVpn, "ActiveVpnConnection", ActiveVpnConnectionFragment.class);
        vpn.requireView().findViewById(R.id.btnCheckAction).performClick();
        // The VPN check is done once the home tab (index 0) is selected and the profile's back
        // stack is empty, i.e. the score screen was closed too.
        await(() -> activity.selectedTab == 0 && sub.getBackStackEntryCount() == 0);
        controller.pause().stop().destroy();
        premium.restore();
    }
}
