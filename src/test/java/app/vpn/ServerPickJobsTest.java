package app.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import account.SignedUp;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import de.blinkt.openvpn.activities.MainActivity;
import de.blinkt.openvpn.activities.PaywallActivity;
import de.blinkt.openvpn.feature.home.HomeFragment;
import de.blinkt.openvpn.vpnservice.model.IpGeolocation;
import de.blinkt.openvpn.vpnservice.ui.CountryListFragment;
import de.blinkt.openvpn.vpnservice.ui.VpnServerListFragment;
import io.securevpn.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendServer;
import stub.backend.Store;
import stub.backend.VpnRoutes;
import vpn.ShadowWgGo;
import vpn.TunnelHost;
import vpn.VpnProtocols;
import vpn.state.ConnectionStatus2;
import vpn.state.VpnConnectionState;

/**
 * From the home screen: its countries card lists the countries of the protocol in use
 * (CountryListFragment); a signed-in user's tap on a country connects there, an unpaid user's tap
 * on a premium-only one opens the paywall; a country opens to its cities and a city to its server
 * rows, and a tapped server row connects to that server's batch. Beside it, the home's server list
 * (VpnServerListFragment) shows the backend's servers and where the backend places the user.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerPickJobsTest {

    private static ConnectionStatus2 state() {
        return VpnConnectionState.snapshotFlow.getValue().state;
    }

    /** The list's row of a country, among the rows laid out. */
    public static View row(androidx.recyclerview.widget.RecyclerView list, String country) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView name = child.findViewById(R.id.tvCountry);
            if (name != null && country.equals(name.getText().toString())) {
                return child;
            }
        }
        return null;
    }

    /** The list's rows that hold the view [id] (city dividers, server rows). */
    private static java.util.List<View> rows(CountryListFragment list, int id) {
        java.util.List<View> found = new java.util.ArrayList<>();
        for (int i = 0; i < list.recyclerView.getChildCount(); i++) {
            View child = list.recyclerView.getChildAt(i);
            if (child.findViewById(id) != null) {
                found.add(child);
            }
        }
        return found;
    }

    private TunnelHost host;
    private MainActivity activity;

    /** A signed-in install on the home screen, WireGuard in use; returns the home's country list. */
    private CountryListFragment homeCountryList() throws Exception {
        return homeCountryList("wireguard", "Netherlands");
    }

    private CountryListFragment homeCountryList(String protocol, String country) throws Exception {
        Store store = BackendServer.start().store;
        Application app = RuntimeEnvironment.getApplication();
        host = new TunnelHost(app);
        String email = SignedUp.account(store, app, "pick");
        VpnProtocols.setPreferredProtocol(app, protocol);
        app.getSharedPreferences("page_state_prefs", 0).edit().putBoolean("is_first_launch", false).commit();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        start.MainStarted.homeVariant("control");
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        host.await(() -> activity.initialized);
        TunnelHost.noRecentDisconnect();
        CountryListFragment list = (CountryListFragment) HomeFragment.instance.getChildFragmentManager()
                .findFragmentByTag("CountryListFragment");
        host.await(() -> row(list.recyclerView, country) != null);
        return list;
    }

    @After
    public void tearDown() throws Exception {
        host.shutDown();
    }

    @Test
    public void aCountryTappedInTheHomesCountryListConnectsThere() throws Exception {
        CountryListFragment list = homeCountryList();
        // The WireGuard servers: Japan (premium only) and the Netherlands.
        assertEquals(2, list.recyclerView.getChildCount());

        row(list.recyclerView, "Netherlands").performClick();
        host.await(() -> state() == ConnectionStatus2.CONNECTED);
        assertEquals(ConnectionStatus2.CONNECTED, state());
        assertTrue(!ShadowWgGo.tunnels.isEmpty());
        assertEquals("Netherlands", ((TextView) activity.findViewById(R.id.tvConnectedCountry)).getText().toString());
    }

    @Test
    public void anUnpaidUsersTapOnAPremiumOnlyCountryOpensThePaywallAndConnectsNothing() throws Exception {
        CountryListFragment list = homeCountryList();
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // what the start opened before the tap
        }
        row(list.recyclerView, "Japan").performClick();
        host.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(PaywallActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(ConnectionStatus2.DISCONNECTED, state());
    }

    @Test
    public void aServerRowUnderItsCountryAndCityConnectsThere() throws Exception {
        // OpenVPN in use: Germany has two servers in Frankfurt.
        CountryListFragment list = homeCountryList("openvpn", "Germany");
        row(list.recyclerView, "Germany").findViewById(R.id.imgMore).performClick();
        host.await(() -> rows(list, R.id.imgCityChevron).size() == 1);
        rows(list, R.id.imgCityChevron).get(0).findViewById(R.id.imgCityChevron).performClick();
        host.await(() -> !rows(list, R.id.tvServerLabel).isEmpty());

        rows(list, R.id.tvServerLabel).get(0).performClick();
        host.await(() -> state() == ConnectionStatus2.CONNECTED);
        assertEquals(ConnectionStatus2.CONNECTED, state());
        assertEquals("Germany", ((TextView) activity.findViewById(R.id.tvConnectedCountry)).getText().toString());
    }

    /**
     * The home's server list: the backend's servers fill its rows, its label shows where the
     * backend places the user's address (ServerFetchTask), and a row's tap opens the paywall that
     * comes before login, as the server list's entry (ClickActionListener's server row).
     */
    @Test
    public void theHomesServerListShowsTheServersAndWhereTheUserIsAndARowOpensThePaywall() throws Exception {
        VpnRoutes.places.put("127.", new IpGeolocation("", null, "Berlin", "Berlin", "DE", "52.52,13.40", null, null, "Europe/Berlin"));
        try {
            homeCountryList();
            Store store = BackendServer.start().store;
            VpnServerListFragment screen = (VpnServerListFragment) HomeFragment.instance.getChildFragmentManager()
                    .findFragmentByTag("VpnServerListFragment");
            host.await(() -> screen.serverAdapter.getItemCount() == store.servers.size()
                    && screen.recyclerView.getChildCount() > 0
                    && "Lat: 52.52, Lon: 13.4".equals(screen.textFserver.getText().toString()));
            while (shadowOf(activity).getNextStartedActivity() != null) {
                // what the start opened before the tap
            }
            screen.recyclerView.getChildAt(0).performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(PaywallActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("server_list", opened.getStringExtra("entry_source"));
        } finally {
            VpnRoutes.places.clear();
        }
    }
}
