package app.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import de.blinkt.openvpn.activities.DnsSettingsActivity;
import de.blinkt.openvpn.activities.MainActivity;
import de.blinkt.openvpn.activities.SplitTunnelSettingsActivity;
import de.blinkt.openvpn.fragments.TermsActivity;
import de.blinkt.openvpn.fragments.TermsFragment;
import de.blinkt.openvpn.fragments.WebViewFragment;
import io.securevpn.android.R;

import killswitch.KillSwitchController;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stub.backend.BackendServer;
import start.MainStarted;

/**
 * From the start: the profile's settings open the split-tunnel and DNS screens,
 * the terms pages, and switch the kill switch on.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenJobsTest {

    @Test
    public void theProfilesSettingsOpenTheSplitTunnelDnsAndTermsScreensAndSwitchTheKillSwitch() throws Exception {
        BackendServer.start();
        Context context = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> main = MainStarted.launch();
        MainActivity activity = main.get();
        activity.switchTab(4, true);
        shadowOf(Looper.getMainLooper()).idle();
        View profile = activity.getSupportFragmentManager().findFragmentByTag("profile").requireView();
        profile.findViewById(R.id.btnSettings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(activity);
        while (shadow.getNextStartedActivity() != null) {
            // what the start opened before
        }

        activity.findViewById(R.id.btnSplitTunneling).performClick();
        assertEquals(SplitTunnelSettingsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btnDns).performClick();
        assertEquals(DnsSettingsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // The terms row opens the terms pages; each opens in a web view, and back returns to the list and closes it.
        activity.findViewById(R.id.btnTerms).performClick();
        Intent termsIntent = shadow.getNextStartedActivity();
        assertEquals(TermsActivity.class.getName(), termsIntent.getComponent().getClassName());
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class, termsIntent).setup().get();
        terms.findViewById(R.id.btnTermsOfService).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebViewFragment page = (WebViewFragment) terms.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals("https://www.vendor.example/terms-of-service", shadowOf(page.webView).getLastLoadedUrl());
        page.requireView().findViewById(R.id.btnBack).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(terms.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof TermsFragment);
        terms.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(terms.isFinishing());

        // The kill-switch row switches on the kill switch that the controller follows.
        KillSwitchController.appContext = context;
        assertFalse(KillSwitchController.isEnabled());
        activity.findViewById(R.id.btnKillSwitch).performClick();
        assertTrue(KillSwitchController.isEnabled());
        KillSwitchController.appContext = null;
        // Its tab stays on the profile, which marks a shown update badge seen: it goes with the test.
        main.pause().stop().destroy();
    }
}
