/*
 * These tests drive a Robolectric MainActivity into the Shield tab and act on its chips, its
 * advanced rows and its tool cards. Each then waits through await for the view model's
 * asynchronous work before it asserts on AntivirusStore's two preference files or on the bottom
 * sheet that opened. Order matters: launch must run first, openShield waits for the loaded UI
 * state, and sheets are found by fragment tag after a click. Static state is shared across the
 * test JVM: preferences, VpnRoutes.blocklists, installed packages and permissions. Most tests
 * clear the parts they touch at the end.
 */
package de.blinkt.openvpn.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.Waits.await;
import static start.Waits.awaitWithClock;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.chip.Chip;

import app.vpn.HostNamesKt;
import de.blinkt.openvpn.activities.MainActivity;
import de.blinkt.openvpn.fragments.antivirus.AntivirusStore;
import de.blinkt.openvpn.fragments.antivirus.AppAuditBottomSheet;
import de.blinkt.openvpn.fragments.antivirus.AppAuditEntry;
import de.blinkt.openvpn.fragments.antivirus.AvListBottomSheet;
import de.blinkt.openvpn.fragments.antivirus.BlockCategory;
import de.blinkt.openvpn.fragments.antivirus.UrlScanBottomSheet;
import de.blinkt.openvpn.fragments.antivirus.UrlStatus;
import de.blinkt.openvpn.fragments.antivirus.WifiAuditBottomSheet;
import session.SessionManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.backend.BackendServer;
import stub.backend.VpnRoutes;
import start.MainStarted;

/** The Shield tab's chips, switches, list sheets and blocklist fetch save what the shield blocks; its link scan and Wi-Fi audit. */
@RunWith(RobolectricTestRunner.class)
public class ShieldJobsTest {

    /** Starts the backend stand-in, the session and MainActivity past its first launch. */
    private static ActivityController<MainActivity> launch() throws Exception {
        // The server and the session are set up before the activity launches, so requests made
        // during startup have something to answer them.
        BackendServer.start();
        SessionManager2.init(RuntimeEnvironment.getApplication());
        return MainStarted.launch();
    }

    /** Opens the Shield tab; returns its fragment once its state loaded. */
    private static ShieldFragment openShield(ActivityController<MainActivity> controller) throws Exception {
        MainActivity activity = controller.get();
        // Tab index 1 is the Shield tab. The idle lets the fragment transaction commit before the
        // fragment list is searched.
        activity.switchTab(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        ShieldFragment shield = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The loop keeps the last ShieldFragment it finds. The assert below fails if there is
            // none or if it is hidden.
            if (f instanceof ShieldFragment) shield = (ShieldFragment) f;
        }
        assertTrue(shield != null && shield.isVisible());
        // The result is copied into a local that is never reassigned, because the lambda below
        // cannot capture `shield`, which the loop reassigns.
        ShieldFragment tab = shield;
        // Chips reflect the stored state only after isLoaded turns true. Reading them earlier
        // would show defaults.
        await(() -> tab.getViewModel().getUiState().getValue().isLoaded());
        return tab;
    }

    @Test
    public void switchingACategoryChipOnIsSavedAndShownAgain() throws Exception {
        ActivityController<MainActivity> controller = launch();
        ShieldFragment tab = openShield(controller);

        // Adult content is off until the user picks it; its chip shows the stored state.
        Chip adult = (Chip) tab.chipsByTool.get(BlockCategory.ADULT);
        Chip malware = (Chip) tab.chipsByTool.get(BlockCategory.MALWARE);
        assertFalse(adult.isChecked());
        // By default malware blocking is on and adult blocking is off, so the click below turns
        // adult on.
        assertTrue(malware.isChecked());
        adult.performClick();
        // The master switch is clicked as well, so one wait can check both saves.
        tab.binding.switchMaster.performClick();
        // The view model's application: lifecycle's factory keeps the first one of the test JVM.
        AntivirusStore store = new AntivirusStore(tab.getViewModel().getApplication());
        // The clicks save in the background, so the test polls three places together: the category
        // flag, the switch_state preference and the UI state's category map. Boolean.TRUE.equals
        // copes with a map that has no ADULT entry yet.
        await(() -> store.isCategoryEnabled(BlockCategory.ADULT)
                && store.shieldPrefs.getBoolean("switch_state", false)
                && Boolean.TRUE.equals(tab.getViewModel().getUiState().getValue().getCategories().get(BlockCategory.ADULT)));
        assertTrue(store.isCategoryEnabled(BlockCategory.ADULT));
        assertTrue(store.shieldPrefs.getBoolean("switch_state", false));
        assertTrue(tab.getViewModel().getUiState().getValue().getEnabled());
        assertTrue(adult.isChecked());

        controller.pause().stop().destroy();
        // commit writes at once, so the next test in the same JVM starts from the default
        // preferences.
        store.antivirusPrefs.edit().clear().commit();
        store.shieldPrefs.edit().clear().commit();
    }

