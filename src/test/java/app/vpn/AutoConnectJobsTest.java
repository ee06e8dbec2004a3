/*
 * Drives auto-connect end to end under Robolectric, always starting from the "auto_connect_prefs"
 * SharedPreferences that each test seeds with an enabled flag, a network type and a server choice.
 * A start comes from one of four places: the switch on the profile's auto-connect screen, a
 * START_AUTO_CONNECT intent sent straight to AutoConnectBackgroundService, the process lifecycle
 * reaching ON_START, or the boot receiver. Each connecting test then waits through TunnelHost
 * until VpnConnectionState's snapshot reads CONNECTED and reads the server name from
 * MultiProtocolManager's current session to tell which country was chosen. The UI tests reach the
 * screen through autoConnectScreen, and every test that launches MainActivity destroys it and
 * clears the prefs before it ends.
 */
package app.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import account.SignedUp;
import autoconnect.AutoConnectStarter;
import de.blinkt.openvpn.activities.MainActivity;
import de.blinkt.openvpn.core.ICSOpenVPNApplication;
import de.blinkt.openvpn.fragments.AutoConnectFragment;
import de.blinkt.openvpn.vpnservice.receiver.AutoConnectBootReceiver;
import de.blinkt.openvpn.vpnservice.service.AutoConnectBackgroundService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import io.securevpn.android.R;
import start.MainStarted;
import start.Waits;

import paywall.FreshPremiumStatus;
import session.SessionManager2;
import stub.backend.BackendServer;
import stub.backend.Store;
import vpn.TunnelHost;
import vpn.state.ConnectionStatus2;
import vpn.state.VpnConnectionState;
import vpnstate.VpnState;
import vpnstate.VpnStatus;

