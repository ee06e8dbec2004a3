/*
 * Drives the DNS and split-tunnel settings screens the way a user would under Robolectric, then
 * opens a tunnel through TunnelHost and checks what ShadowTunBuilder recorded: its DNS servers,
 * its routes and its excluded routes. Every test gets the backend stub and a fresh host from
 * setUp, and tearDown shuts that host down. The split-tunnel tests build the IP rule editor as its
 * own activity from the request the settings screen started, so the editor's result is handed back
 * with receiveResult before the screen saves. The apps picker test installs packages into the
 * shadow package manager and reads the picker's list and result directly.
 */
package app.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.blinkt.openvpn.activities.DnsSettingsActivity;
import de.blinkt.openvpn.activities.SplitTunnelAppsActivity;
import de.blinkt.openvpn.activities.SplitTunnelRuleEditorActivity;
import de.blinkt.openvpn.activities.SplitTunnelSettingsActivity;

import androidx.recyclerview.widget.RecyclerView;

import io.securevpn.android.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Waits;
import stub.backend.BackendServer;
import vpn.ShadowTunBuilder;
import vpn.TunnelHost;

/** The split-tunnel rules and the DNS choice made on their screens reach the tunnel that a connect opens. */
@RunWith(RobolectricTestRunner.class)
public class TunnelSettingsJobsTest {

    /**
     * Made in setUp and shut down in tearDown, so each test connects through its own host.
     */
    private TunnelHost host;