    @Test
    public void aDomainAddedInTheManualListSheetIsBlockedByTheTunnel() throws Exception {
        ActivityController<MainActivity> controller = launch();
        ShieldFragment tab = openShield(controller);
        AntivirusStore store = new AntivirusStore(tab.getViewModel().getApplication());

        tab.binding.advancedHeader.performClick();
        tab.binding.rowManual.performClick();
        // The sheet shows asynchronously, so the test waits until the "av_list" tag resolves
        // before casting.
        await(() -> tab.getParentFragmentManager().findFragmentByTag("av_list") != null);
        AvListBottomSheet sheet = (AvListBottomSheet) tab.getParentFragmentManager().findFragmentByTag("av_list");
        assertEquals("manual", sheet.getMode());
        // The input is mixed case; the stored entry below is lower case, so adding a domain
        // lowercases it.
        sheet.binding.etAddDomain.setText("Ads.Tracker.example");
        sheet.binding.btnAddDomain.performClick();
        // The sheet's result goes through the view model to the manual list that the tunnel reads.
        await(() -> store.getManualBlocklist().contains("ads.tracker.example"));
        // Comparing with a singleton also proves that nothing else entered the manual list.
        assertEquals(java.util.Collections.singleton("ads.tracker.example"), store.getManualBlocklist());

        controller.pause().stop().destroy();
        store.antivirusPrefs.edit().clear().commit();
        store.shieldPrefs.edit().clear().commit();
    }

    @Test
    public void aPastedLinkWithAnAtSignInItsQueryKeepsItsOwnHost() {
        // The manual list sheet and the tunnel's blocklist reduce each entry to its host this way.
        assertEquals(java.util.Collections.singletonList("ads.tracker.example"), HostNamesKt.normalizeHosts(
                java.util.Collections.singletonList("https://ads.tracker.example/share?from=me@mail.example")));
    }

    @Test
    public void refreshFetchesTheSavedBlocklistFromItsHost() throws Exception {
        // The route is registered before launch. A request for the path ending in ads.txt then
        // serves these two domains.
        VpnRoutes.blocklists.put("ads.txt", java.util.Arrays.asList("ads.one.example", "ads.two.example"));
        ActivityController<MainActivity> controller = launch();
        ShieldFragment tab = openShield(controller);
        // The list's address as the user saved it (the view model's application: see above).
        AntivirusStore store = new AntivirusStore(tab.getViewModel().getApplication());
        // The saved address ends in blocklists/ads.txt, which matches the route above. refresh
        // reloads the state so customUrl is set before the button is used.
        store.antivirusPrefs.edit().putString("custom_url", "https://app.example/blocklists/ads.txt").commit();
        tab.getViewModel().refresh();
        await(() -> !tab.getViewModel().getUiState().getValue().getCustomUrl().isEmpty());

        tab.binding.btnRefreshList.performClick();
        // The fetch reports its result through lastError. "2 domains cached" counts the two
        // entries served above.
        await(() -> "2 domains cached".equals(tab.getViewModel().getUiState().getValue().getLastError()));
        assertEquals("2 domains cached", tab.getViewModel().getUiState().getValue().getLastError());
        // The fetched domains are stored as a string set under custom_list, so their order is not
        // checked.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("ads.one.example", "ads.two.example")),
                store.antivirusPrefs.getStringSet("custom_list", null));

