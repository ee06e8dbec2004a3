/*
 * Checks that the DNS settings screen stores only valid choices. A chosen preset is saved, and
 * DnsPrefs then resolves it to that preset's servers. A custom entry that is not an address shows
 * an error, keeps the screen open and leaves the stored mode unchanged. choose picks an option by
 * its visible label.
 */
package de.blinkt.openvpn.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dns.DnsMode;
import app.dns.DnsPrefs;

import io.securevpn.android.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The DNS choice made on the settings screen is what the tunnel is given. */
@RunWith(RobolectricTestRunner.class)
public class DnsSettingsTest {

    /**
     * Clicks the first child of presetContainer whose text equals name, treating every child as a
     * TextView. An unknown label fails the test with an AssertionError instead of passing
     * silently.
     */
    private static void choose(DnsSettingsActivity activity, String name) {
        LinearLayout options = activity.findViewById(R.id.presetContainer);
        for (int i = 0; i < options.getChildCount(); i++) {
            TextView option = (TextView) options.getChildAt(i);
            if (option.getText().toString().equals(name)) {
                option.performClick();
                return;
            }
        }
        throw new AssertionError("no option " + name);
    }

    @Test
    public void aPresetChosenAndSavedReachesTheTunnelConfig() {
        DnsSettingsActivity activity = Robolectric.buildActivity(DnsSettingsActivity.class).setup().get();
        choose(activity, "Quad9");
        activity.findViewById(R.id.btnSaveDns).performClick();

        // Reads back through a new DnsPrefs, so the check sees what was persisted rather than the
        // screen's state; both servers must come back in this order.
        assertEquals(Arrays.asList("9.9.9.9", "149.112.112.112"), new DnsPrefs(activity, 0).loadConfig().resolveServers());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCustomServerThatIsNoAddressIsRefusedAndNothingIsSaved() {
        DnsSettingsActivity activity = Robolectric.buildActivity(DnsSettingsActivity.class).setup().get();
        choose(activity, "Custom");
        ((EditText) activity.findViewById(R.id.etDnsPrimary)).setText("dns.example");
        activity.findViewById(R.id.btnSaveDns).performClick();

        // The error view is shown and the screen stays open, so the user can correct the entry.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvDnsError).getVisibility());
        assertFalse(activity.isFinishing());
        // The mode still loads as AUTOMATIC, so the refused save stored nothing of the Custom
        // choice.
        assertEquals(DnsMode.AUTOMATIC, new DnsPrefs(activity, 0).loadConfig().mode);
    }
}