    @Before
    public void setUp() throws Exception {
        // The stub backend is started before the host is made and before any screen is built.
        BackendServer.start();
        host = new TunnelHost(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        // JUnit runs this after every test, passed or failed, so a host is never left running into
        // the next test.
        host.shutDown();
    }

    @Test
    public void theDnsChosenOnTheSettingsScreenIsTheTunnelsDns() throws Exception {
        DnsSettingsActivity activity = Robolectric.buildActivity(DnsSettingsActivity.class).setup().get();
        // Each preset child is cast to TextView, so the container must hold only text views; the
        // one reading Quad9 is clicked, and if none matches nothing is clicked and the assertion
        // below fails.
        LinearLayout options = activity.findViewById(R.id.presetContainer);
        for (int i = 0; i < options.getChildCount(); i++) {
            if (((TextView) options.getChildAt(i)).getText().toString().equals("Quad9")) {
                options.getChildAt(i).performClick();
            }
        }
        // Saving comes before the connect, so the tunnel opened next is built after the choice is
        // stored.
        activity.findViewById(R.id.btnSaveDns).performClick();

        host.connect("de-openvpn-free", "Frankfurt", "DE");
        // Quad9's two public resolver addresses, compared as a list, so their order counts too.
        assertEquals(Arrays.asList("9.9.9.9", "149.112.112.112"), ShadowTunBuilder.dnsServers);
    }

    @Test
    public void addressesAddedOnTheSplitTunnelScreenAreTheOnlyOnesTheTunnelRoutes() throws Exception {
        SplitTunnelSettingsActivity activity = Robolectric.buildActivity(SplitTunnelSettingsActivity.class).setup().get();
        ((CompoundButton) activity.findViewById(R.id.switchSplitEnabled)).setChecked(true);
        // Include mode: only the listed ranges are meant to go through the tunnel, which the last
        // assertion checks by the missing default route.
        activity.findViewById(R.id.cardModeInclude).performClick();
        // The row starts the rule editor for a result; the request is read back from the shadow
        // below.
        activity.findViewById(R.id.rowIps).performClick();

        // The IP rule editor that the row opens: one address range added, then back.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Built from the captured request, so the editor gets the same extras a real start would
        // give it.
        SplitTunnelRuleEditorActivity editor =
                Robolectric.buildActivity(SplitTunnelRuleEditorActivity.class, request).setup().get();
        ((EditText) editor.findViewById(R.id.etRuleInput)).setText("10.1.0.0/16");
        editor.findViewById(R.id.btnAddRule).performClick();
        // Back makes the editor set its result intent, which the next line forwards.
        editor.findViewById(R.id.btnRuleBack).performClick();
        // The two activities are not linked, so the editor's result is delivered to the settings
        // screen by hand, as an answer to the same request, with RESULT_OK.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        // Saved only after the result is received; saving earlier would store the rules without
        // the new range.
        activity.findViewById(R.id.btnSaveSplit).performClick();

        host.connect("de-openvpn-free", "Frankfurt", "DE");
        // The added range is in the tunnel's routes.
        assertTrue(ShadowTunBuilder.routes.contains("10.1.0.0/16"));
        assertFalse("only the listed addresses are routed", ShadowTunBuilder.routes.contains("0.0.0.0/0"));
    }

    /** In the exclude mode the listed addresses stay off the OpenVPN tunnel (its profile's net_gateway routes); a rule removed in the editor does not. */
    @Test
    public void addressesExcludedOnTheSplitTunnelScreenStayOffTheTunnel() throws Exception {
        SplitTunnelSettingsActivity activity = Robolectric.buildActivity(SplitTunnelSettingsActivity.class).setup().get();
        ((CompoundButton) activity.findViewById(R.id.switchSplitEnabled)).setChecked(true);
        // Exclude mode: the tunnel keeps its default route and the listed ranges are taken off it.
        activity.findViewById(R.id.cardModeExclude).performClick();
        activity.findViewById(R.id.rowIps).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        SplitTunnelRuleEditorActivity editor =
                Robolectric.buildActivity(SplitTunnelRuleEditorActivity.class, request).setup().get();
        // Two ranges are added, so the list has rows 0 and 1 before the second is removed.
        for (String range : new String[]{"10.2.0.0/16", "10.3.0.0/16"}) {
            ((EditText) editor.findViewById(R.id.etRuleInput)).setText(range);
            editor.findViewById(R.id.btnAddRule).performClick();
        }
        // The second row's remove button takes its range off the list again.
        ((ViewGroup) ((ViewGroup) editor.findViewById(R.id.llRules)).getChildAt(1)).getChildAt(1).performClick();
        editor.findViewById(R.id.btnRuleBack).performClick();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        activity.findViewById(R.id.btnSaveSplit).performClick();

        host.connect("de-openvpn-free", "Frankfurt", "DE");
        // The kept range is among the excluded routes.
        assertTrue(ShadowTunBuilder.excludedRoutes.contains("10.2.0.0/16"));
        // The range removed in the editor was never saved, so it is still routed through the
        // tunnel.
        assertFalse("a removed rule is not excluded", ShadowTunBuilder.excludedRoutes.contains("10.3.0.0/16"));
        // Exclude mode keeps the default route: everything not excluded still goes through the
        // tunnel.
        assertTrue(ShadowTunBuilder.routes.contains("0.0.0.0/0"));
    }

    /**
     * The apps picker lists the installed apps with their icons (a system app hidden, the selected
     * ones first); a tap on a row toggles it, and back gives the selection to the caller.
     */
    @Test
    public void theAppsPickerListsTheInstalledAppsAndGivesBackTheToggledSelection() throws Exception {
        // Two ordinary apps and one with FLAG_SYSTEM, which the picker hides until asked.
        install("com.example.mail", "Mail", 0);
        install("com.example.bank", "Bank", 0);
        install("com.example.helper", "System Helper", ApplicationInfo.FLAG_SYSTEM);
        // Mail arrives already selected through the extra, which also names the result's list.
        Intent request = new Intent(RuntimeEnvironment.getApplication(), SplitTunnelAppsActivity.class)
                .putStringArrayListExtra("de.blinkt.openvpn.SPLIT_TUNNEL_SELECTED", new ArrayList<>(Arrays.asList("com.example.mail")));
        SplitTunnelAppsActivity picker = Robolectric.buildActivity(SplitTunnelAppsActivity.class, request).setup().get();
        // The apps load in the background; the loading view going GONE marks the list as filled,
        // and the wait advances the clock so that work can finish.
        Waits.awaitWithClock(() -> picker.findViewById(R.id.appsLoading).getVisibility() == View.GONE);

        RecyclerView list = picker.findViewById(R.id.rvApps);
        // The RecyclerView has no child views until it is measured and laid out, so getChildAt
        // would return null without this.
        layOut(list);
        // Two rows: Mail and Bank; the system helper is hidden.
        assertEquals(2, list.getAdapter().getItemCount());
        // Mail comes first because it is selected, ahead of Bank.
        assertEquals("Mail", ((TextView) list.getChildAt(0).findViewById(R.id.tvAppName)).getText().toString());
        assertEquals("Bank", ((TextView) list.getChildAt(1).findViewById(R.id.tvAppName)).getText().toString());
        // Icons are set after the rows bind, so the test waits until Bank's row holds a drawable.
        Waits.awaitWithClock(() -> ((ImageView) list.getChildAt(1).findViewById(R.id.ivAppIcon)).getDrawable() != null);
        ((CompoundButton) picker.findViewById(R.id.switchShowSystem)).setChecked(true);
        // The count changes at once after the switch, with no wait.
        assertEquals("the system app shows once asked for", 3, list.getAdapter().getItemCount());

        // The search narrows the list to Bank, whose row is then tapped.
        ((EditText) picker.findViewById(R.id.etAppSearch)).setText("BAN");
        // Laid out again so the child views match the filtered adapter before row 0 is clicked.
        layOut(list);
        // BAN matches only Bank, so the search ignores case.
        assertEquals(1, list.getAdapter().getItemCount());
        // The tap toggles Bank on, adding it after Mail.
        list.getChildAt(0).performClick();
        picker.findViewById(R.id.btnAppsBack).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result keeps Mail first and appends Bank in the order it was toggled on.
        assertEquals(Arrays.asList("com.example.mail", "com.example.bank"),
                shadowOf(picker).getResultIntent().getStringArrayListExtra("de.blinkt.openvpn.SPLIT_TUNNEL_SELECTED"));
    }

    /**
     * Fixed exact size of 1080 by 1920, measured then laid out, which is enough to make the list
     * create and bind its visible rows.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Registers a package with its label and flags in the shadow package manager and gives it a
     * blue icon, so the picker has a label to show and an icon to load.
     */
    private static void install(String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(Color.BLUE));
    }
}