        controller.pause().stop().destroy();
        // The route map is static, so it is emptied to keep later tests from fetching this list.
        VpnRoutes.blocklists.clear();
        store.antivirusPrefs.edit().clear().commit();
        store.shieldPrefs.edit().clear().commit();
    }

    @Test
    public void theAppAuditCardListsAnInstalledAppByTheRiskOfItsPermissions() throws Exception {
        // The package is built by hand with three requested permissions and installed in the
        // shadow package manager before launch, so the audit's scan includes it.
        android.content.pm.PackageInfo snoop = new android.content.pm.PackageInfo();
        snoop.packageName = "com.example.snoop";
        snoop.applicationInfo = new android.content.pm.ApplicationInfo();
        snoop.applicationInfo.packageName = snoop.packageName;
        snoop.applicationInfo.nonLocalizedLabel = "Snoop";
        snoop.requestedPermissions = new String[] {"android.permission.READ_SMS", "android.permission.CAMERA", "android.permission.INTERNET"};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(snoop);
        ActivityController<MainActivity> controller = launch();
        ShieldFragment tab = openShield(controller);

        tab.binding.toolAppAudit.getRoot().performClick();
        await(() -> tab.getParentFragmentManager().findFragmentByTag("app_audit") != null);
        AppAuditBottomSheet sheet = (AppAuditBottomSheet) tab.getParentFragmentManager().findFragmentByTag("app_audit");
        await(() -> sheet.binding != null && sheet.binding.recyclerView.getAdapter() != null);
        AppAuditEntry found = null;
        // The adapter's items are searched by package name, because other installed packages may
        // appear in the list too.
        for (Object entry : ((AppAuditBottomSheet.Adapter) sheet.binding.recyclerView.getAdapter()).items) {
            if ("com.example.snoop".equals(((AppAuditEntry) entry).packageName)) found = (AppAuditEntry) entry;
        }
        // READ_SMS weighs 4 and CAMERA 3; INTERNET is not a risky permission.
        assertEquals("Snoop", found.label);
        assertEquals(7, found.riskScore);
        // INTERNET is left out of riskyPermissions, and the two risky ones keep the order
        // READ_SMS, CAMERA.
        assertEquals(java.util.Arrays.asList("android.permission.READ_SMS", "android.permission.CAMERA"), found.riskyPermissions);

        controller.pause().stop().destroy();
        // The package is removed so that audits in later tests do not list it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.example.snoop");
    }

    @Test
    public void theLinkScanCardGivesALinksVerdictAndBlocksItsDomain() throws Exception {
        ActivityController<MainActivity> controller = launch();
        ShieldFragment tab = openShield(controller);

        tab.binding.toolScanLink.getRoot().performClick();
        await(() -> tab.getParentFragmentManager().findFragmentByTag("url_scan") != null);
        UrlScanBottomSheet sheet = (UrlScanBottomSheet) tab.getParentFragmentManager().findFragmentByTag("url_scan");
        await(() -> sheet.getView() != null);
        // A full URL with a path is entered; the scan result below keeps only its host,
        // app.example.
        sheet.getBinding().etUrl.setText("https://app.example/download");
        sheet.getBinding().btnScan.performClick();
        // The chosen resolver (the stand-in) answers for the domain: safe, and it may be blocked from here.
        await(() -> sheet.scanJob != null);
        assertEquals(UrlStatus.SAFE, sheet.scanJob.status);
        assertEquals("app.example", sheet.scanJob.url);
        assertEquals(View.VISIBLE, sheet.getBinding().resultState.getVisibility());
        assertEquals("Block this site", sheet.getBinding().btnSecondary.getText().toString());
        // Blocking takes effect at once: the manual list is read without a wait and already holds
        // the domain, and the button's label flips to the undo action.
        sheet.getBinding().btnSecondary.performClick();
        AntivirusStore store = new AntivirusStore(RuntimeEnvironment.getApplication());
        assertTrue(store.getManualBlocklist().contains("app.example"));
        assertEquals("Remove the block", sheet.getBinding().btnSecondary.getText().toString());

        controller.pause().stop().destroy();
        store.antivirusPrefs.edit().clear().commit();
        store.shieldPrefs.edit().clear().commit();
    }

    @Test
    public void theWifiAuditCardListsTheCurrentAndNearbyNetworksOpenOnesFirst() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The audit needs the location permission, location switched on, a current connection and
        // scan results. All four are set before launch.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).setLocationEnabled(true);
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE);
        android.net.wifi.WifiInfo current = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        // The SSID is quoted as WifiInfo reports it; the sheet shows Home without the quotes.
        shadowOf(current).setSSID("\"Home\"");
        shadowOf(current).setRssi(-50);
        shadowOf(wifi).setConnectionInfo(current);
        shadowOf(wifi).setScanResults(java.util.Arrays.asList(network("Office", "[WPA2-PSK-CCMP][ESS]"), network("Cafe", "[ESS]")));
        ActivityController<MainActivity> controller = launch();
        ShieldFragment tab = openShield(controller);

        tab.binding.toolWifiAudit.getRoot().performClick();
        await(() -> tab.getParentFragmentManager().findFragmentByTag("wifi_audit") != null);
        WifiAuditBottomSheet sheet = (WifiAuditBottomSheet) tab.getParentFragmentManager().findFragmentByTag("wifi_audit");
        await(() -> sheet.binding != null && sheet.binding.contentScroll.getVisibility() == View.VISIBLE);
        assertEquals("Home", ((android.widget.TextView) sheet.binding.currentContainer.getChildAt(0).findViewById(io.securevpn.android.R.id.tvSsid)).getText().toString());
        // The open network comes first, with its warning; the WPA2 one after it.
        assertEquals(2, sheet.binding.nearbyContainer.getChildCount());
        View first = sheet.binding.nearbyContainer.getChildAt(0);
        assertEquals("Cafe", ((android.widget.TextView) first.findViewById(io.securevpn.android.R.id.tvSsid)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(io.securevpn.android.R.id.imgWarning).getVisibility());
        View second = sheet.binding.nearbyContainer.getChildAt(1);
        // tvMeta begins with the security type, WPA2 here, and a secured network gets no warning
        // icon.
        assertTrue(((android.widget.TextView) second.findViewById(io.securevpn.android.R.id.tvMeta)).getText().toString().startsWith("WPA2"));
        assertEquals(View.GONE, second.findViewById(io.securevpn.android.R.id.imgWarning).getVisibility());

        controller.pause().stop().destroy();
    }

    @Test
    public void theWifiAuditAsksForLocationAndAfterARefusalForTheSettings() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // No location permission is granted here, so the sheet first shows its permission state.
        shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).setLocationEnabled(true);
        shadowOf((android.net.wifi.WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE)).setScanResults(java.util.Arrays.asList(network("Cafe", "[ESS]")));
        ActivityController<MainActivity> controller = launch();
        ShieldFragment tab = openShield(controller);
        tab.binding.toolWifiAudit.getRoot().performClick();
        await(() -> tab.getParentFragmentManager().findFragmentByTag("wifi_audit") != null);
        WifiAuditBottomSheet sheet = (WifiAuditBottomSheet) tab.getParentFragmentManager().findFragmentByTag("wifi_audit");
        await(() -> sheet.binding != null);
        assertEquals(View.VISIBLE, sheet.binding.permissionState.getVisibility());
        assertEquals("Allow location", sheet.binding.btnGrantPermission.getText().toString());

        // Refused without a rationale to show: asking again would show no dialog, so the button opens the settings.
        sheet.binding.btnGrantPermission.performClick();
        // The request the button made is answered as refused, by passing its own code and
        // permissions back through the activity.
        String[] asked = shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions;
        int code = shadowOf(controller.get()).getLastRequestedPermission().requestCode;
        controller.get().onRequestPermissionsResult(code, asked, new int[] {android.content.pm.PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Open app settings", sheet.binding.btnGrantPermission.getText().toString());

        // Granted there: back on the sheet, the audit runs.
        sheet.binding.btnGrantPermission.performClick();
        // After the refusal, the same button starts the app-details settings screen instead of
        // asking again.
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // Pausing and resuming the activity makes the sheet check the permission again, now that
        // it is granted.
        controller.pause().resume();
        awaitWithClock(() -> sheet.binding.contentScroll.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, sheet.binding.permissionState.getVisibility());

        controller.pause().stop().destroy();
    }

    /**
     * Builds a scan result at a fixed -60 dBm. The BSSID ends in the SSID's length, so "Office"
     * gives 02:00:00:00:00:06 and "Cafe" 02:00:00:00:00:04, and the two networks stay distinct.
     */
    private static android.net.wifi.ScanResult network(String ssid, String capabilities) {
        android.net.wifi.ScanResult result = new android.net.wifi.ScanResult();
        result.SSID = ssid;
        result.BSSID = "02:00:00:00:00:0" + ssid.length();
        result.capabilities = capabilities;
        result.level = -60;
        return result;
    }
}
