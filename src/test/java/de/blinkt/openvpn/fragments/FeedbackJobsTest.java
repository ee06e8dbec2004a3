/*
 * Tests the suggest-feature and report-issue forms, which pass their text to a mail app as an
 * ACTION_SENDTO mailto intent. Two tests reach the forms through MainActivity's profile tab and
 * help centre, backed by a running backend. The third hosts the suggest form alone in a plain
 * FragmentActivity. Each test reads the composed body back out of the mailto URI and checks which
 * of the form's views is shown afterwards.
 */
package de.blinkt.openvpn.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Insets;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.inputmethod.InputMethodManager;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import de.blinkt.openvpn.activities.MainActivity;
import de.blinkt.openvpn.databinding.FragmentReportIssueBinding;
import io.securevpn.android.R;

import de.blinkt.openvpn.databinding.FragmentSuggestFeatureBinding;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendServer;
import vpn.TunnelHost;
import vpn.state.ConnectionStatus2;
import vpn.state.VpnConnectionState;

/** Suggest a feature and report an issue, handed to the mail app as mailto: messages. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobsTest {

    /**
     * commitNow runs the transaction at once, so the fragment has its view and binding when it is
     * returned.
     */
    private static SuggestFeatureFragment open(FragmentActivity host) {
        SuggestFeatureFragment fragment = new SuggestFeatureFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** The profile tab's help centre, and the form that its row opens. */
    private static Fragment openFromHelpCentre(MainActivity activity, int row) {
        // Tab 4 shows the fragment tagged "profile". The looper is idled after each step so the
        // fragment transactions have run before the next lookup.
        activity.switchTab(4, true);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment profile = activity.getSupportFragmentManager().findFragmentByTag("profile");
        profile.requireView().findViewById(R.id.btnHelpCenter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The help centre is shown in the profile's child container, and the row's click replaces
        // it with the form, so the same container is read again for the result.
        Fragment help = profile.getChildFragmentManager().findFragmentById(R.id.fragmentContainer);
        help.requireView().findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return profile.getChildFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    @Test
    public void theHelpCentreSendsASuggestionToTheMailAppAndNotABlankOne() throws Exception {
        BackendServer.start();
        org.robolectric.android.controller.ActivityController<MainActivity> main = start.MainStarted.launch();
        MainActivity activity = main.get();
        activity.findViewById(R.id.btnClose).performClick(); // the start's paywall overlay is dismissed
        SuggestFeatureFragment suggest = (SuggestFeatureFragment) openFromHelpCentre(activity, R.id.btnSuggestFeature);
        FragmentSuggestFeatureBinding form = suggest.binding;

        // A keyboard as tall as the window pads the form's bottom by the part that it covers (AssortedHelpers.K),
        // and its going gives the form its own padding back.
        View page = suggest.requireView();
        // The form's own bottom padding, recorded before any keyboard insets are applied.
        int base = page.getPaddingBottom();
        // An ime inset as tall as the root view simulates a keyboard covering the whole window.
        page.dispatchWindowInsetsAnimationProgress(new WindowInsets.Builder().setInsets(WindowInsets.Type.ime(),
                Insets.of(0, 0, 0, page.getRootView().getHeight())).build(), Collections.emptyList());
        assertTrue(page.getPaddingBottom() > base);
        page.dispatchWindowInsetsAnimationProgress(new WindowInsets.Builder().build(), Collections.emptyList());
        // Empty insets mean the keyboard has gone, so the original padding must be back.
        assertEquals(base, page.getPaddingBottom());
        // A tap beside the fields (not a drag) hides the keyboard (AssortedHelpers.A's TapToHideKeyboardListener).
        InputMethodManager keyboard = activity.getSystemService(InputMethodManager.class);
        keyboard.showSoftInput(form.etFeatureSuggestion, 0);
        // Down and up 50 ms apart and 1 px apart near the top-right corner, outside the fields, so
        // the gesture counts as a tap rather than a drag.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, page.getWidth() - 2, 2, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, page.getWidth() - 3, 2, 0));
        assertFalse(shadowOf(keyboard).isSoftInputVisible());

        // Text made only of spaces is refused: no intent is started and the form stays shown.
        form.etFeatureSuggestion.setText("   ");
        form.btnSubmit.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.VISIBLE, form.formScroll.getVisibility());

        form.etFeatureSuggestion.setText(" Dark mode ");
        form.btnSubmit.performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        Uri uri = mail.getData();
        assertEquals("mailto", uri.getScheme());
        // The body follows "&body="; adding 6 skips exactly those six characters before decoding.
        String body = Uri.decode(uri.toString().substring(uri.toString().indexOf("&body=") + 6));
        // The suggestion is trimmed before it goes into the body.
        assertTrue(body, body.startsWith("Suggestion:\nDark mode\n\n--- Sent with this suggestion ---\nApp: 1.1.0"));
        // After the hand-off, the form is swapped for the hand-off view.
        assertEquals(View.GONE, form.formScroll.getVisibility());
        assertEquals(View.VISIBLE, form.handoffScroll.getVisibility());
        main.pause().stop().destroy();
    }

    @Test
    public void withoutAMailAppTheFormShowsItsBanner() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // checkActivities(true) makes startActivity fail when no activity resolves the intent,
        // which simulates a device without a mail app.
        shadowOf(host.getApplication()).checkActivities(true);
        FragmentSuggestFeatureBinding form = open(host).binding;

        form.etFeatureSuggestion.setText("Dark mode");
        form.btnSubmit.performClick();
        assertEquals(View.VISIBLE, form.noEmailBanner.getVisibility());
        // Without a mail app, the banner appears and the form stays, so nothing typed is lost.
        assertEquals(View.VISIBLE, form.formScroll.getVisibility());
    }

    @Test
    public void theHelpCentreReportsAWebsiteIssueAndRefusesOneWithoutAnAddress() throws Exception {
        BackendServer.start();
        TunnelHost host = new TunnelHost(RuntimeEnvironment.getApplication());
        RuntimeEnvironment.getApplication().getSharedPreferences("page_state_prefs", 0).edit().putBoolean("is_first_launch", false).commit();
        start.MainStarted.homeVariant("control"); // the control home, whose quick connect it uses
        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        MainActivity activity = main.get();
        // Polls at most 200 times, 25 ms of looper time each (5 seconds in all), until the
        // activity reports it is initialized.
        for (int i = 0; i < 200 && !activity.initialized; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
        }
        // Connected, so that the report attaches the server and protocol in use.
        activity.findViewById(R.id.btnClose).performClick(); // the start's paywall overlay is dismissed
        activity.findViewById(R.id.btnQuickConnect).performClick();
        // host.await waits until the shared connection state reads CONNECTED, so the report has a
        // server and protocol to include.
        host.await(() -> VpnConnectionState.snapshotFlow.getValue().state == ConnectionStatus2.CONNECTED);
        FragmentReportIssueBinding form = ((ReportIssueFragment) openFromHelpCentre(activity, R.id.btnReportIssue)).binding;

        // No address (or not a web address): the send stays off.
        assertFalse(form.btnSubmit.isEnabled());
        form.etWebsiteAddress.setText("not a site");
        assertFalse(form.btnSubmit.isEnabled());

        form.etWebsiteAddress.setText("news.example.com");
        form.chipGroupProblem.check(R.id.chipSlow);
        form.etShortDescription.setText(" Pages stall ");
        assertTrue(form.btnSubmit.isEnabled());
        form.btnSubmit.performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        String uri = mail.getData().toString();
        // The body is extracted the same way as in the suggestion test.
        String body = Uri.decode(uri.substring(uri.indexOf("&body=") + 6));
        assertTrue(body, body.startsWith("Website: https://news.example.com\nProblem: Very slow\n\nDetails:\nPages stall\n"
                + "\n--- Sent with this report ---\nServer: " + VpnConnectionState.serverName
                + "\nProtocol: " + VpnConnectionState.snapshotFlow.getValue().protocol + "\nApp: "));
        // Rules out an empty server name or protocol line, so the report's connection details are
        // really filled in.
        assertFalse(body, VpnConnectionState.serverName.isEmpty() || body.contains("Protocol: \n"));
        assertEquals(View.VISIBLE, form.sentScroll.getVisibility());
        // Its tab stays on the profile, which marks a shown update badge seen: it goes with the test.
        main.pause().stop().destroy();
        // The tunnel host is shut down only after the activity has been destroyed.
        host.shutDown();
    }
}
