package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.blinkt.openvpn.activities.MainActivity;
import de.blinkt.openvpn.activities.TermsAndPolicyActivity;
import de.blinkt.openvpn.activities.ValuePropFragment;
import de.blinkt.openvpn.activities.paywall.PaywallFragment;
import app.update.UpdateBadge;
import de.blinkt.openvpn.feature.home.HomeFragment;
import io.securevpn.android.R;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import session.SessionManager2;
import vpn.state.ConnectionStatus2;
import vpn.state.VpnConnectionState;
import stub.backend.BackendServer;

/** The launcher activity routes the start and shows the home tab with its bottom tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Test
    public void aSignedOutStartAfterTheTermsShowsHomeUnderThePaywallOverlayAndTheTabsSwitch() throws Exception {
        BackendServer.start();
        SessionManager2.init(RuntimeEnvironment.getApplication());
        SessionManager2.current().logout();
        // The terms were accepted on an earlier start (TermsClickListener's flag).
        RuntimeEnvironment.getApplication().getSharedPreferences("page_state_prefs", 0).edit()
                .putBoolean("is_first_launch", false).commit();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainStarted.homeVariant("control");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        for (int i = 0; i < 100 && !activity.initialized; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Not signed in, so not paid: the main screen is built and the paywall overlay is shown over it.
        assertTrue(activity.initialized);
        assertFalse(activity.launchedToHome);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.paywallOverlayHost).getVisibility());
        // The overlay is the paywall, in its pre-sign-in form.
        Fragment overlay = activity.getSupportFragmentManager().findFragmentById(R.id.paywallOverlayHost);
        assertTrue(overlay instanceof PaywallFragment);
        assertTrue(overlay.requireArguments().getBoolean("pre_auth_mode"));
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag("home");
        assertTrue(home instanceof HomeFragment && home.isVisible());
        assertEquals("Disconnected", ((TextView) activity.findViewById(R.id.tvConnectionStatus)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutUnprotected).getVisibility());

        // Closing the paywall takes the overlay away and leaves the home.
        overlay.requireView().findViewById(R.id.btnClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isColdStartPaywallShown());
        assertEquals(View.GONE, activity.findViewById(R.id.paywallOverlayHost).getVisibility());
        assertTrue(home.isVisible());

        // The home follows the connection state: a connection to Tokyo shows its country and city.
        VpnConnectionState.update("7", "7", "Japan-Tokyo", "JP", ConnectionStatus2.CONNECTED, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Japan", ((TextView) activity.findViewById(R.id.tvConnectedCountry)).getText().toString());
        assertEquals("Tokyo", ((TextView) activity.findViewById(R.id.tvConnectedServer)).getText().toString());
        VpnConnectionState.reset();

        // Switching to the profile tab hides home, the profile slides in from the right (TransitionRunnable); back returns to home.
        activity.switchTab(4, true);
        assertEquals(4, activity.selectedTab);
        assertTrue(home.isHidden());
        View profile = activity.getSupportFragmentManager().findFragmentByTag("profile").requireView();
        float entered = 0;
        for (int i = 0; i < 20 && entered == 0; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask(); // the tasks that the switch posted, one by one
            entered = profile.getTranslationX();
        }
        assertTrue(entered > 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0f, profile.getTranslationX(), 0f);
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(0, activity.selectedTab);
        assertTrue(home.isVisible());
    }

    @Test
    public void aFreshInstallStartsOnTheTermsAndAcceptingThemRoutesTheStartAgain() throws Exception {
        BackendServer.start();
        SessionManager2.init(RuntimeEnvironment.getApplication());
        SessionManager2.current().logout();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainStarted.homeVariant("control");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(TermsAndPolicyActivity.class.getName(), terms.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        TermsAndPolicyActivity termsScreen = Robolectric.buildActivity(TermsAndPolicyActivity.class, terms).setup().get();
        // Back before accepting sends the app to the background and leaves the terms on screen.
        termsScreen.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(termsScreen.isFinishing());
        termsScreen.findViewById(R.id.btnAccept).performClick();
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("page_state_prefs", 0)
                .getBoolean("is_first_launch", true));
        Intent next = shadowOf(termsScreen).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(termsScreen.isFinishing());
    }

    /**
     * The start refreshes the update badge: an update that the notifier found before it is put up
     * to show on the profile tab.
     */
    @Test
    public void theStartPutsUpTheBadgeOfAnUpdateFoundBefore() throws Exception {
        BackendServer.start();
        SessionManager2.init(RuntimeEnvironment.getApplication());
        SessionManager2.current().logout();
        // No badge is up from an earlier start in this process.
        UpdateBadge.badgeVisibleState.setValue(Boolean.FALSE);
        UpdateBadge.pendingBadgeCode = 0;
        RuntimeEnvironment.getApplication().getSharedPreferences("page_state_prefs", 0).edit()
                .putBoolean("is_first_launch", false).commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("app_update_notifier_prefs", 0).edit()
                .putInt("available_version_code", 7).commit();
        // The version that the badge goes up for, seen as it goes up (the main looper's collectors,
        // of this start and of any other still in the process, may take it down again at once).
        java.util.concurrent.atomic.AtomicInteger shown = new java.util.concurrent.atomic.AtomicInteger();
        kotlinx.coroutines.CoroutineScope watch = kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(
                kotlinx.coroutines.Dispatchers.getUnconfined());
        kotlinx.coroutines.flow.FlowKt.launchIn(kotlinx.coroutines.flow.FlowKt.onEach(UpdateBadge.badgeVisibleFlow,
                (visible, c) -> {
                    if (Boolean.TRUE.equals(visible)) shown.set(UpdateBadge.pendingBadgeCode);
                    return kotlin.Unit.INSTANCE;
                }), watch);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        org.robolectric.android.controller.ActivityController<MainActivity> main =
                Robolectric.buildActivity(MainActivity.class, launch).setup();
        for (int i = 0; i < 200 && shown.get() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        kotlinx.coroutines.CoroutineScopeKt.cancel(watch, null);
        assertEquals(7, shown.get());
        main.pause().stop().destroy();
    }

    /**
     * With Remote Config's onboarding_v2_enabled on, a signed-out first start shows the value
     * proposition over the home in place of the paywall; its "Get Protected" puts the cold-start
     * paywall up in its place.
     */
    @Test
    public void withTheOnboardingFlagASignedOutStartShowsTheValuePropositionWhoseButtonOpensThePaywall() throws Exception {
        BackendServer.start();
        SessionManager2.init(RuntimeEnvironment.getApplication());
        SessionManager2.current().logout();
        RuntimeEnvironment.getApplication().getSharedPreferences("page_state_prefs", 0).edit()
                .putBoolean("is_first_launch", false).commit();
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            FirebaseApp.initializeApp(RuntimeEnvironment.getApplication(), new FirebaseOptions.Builder()
                    .setApplicationId("1:1:android:1").setProjectId("stand-in").setApiKey("stand-in").build());
        }
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        settle(config.setDefaultsAsync(java.util.Collections.singletonMap("onboarding_v2_enabled", true)));
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            org.robolectric.android.controller.ActivityController<MainActivity> main =
                    Robolectric.buildActivity(MainActivity.class, launch).setup();
            MainActivity activity = main.get();
            for (int i = 0; i < 100 && !activity.initialized; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            Fragment overlay = activity.getSupportFragmentManager().findFragmentById(R.id.paywallOverlayHost);
            assertTrue(overlay instanceof ValuePropFragment);
            overlay.requireView().findViewById(R.id.btnGetProtected).performClick();
            Fragment paywall = activity.getSupportFragmentManager().findFragmentById(R.id.paywallOverlayHost);
            assertTrue(paywall instanceof PaywallFragment);
            assertTrue(paywall.requireArguments().getBoolean("pre_auth_mode"));
            main.pause().stop().destroy();
        } finally {
            settle(config.setDefaultsAsync(java.util.Collections.emptyMap()));
        }
    }

    /** Waits for a Firebase task that runs on its own executor. */
    private static void settle(Task<?> task) throws Exception {
        for (int i = 0; i < 250 && !task.isComplete(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(task.isSuccessful());
    }
}