/**
 * Switching auto-connect on while a Wi-Fi network is up starts AutoConnectBackgroundService,
 * which picks a server of the saved country and connects it headless through MultiProtocolManager;
 * auto-connect that is on comes back when the app comes to the foreground (AutoConnectStarter) and
 * after a boot (AutoConnectBootReceiver); the profile's auto-connect screen saves the network it waits for and
 * the country that its list picks.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoConnectJobsTest {

    /**
     * Robolectric's Application for the current test, read again in each setUp.
     */
    private Application app;
    /**
     * Built fresh for every test on this test's Application; setUp asks it for Wi-Fi and tearDown
     * shuts it down.
     */
    private TunnelHost host;

    @Before
    public void setUp() throws Exception {
        // Started before anything else reads the backend; tests that need its store call start()
        // again and read the store from the result.
        BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        // The settings store keeps the Application of its first use; this test's is a new one.
        java.lang.reflect.Field store = autoconnect.prefs.AutoConnectPrefs.class.getDeclaredField("instance");
        // Clearing the static field through reflection, with a null target, empties it before any
        // code in this test reads the settings store.
        store.setAccessible(true);
        store.set(null, null);
        host = new TunnelHost(app);
        // Runs for every test here, so the "wifi_networks" type that the first test saves has a
        // network to match.
        host.serversOnWifi();
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test, including one that failed, so the next test gets a new
        // TunnelHost.
        host.shutDown();
    }

    /**
     * A paid user's switch on the profile's auto-connect screen (off until then): the switch asks
     * AutoConnectStarter for a USER_TOGGLE start, its service arms on the saved switch and connects
     * to the saved country on the Wi-Fi that is up.
     */
    @Test
    public void switchingAutoConnectOnConnectsToTheSavedCountryOnTheNetworkThatIsUp() throws Exception {
        // Premium status is taken here and handed back in the finally block, so a failed assertion
        // still restores it.
        FreshPremiumStatus premium = new FreshPremiumStatus();
        premium.take();
        Store store = BackendServer.start().store;
        // Signs up a paid user in the backend's store, which is what lets the switch act without
        // the premium gate's paywall.
        SignedUp.paid(store, app, "autoconnect");
        SharedPreferences prefs = app.getSharedPreferences("auto_connect_prefs", 0);
        // The enabled flag is left unset, so the switch is off when the screen opens and the click
        // turns it on.
        prefs.edit().putString("server_selection_type", "country").putString("country_code", "DE")
                .putString("network_type", "wifi_networks").apply();
        ActivityController<MainActivity> controller = MainStarted.launch();
        // The process lifecycle is cast to LifecycleRegistry so the test can move it by hand;
        // ON_START marks the app as in the foreground.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        try {
            Switch toggle = autoConnectScreen(controller).requireView().findViewById(R.id.switchAutoConnect);
            toggle.performClick();
            // The connect runs in the service, off the click, so the test polls for it instead of
            // checking right after the click.
            host.await(() -> VpnConnectionState.snapshotFlow.getValue().state == ConnectionStatus2.CONNECTED);
            assertTrue(prefs.getBoolean("auto_connect_enabled", false));
            // "de-fra-1" is the DE server the backend offers, the same one ConnectJobsTest expects
            // for Frankfurt.
            assertEquals("de-fra-1", MultiProtocolManager.INSTANCE.getCurrentSession().serverName);
        } finally {
            // ON_STOP undoes the ON_START above, so the next test's process lifecycle is not left
            // started.
            process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            controller.pause().stop().destroy();
            prefs.edit().clear().commit();
            SessionManager2.INSTANCE.getInstance(app).current().logout();
            premium.restore();
        }
    }

    /** Switched on, then off: the off is stored, the service is told to stop, the profile's row reads "Off". */
    @Test
    public void switchingAutoConnectOffStopsTheServiceAndTheProfileRowReadsOff() throws Exception {
        // Same paid-user and premium setup as the first test, but nothing is saved in the prefs
        // beforehand.
        FreshPremiumStatus premium = new FreshPremiumStatus();
        premium.take();
        SignedUp.paid(BackendServer.start().store, app, "autoconnect-off");
        SharedPreferences prefs = app.getSharedPreferences("auto_connect_prefs", 0);
        ActivityController<MainActivity> controller = MainStarted.launch();
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        try {
            AutoConnectFragment screen = autoConnectScreen(controller);
            Switch toggle = screen.requireView().findViewById(R.id.switchAutoConnect);
            // The first click turns auto-connect on, which also starts the service; the second
            // click is the one under test.
            toggle.performClick();
            assertTrue(prefs.getBoolean("auto_connect_enabled", false));
            toggle.performClick();
            // getNextStartedService removes each recorded start from Robolectric's queue, so this
            // loop drains the queue and keeps only the last action aimed at
            // AutoConnectBackgroundService; with the on click before it, that last action must be
            // the off click's STOP.
            String lastAction = null;
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
                if (i.getComponent().getClassName().equals(AutoConnectBackgroundService.class.getName())) lastAction = i.getAction();
            }
            assertEquals("de.blinkt.openvpn.STOP_AUTO_CONNECT", lastAction);
            assertFalse(prefs.getBoolean("auto_connect_enabled", true));
            // Taken before going back because the auto-connect screen is a child of the profile
            // fragment, whose row is checked after the screen is popped.
            Fragment profile = screen.getParentFragment();
            controller.get().getOnBackPressedDispatcher().onBackPressed();
            // Idling the main looper runs the pending fragment transaction, so the profile is
            // shown again before its row is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Off", ((TextView) profile.requireView().findViewById(R.id.tvAutoConnect)).getText().toString());
            assertFalse(profile.isHidden());
        } finally {
            process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            controller.pause().stop().destroy();
            prefs.edit().clear().commit();
            SessionManager2.INSTANCE.getInstance(app).current().logout();
            premium.restore();
        }
    }

    @Test
    public void anUnpaidUsersSavedPremiumCountryFallsBackToAnEntitledServer() throws Exception {
        // No SignedUp call here, so the account is not a paid one; the saved country is US.
        app.getSharedPreferences("auto_connect_prefs", 0).edit()
                .putString("server_selection_type", "country").putString("country_code", "US").apply();
        app.startForegroundService(new Intent(app, AutoConnectBackgroundService.class)
                .setAction("de.blinkt.openvpn.START_AUTO_CONNECT"));

        host.await(() -> VpnConnectionState.snapshotFlow.getValue().state == ConnectionStatus2.CONNECTED);
        assertEquals(ConnectionStatus2.CONNECTED, VpnConnectionState.snapshotFlow.getValue().state);
        // The tunnel still comes up, but not on the saved country's server, so the service chose
        // another server the account may use.
        assertNotEquals("us-nyc-1", MultiProtocolManager.INSTANCE.getCurrentSession().serverName);
    }

    /** The service's state monitor, read before an auto-connect, follows the tunnel to connected. */
    @Test
    public void theMonitoredStateFlowFollowsAnAutoConnectToConnected() throws Exception {
        // Read before the service starts so the first assertion proves the flow began DISCONNECTED
        // rather than already connected.
        kotlinx.coroutines.flow.StateFlow<VpnState> state = VpnStatus.INSTANCE.getMonitor().getState();
        assertEquals(VpnState.DISCONNECTED, state.getValue());
        app.getSharedPreferences("auto_connect_prefs", 0).edit()
                .putString("server_selection_type", "country").putString("country_code", "DE").apply();
        app.startForegroundService(new Intent(app, AutoConnectBackgroundService.class)
                .setAction("de.blinkt.openvpn.START_AUTO_CONNECT"));

        host.await(() -> VpnConnectionState.snapshotFlow.getValue().state == ConnectionStatus2.CONNECTED);
        // The monitor's VpnState is a separate type from ConnectionStatus2; once the snapshot
        // reads CONNECTED, this flow reads CONNECTED too.
        assertEquals(VpnState.CONNECTED, state.getValue());
    }

    @Test
    public void autoConnectThatIsOnComesBackWhenTheAppComesToTheForeground() throws Exception {
        // Saved as enabled with DE, the state a user leaves behind after switching auto-connect
        // on.
        app.getSharedPreferences("auto_connect_prefs", 0).edit().putBoolean("auto_connect_enabled", true)
                .putString("server_selection_type", "country").putString("country_code", "DE").apply();
        // As the Application's start does; then the process comes to the foreground.
        AutoConnectStarter.installForegroundRestore((ICSOpenVPNApplication) app);
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // Moving the process to ON_START is what fires the restore installed just above; nothing
        // else starts the service in this test.
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        try {
            host.await(() -> VpnConnectionState.snapshotFlow.getValue().state == ConnectionStatus2.CONNECTED);
            assertEquals(ConnectionStatus2.CONNECTED, VpnConnectionState.snapshotFlow.getValue().state);
            assertEquals("de-fra-1", MultiProtocolManager.INSTANCE.getCurrentSession().serverName);
        } finally {
            process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        }
    }

    @Test
    public void autoConnectThatIsOnComesBackAfterABoot() throws Exception {
        // Same saved state as the foreground test, so only the trigger differs.
        app.getSharedPreferences("auto_connect_prefs", 0).edit().putBoolean("auto_connect_enabled", true)
                .putString("server_selection_type", "country").putString("country_code", "DE").apply();
        // Android delivers the boot to the manifest's receiver (this host does not read the manifest's receivers).
        new AutoConnectBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        // The receiver only starts the work, so the test polls until the tunnel reads CONNECTED.
        host.await(() -> VpnConnectionState.snapshotFlow.getValue().state == ConnectionStatus2.CONNECTED);
        assertEquals(ConnectionStatus2.CONNECTED, VpnConnectionState.snapshotFlow.getValue().state);
        assertEquals("de-fra-1", MultiProtocolManager.INSTANCE.getCurrentSession().serverName);
    }

    @Test
    public void theNetworkPickedOnTheProfilesAutoConnectScreenIsSavedForTheService() throws Exception {
        SharedPreferences prefs = app.getSharedPreferences("auto_connect_prefs", 0);
        // Saved as enabled on mobile networks, so the screen must open with the switch on and the
        // mobile radio checked.
        prefs.edit().putBoolean("auto_connect_enabled", true).putString("network_type", "mobile_networks")
                .putString("server_selection_type", "country").putString("country_code", "DE").apply();
        ActivityController<MainActivity> controller = MainStarted.launch();
        View screen = autoConnectScreen(controller).requireView();
        assertTrue(((Switch) screen.findViewById(R.id.switchAutoConnect)).isChecked());
        assertTrue(((RadioButton) screen.findViewById(R.id.radioMobileNetworks)).isChecked());
        // The click happens with no looper idle before the read below, so the radio's click
        // handler must write the new type straight away.
        screen.findViewById(R.id.radioWifiNetworks).performClick();
        // The network type that the service matches networks with (the first test connects by it).
        assertEquals("wifi_networks", prefs.getString("network_type", null));
        // Destroys the activity and clears the prefs so the next test starts without this saved
        // state.
        controller.pause().stop().destroy();
        prefs.edit().clear().commit();
    }

    @Test
    public void aCountryPickedOnTheAutoConnectToListIsWhereTheServiceConnects() throws Exception {
        SharedPreferences prefs = app.getSharedPreferences("auto_connect_prefs", 0);
        // Auto-connect is saved as on with no paid user, which lets the screen's card open without
        // the paywall.
        prefs.edit().putBoolean("auto_connect_enabled", true).apply();
        ActivityController<MainActivity> controller = MainStarted.launch();
        AutoConnectFragment screen = autoConnectScreen(controller);
        // The server card opens the "AutoConnectTo" country list; idling the looper commits that
        // fragment before the lookup by tag.
        screen.requireView().findViewById(R.id.cardFastestServer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The list is looked up in the screen's parent fragment manager, the profile's child
        // manager, where it was added.
        Fragment list = screen.getParentFragmentManager().findFragmentByTag("AutoConnectTo");
        RecyclerView countries = list.requireView().findViewById(R.id.recyclerViewCountries);
        // The server list comes from the backend through the activity's ServerListViewModel.
        Waits.await(() -> row(countries, "Netherlands") != null);
        row(countries, "Netherlands").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("country", prefs.getString("server_selection_type", null));
        // Compared without regard to case, because the test fixes only which country is saved, not
        // how its code is cased.
        assertTrue("NL".equalsIgnoreCase(prefs.getString("country_code", null)));
        // Back on the auto-connect screen, its server card shows the pick.
        assertTrue(list.isRemoving() || !list.isAdded());
        assertEquals("Netherlands", ((TextView) screen.requireView().findViewById(R.id.tvFastestServer)).getText().toString());
        // The activity is destroyed before the service starts, so the connect below depends only
        // on what the list saved.
        controller.pause().stop().destroy();

        app.startForegroundService(new Intent(app, AutoConnectBackgroundService.class)
                .setAction("de.blinkt.openvpn.START_AUTO_CONNECT"));
        host.await(() -> VpnConnectionState.snapshotFlow.getValue().state == ConnectionStatus2.CONNECTED);
        // "nl-ams-1" is the NL server, so the service connected to the country picked from the
        // list.
        assertEquals("nl-ams-1", MultiProtocolManager.INSTANCE.getCurrentSession().serverName);
        prefs.edit().clear().commit();
    }

    /** The profile tab's auto-connect screen (auto-connect on or a paid user, so its card opens without the premium gate's paywall). */
    private static AutoConnectFragment autoConnectScreen(ActivityController<MainActivity> controller) throws Exception {
        // Tab 4 is the one that holds the fragment tagged "profile"; idling commits the tab change
        // before that fragment is looked up.
        controller.get().switchTab(4, true);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment profile = controller.get().getSupportFragmentManager().findFragmentByTag("profile");
        // Clicking the profile's auto-connect card is what adds the screen as a child fragment of
        // the profile.
        profile.requireView().findViewById(R.id.cardAutoConnect).performClick();
        // The premium gate asks for the plan first, off the main thread.
        Waits.await(() -> screenIn(profile) != null && screenIn(profile).getView() != null);
        // Looked up again after the wait instead of keeping a reference from the polling lambda.
        return screenIn(profile);
    }

    /**
     * Returns the first AutoConnectFragment among the profile's child fragments, or null while
     * none has been added yet, which is what the wait in autoConnectScreen polls on.
     */
    private static AutoConnectFragment screenIn(Fragment profile) {
        for (Fragment f : profile.getChildFragmentManager().getFragments()) {
            if (f instanceof AutoConnectFragment) return (AutoConnectFragment) f;
        }
        return null;
    }

    /** The list's row of a country, once it is laid out. */
    private static View row(RecyclerView list, String country) {
        // A 1080-pixel-wide exact measure and a height of at most 4000 pixels, followed by a
        // layout, make the RecyclerView create its row views; without this pass it has no children
        // to search, and because it runs on every poll, rows that arrived since the last call are
        // laid out as well.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return ServerPickJobsTest.row(list, country);
    }
}
