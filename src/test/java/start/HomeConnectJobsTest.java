package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.home.SortOrder;
import app.serverrepo.ServerListCallback;
import app.serverrepo.ServerRepository;
import app.tasks.VpnConnectionManager;
import app.vpn.ServerPickJobsTest;

import de.blinkt.openvpn.activities.MainActivity;
import de.blinkt.openvpn.activities.PaywallActivity;
import de.blinkt.openvpn.activities.data.CountryGroup;
import de.blinkt.openvpn.activities.data.RecentServer;
import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.feature.home.HomeFragment;
import de.blinkt.openvpn.vpnservice.model.Server;
import de.blinkt.openvpn.vpnservice.model.ServerLocation;
import io.securevpn.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystem;

import stub.backend.BackendServer;
import vpn.ShadowTunBuilder;
import vpn.TunnelHost;
import vpn.state.ConnectionStatus2;
import vpn.state.VpnConnectionState;

/**
 * From the home screen: its connect button picks a server of the protocol in use and
 * connects through MultiProtocolManager down to the tunnel stand-ins; its disconnect button ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeConnectJobsTest {

    private static ConnectionStatus2 state() {
        return VpnConnectionState.snapshotFlow.getValue().state;
    }

    /** The launcher's MainActivity, in a fresh process: no disconnect of an earlier test within the manager's debounce. */
    private static ActivityController<MainActivity> started() throws Exception {
        ActivityController<MainActivity> main = MainStarted.launch();
        TunnelHost.noRecentDisconnect();
        return main;
    }

    /** The server list as the repository fetches it from the backend stand-in. */
    private static java.util.List<Server> servers(Application app, TunnelHost host) throws Exception {
        java.util.List<Server> servers = new java.util.ArrayList<>();
        ServerRepository.getInstance(app).fetchServerList(new ServerListCallback() {
            @Override public void onSuccess(java.util.ArrayList list) { servers.addAll(list); }
            @Override public void onError(String msg) { }
        });
        host.await(() -> !servers.isEmpty());
        return servers;
    }

    @Test
    public void theHomesConnectButtonConnectsAndItsDisconnectButtonDisconnects() throws Exception {
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        TunnelHost host = new TunnelHost(app);
        MainActivity activity = started().get();
        try {
            activity.findViewById(R.id.btnQuickConnect).performClick();
            host.await(() -> state() == ConnectionStatus2.CONNECTED);
            // The protocol in use is the default, VMPGuard: its one free server, in Paris.
            assertEquals(ConnectionStatus2.CONNECTED, state());
            assertTrue(ShadowTunBuilder.addresses.contains("10.66.0.1/32"));
            assertEquals("France", ((TextView) activity.findViewById(R.id.tvConnectedCountry)).getText().toString());

            activity.findViewById(R.id.btnDisconnect).performClick();
            host.await(() -> state() == ConnectionStatus2.DISCONNECTED);
            assertEquals(ConnectionStatus2.DISCONNECTED, state());
        } finally {
            host.shutDown();
        }
    }

    /**
     * The home's country connect (HomeConnectTask): for an unpaid user a country with only
     * premium-only servers opens the paywall and connects nothing; in a group with a free server
     * the premium-only one is passed over, though it is the least loaded; a tap while an attempt
     * holds the connect lock starts no second one.
     */
    @Test
    public void anUnpaidCountryConnectOpensThePaywallForPremiumOnlyAndOtherwiseTakesAFreeServer() throws Exception {
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        TunnelHost host = new TunnelHost(app);
        MainActivity activity = started().get();
        java.util.List<Server> servers = servers(app, host);
        Server newYork = servers.stream().filter(s -> s.getName().equals("us-nyc-1")).findFirst().get();
        Server paris = servers.stream().filter(s -> s.getName().equals("fr-par-1")).findFirst().get();
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("home");
        try {
            Shadows.shadowOf(activity).getNextStartedActivity();
            home.connectToCountryGroup(new CountryGroup("United States", java.util.Arrays.asList(newYork)), "country_list");
            Intent paywall = Shadows.shadowOf(activity).getNextStartedActivity();
            assertEquals(PaywallActivity.class.getName(), paywall.getComponent().getClassName());
            assertNotEquals(ConnectionStatus2.CONNECTING, state());

            home.connectToCountryGroup(new CountryGroup("Mixed", java.util.Arrays.asList(newYork, paris)), "country_list");
            // A second tap while the first attempt holds the connect lock starts nothing more.
            home.connectToCountryGroup(new CountryGroup("Mixed", java.util.Arrays.asList(newYork, paris)), "country_list");
            TextView toast = org.robolectric.shadows.ShadowToast.getLatestToast().getView().findViewById(R.id.vmpToastMessage);
            assertEquals("Connecting\u2026 tap again to cancel", toast.getText().toString());
            host.await(() -> state() == ConnectionStatus2.CONNECTED);
            assertEquals("France", ((TextView) activity.findViewById(R.id.tvConnectedCountry)).getText().toString());
            activity.findViewById(R.id.btnDisconnect).performClick();
            host.await(() -> state() == ConnectionStatus2.DISCONNECTED);
        } finally {
            host.shutDown();
        }
    }

    /**
     * The home binds the VPN service as it starts (MultiServiceConnection); a tap while an attempt
     * has hung in CONNECTING for 3 s or more cancels that attempt through the bound service, then
     * connects anew.
     */
    @Test
    public void theHomeBindsTheVpnServiceAndATapOnAStuckConnectCancelsItThroughIt() throws Exception {
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        TunnelHost host = new TunnelHost(app);
        ActivityController<MainActivity> main = started();
        MainActivity activity = main.get();
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("home");
        try {
            ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
            assertTrue(home.isServiceBound());
            assertNotNull(home.vpnService);

            java.util.List<Server> servers = servers(app, host);
            Server paris = servers.stream().filter(s -> s.getName().equals("fr-par-1")).findFirst().get();
            home.isConnectLockHeld = true;
            home.connectLockAcquiredAt = ShadowSystem.currentTimeMillis() - 4_000;
            VpnConnectionState.state = ConnectionStatus2.CONNECTING;
            Shadows.shadowOf(app).clearStartedServices();
            home.connectToCountryGroup(new CountryGroup("France", java.util.Arrays.asList(paris)), "country_list");
            Intent cancel = Shadows.shadowOf(app).getNextStartedService();
            assertEquals("de.blinkt.openvpn.DISCONNECT_VPN", cancel.getAction());
            host.await(() -> state() == ConnectionStatus2.CONNECTED);
            assertEquals("France", ((TextView) activity.findViewById(R.id.tvConnectedCountry)).getText().toString());
        } finally {
            host.shutDown();
            main.pause().stop().destroy();
        }
        assertEquals(false, home.isServiceBound());
    }

    /**
     * A country picked while connected whose server has no batch for the protocol in use: the
     * attempt stops at its toast, and the connection in place stays up.
     */
    @Test
    public void aCountryWithNoBatchPickedWhileConnectedLeavesTheConnectionUp() throws Exception {
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        TunnelHost host = new TunnelHost(app);
        ActivityController<MainActivity> main = started();
        MainActivity activity = main.get();
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("home");
        try {
            ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
            assertNotNull(home.vpnService);
            activity.findViewById(R.id.btnQuickConnect).performClick();
            host.await(() -> state() == ConnectionStatus2.CONNECTED && !home.isConnectLockHeld);
            Server noBatch = new com.google.gson.Gson().fromJson("{\"id\":99,\"name\":\"xx-1\",\"country_code\":\"XX\"}", Server.class);
            Shadows.shadowOf(app).clearStartedServices();
            home.connectToCountryGroup(new CountryGroup("Nowhere", java.util.Arrays.asList(noBatch)), "country_list");
            TextView toast = org.robolectric.shadows.ShadowToast.getLatestToast().getView().findViewById(R.id.vmpToastMessage);
            assertTrue(toast.getText().toString().endsWith("server for this location"));
            assertNull(Shadows.shadowOf(app).getNextStartedService());
            assertEquals(ConnectionStatus2.CONNECTED, state());
        } finally {
            host.shutDown();
            main.pause().stop().destroy();
        }
    }

    /**
     * The home's search (HomeClickListener kind 0 opens SearchFragment over it): the start of a
     * country's name lists it from the backend's server list, and picking it connects through the
     * home's country connect and closes the search, so the home shows again.
     */
    @Test
    public void aCountryTypedAndPickedInTheHomesSearchConnectsAndBringsTheHomeBack() throws Exception {
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        TunnelHost host = new TunnelHost(app);
        ActivityController<MainActivity> main = started();
        MainActivity activity = main.get();
        try {
            for (String country : new String[] {"Germany", "Netherlands"}) {
                // A second country picked while connected connects there at once: the connect's
                // broadcast released the home's connect lock (MultiplexReceiver kind 9).
                pickInSearch(activity, country);
                host.await(() -> country.equals(((TextView) activity.findViewById(R.id.tvConnectedCountry)).getText().toString()));
                assertEquals(ConnectionStatus2.CONNECTED, state());
                assertNull(activity.getSupportFragmentManager().findFragmentByTag("SearchFragment"));
                assertTrue(HomeFragment.instance.isVisible());
            }
            assertEquals("NL", VpnConnectionState.snapshotFlow.getValue().countryCode.toUpperCase());
            activity.findViewById(R.id.btnDisconnect).performClick();
            host.await(() -> state() == ConnectionStatus2.DISCONNECTED);
        } finally {
            host.shutDown();
            main.pause().stop().destroy();
        }
    }

    /**
     * The search's refresh button (ServerListViewModel.refreshServers): the server list is fetched
     * again, so a country that the backend no longer lists leaves the shared list.
     */
    @Test
    public void theSearchsRefreshButtonFetchesTheServerListAgain() throws Exception {
        stub.backend.Store store = BackendServer.start().store;
        java.util.List<de.blinkt.openvpn.vpnservice.model.ServerListItemV2> france = new java.util.ArrayList<>();
        for (de.blinkt.openvpn.vpnservice.model.ServerListItemV2 item : store.servers) {
            if ("FR".equals(item.getCountryCode())) {
                france.add(item);
            }
        }
        ActivityController<MainActivity> main = started();
        MainActivity activity = main.get();
        try {
            activity.findViewById(R.id.btnSearch).performClick();
            ShadowLooper.idleMainLooper();
            View search = activity.getSupportFragmentManager().findFragmentByTag("SearchFragment").requireView();
            de.blinkt.openvpn.vpnservice.viewmodel.ServerListViewModel model =
                    new androidx.lifecycle.ViewModelProvider(activity).get(de.blinkt.openvpn.vpnservice.viewmodel.ServerListViewModel.class);
            androidx.recyclerview.widget.RecyclerView list = search.findViewById(R.id.rvRecentSearches);
            Waits.await(() -> hasCountry(model, "FR") && search.findViewById(R.id.btnRefreshServers).isEnabled());
            ((android.widget.EditText) search.findViewById(R.id.etSearch)).setText("Germ");
            int results = list.getAdapter().getItemCount();
            store.servers.removeAll(france);
            search.findViewById(R.id.btnRefreshServers).performClick();
            assertEquals(Boolean.TRUE, model.isRefreshing.getValue());
            Waits.await(() -> !hasCountry(model, "FR") && !Boolean.TRUE.equals(model.isRefreshing.getValue()));
            assertTrue(hasCountry(model, "NL"));
            // The fetched list is filtered by the name typed, so its results stay.
            ShadowLooper.idleMainLooper();
            assertEquals(results, list.getAdapter().getItemCount());
        } finally {
            store.servers.addAll(france);
            main.pause().stop().destroy();
        }
    }

    /**
     * The search's first load (ServerListViewModel.loadServers) when the home's own fetch found the
     * backend down: the servers come from the backend, and the repository orders them by distance
     * from where the backend places the user's address, nearest first (the order in which a
     * country's connect tries them, ServerSelector).
     */
    @Test
    public void theSearchLoadsAnEmptyListAndSortsTheServersByTheUsersDistance() throws Exception {
        BackendServer backend = BackendServer.start();
        stub.backend.VpnRoutes.places.put("127.", new de.blinkt.openvpn.vpnservice.model.IpGeolocation(
                "", null, "Berlin", "Berlin", "DE", "52.52,13.40", null, null, "Europe/Berlin"));
        backend.down.add("servers/v2/list");
        ActivityController<MainActivity> main = started();
        MainActivity activity = main.get();
        try {
            de.blinkt.openvpn.vpnservice.viewmodel.ServerListViewModel model =
                    new androidx.lifecycle.ViewModelProvider(activity).get(de.blinkt.openvpn.vpnservice.viewmodel.ServerListViewModel.class);
            Waits.await(() -> model.error.getValue() != null);
            backend.down.remove("servers/v2/list");
            activity.findViewById(R.id.btnSearch).performClick();
            // The store's servers (an earlier load's, on a cache hit) in the order of their distance.
            Waits.awaitWithClock(() -> !model.servers.getValue().isEmpty() && model.getCachedSortedServerIds().size() > 1);
            java.util.List<String> cities = new java.util.ArrayList<>();
            for (String id : model.getCachedSortedServerIds()) {
                for (de.blinkt.openvpn.vpnservice.model.ServerListItemV2 item : backend.store.servers) {
                    if (id.equals(item.getId())) {
                        cities.add(item.getCity());
                    }
                }
            }
            java.util.List<String> nearestFirst = new java.util.ArrayList<>(java.util.Arrays.asList(
                    "Frankfurt", "Frankfurt", "Amsterdam", "Paris", "New York", "Tokyo"));
            for (String city : new java.util.HashSet<>(nearestFirst)) {
                while (java.util.Collections.frequency(nearestFirst, city) > java.util.Collections.frequency(cities, city)) {
                    nearestFirst.remove(city);
                }
            }
            assertEquals(nearestFirst, cities);
        } finally {
            backend.down.remove("servers/v2/list");
            stub.backend.VpnRoutes.places.clear();
            ServerRepository repository = ServerRepository.getInstance(activity);
            repository.prefs.edit().remove(repository.sortedServersCachedAtKey).commit();
            main.pause().stop().destroy();
        }
    }

    private static boolean hasCountry(de.blinkt.openvpn.vpnservice.viewmodel.ServerListViewModel model, String code) {
        java.util.List<Server> servers = model.servers.getValue();
        if (servers != null) {
            for (Server server : servers) {
                if (code.equalsIgnoreCase(server.getCountryCode())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The home's search (kind 0 opens it over the home): the country's start typed ("Germ") and its row picked. */
    public static void pickInSearch(MainActivity activity, String country) throws Exception {
        activity.findViewById(R.id.btnSearch).performClick();
        ShadowLooper.idleMainLooper();
        androidx.fragment.app.Fragment search = activity.getSupportFragmentManager().findFragmentByTag("SearchFragment");
        androidx.recyclerview.widget.RecyclerView list = search.requireView().findViewById(R.id.rvRecentSearches);
        // The countries come once the backend's server list is in; then the typed name filters them.
        Waits.await(() -> list.getAdapter().getItemCount() > 0);
        ((android.widget.EditText) search.requireView().findViewById(R.id.etSearch)).setText(country.substring(0, 4));
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        ServerPickJobsTest.row(list, country).performClick();
    }

    /**
     * The control home's country card and retry (HomeClickListener kinds 12, 13 and 9): the
     * countries' refresh reloads the list in the card, the sort header switches the order between
     * popularity and A to Z, and the connecting card's refresh connects again to the target of the
     * last attempt.
     */
    @Test
    public void theHomesCountryListRefreshesAndSortsAndItsRefreshRetriesTheLastConnect() throws Exception {
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        TunnelHost host = new TunnelHost(app);
        ActivityController<MainActivity> main = started();
        MainActivity activity = main.get();
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("home");
        try {
            de.blinkt.openvpn.vpnservice.ui.CountryListFragment list = (de.blinkt.openvpn.vpnservice.ui.CountryListFragment)
                    home.getChildFragmentManager().findFragmentByTag("CountryListFragment");
            java.util.List<Server> servers = servers(app, host);
            Waits.await(() -> list.countryAdapter != null && !list.countryAdapter.getCountryGroups().isEmpty());
            list.countryAdapter.setCountryGroups(java.util.Collections.emptyList());
            activity.findViewById(R.id.btnRefreshCountries).performClick();
            Waits.await(() -> !list.countryAdapter.getCountryGroups().isEmpty());

            Server newYork = servers.stream().filter(s -> s.getName().equals("us-nyc-1")).findFirst().get();
            Server paris = servers.stream().filter(s -> s.getName().equals("fr-par-1")).findFirst().get();
            list.countryAdapter.setCountryGroups(java.util.Arrays.asList(
                    new CountryGroup("United States", java.util.Arrays.asList(newYork)),
                    new CountryGroup("France", java.util.Arrays.asList(paris))));
            View sort = activity.findViewById(R.id.layoutSortHeader);
            sort.performClick();
            assertEquals(SortOrder.POPULARITY, home.sortOrder);
            assertTrue(sort.isSelected());
            sort.performClick();
            assertEquals(SortOrder.ALPHABETICAL, home.sortOrder);
            java.util.List<CountryGroup> sorted = list.countryAdapter.getCountryGroups();
            assertEquals("France", sorted.get(0).getCountryName());

            // The last attempt aimed at France; Refresh tries that target again.
            home.connectedLocationInfo = "FR";
            home.connectedServerInfo = "France";
            activity.findViewById(R.id.btnRefresh).performClick();
            host.await(() -> state() == ConnectionStatus2.CONNECTED);
            assertEquals("France", ((TextView) activity.findViewById(R.id.tvConnectedCountry)).getText().toString());
            activity.findViewById(R.id.btnDisconnect).performClick();
            host.await(() -> state() == ConnectionStatus2.DISCONNECTED);
        } finally {
            host.shutDown();
            main.pause().stop().destroy();
        }
    }

    /**
     * The home's cancel (HomeClickListener kind 8): a tap while its connect is under way ends it
     * through the protocol manager; the home forgets the attempt's target and shows itself unprotected.
     */
    @Test
    public void theHomesCancelButtonEndsAConnectInProgress() throws Exception {
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        TunnelHost host = new TunnelHost(app);
        ActivityController<MainActivity> main = started();
        MainActivity activity = main.get();
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("home");
        try {
            activity.findViewById(R.id.btnQuickConnect).performClick();
            host.await(() -> home.multiProtocolActive && state() != ConnectionStatus2.DISCONNECTED);
            activity.findViewById(R.id.btnCancelConnecting).performClick();
            host.await(() -> state() == ConnectionStatus2.DISCONNECTED);
            assertEquals(ConnectionStatus2.DISCONNECTED, state());
            assertFalse(home.multiProtocolActive);
            assertNull(home.pendingBatchId);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutUnprotected).getVisibility());
        } finally {
            host.shutDown();
            main.pause().stop().destroy();
        }
    }

    /**
     * The home's disconnect (kind 7) for a connection that its protocol manager did not start (an
     * OpenVPN connection that VpnConnectionService reports, as after a restart): the home's
     * connection manager, bound to the service as the view comes up, ends it (the OpenVPN
     * service's DISCONNECT) and the home shows itself disconnected; the manager unbinds with the view.
     */
    @Test
    public void theHomesDisconnectEndsTheServicesConnectionThroughItsConnectionManager() throws Exception {
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        TunnelHost host = new TunnelHost(app);
        ActivityController<MainActivity> main = started();
        MainActivity activity = main.get();
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("home");
        VpnConnectionManager manager = home.vpnConnectionManager;
        try {
            ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
            assertTrue(manager.bound);
            manager.getService().updateState("CONNECTED", "", 0, ConnectionStatus.LEVEL_CONNECTED, null);
            assertTrue(manager.isConnected());
            Shadows.shadowOf(app).clearStartedServices();
            activity.findViewById(R.id.btnDisconnect).performClick();
            // (The kill switch, armed by the connect on its own thread, may warm its lockdown service first.)
            assertTrue(Shadows.shadowOf(app).getAllStartedServices().stream()
                    .anyMatch(service -> "de.blinkt.openvpn.DISCONNECT_VPN".equals(service.getAction())));
            assertFalse(manager.isConnected());
            assertEquals("Disconnected", ((TextView) activity.findViewById(R.id.tvConnectionStatus)).getText().toString());
        } finally {
            host.shutDown();
            main.pause().stop().destroy();
        }
        assertFalse(manager.bound);
    }

    /**
     * The control home's recent connections: as its view comes up HomeActionRunnable 0 loads the
     * ones the last connects saved and ServerHelper.updateRecentServersUI shows them to a
     * signed-in user; a tap on the first row (HomeClickListener kind 3) connects to that server.
     * Once the home's view is destroyed, the static rows no longer hold its views.
     */
    @Test
    public void aSignedInUsersRecentConnectionShowsOnTheHomeAndATapConnectsToIt() throws Exception {
        stub.backend.Store store = BackendServer.start().store;
        Application app = RuntimeEnvironment.getApplication();
        TunnelHost host = new TunnelHost(app);
        account.SignedUp.account(store, app, "recents");
        Server paris = servers(app, host).stream().filter(s -> s.getName().equals("fr-par-1")).findFirst().get();
        app.getSharedPreferences("vpn_connection_state", 0).edit().putString("recent_servers", new com.google.gson.Gson()
                .toJson(java.util.Arrays.asList(new RecentServer("FR", "fr-par-1", null, paris.getObjectId(), null, null)))).commit();
        ActivityController<MainActivity> main = started();
        MainActivity activity = main.get();
        try {
            Waits.await(() -> activity.findViewById(R.id.server1).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, activity.findViewById(R.id.server2).getVisibility());
            assertEquals("France", ((TextView) activity.findViewById(R.id.countryName1)).getText().toString());
            activity.findViewById(R.id.server1).performClick();
            host.await(() -> state() == ConnectionStatus2.CONNECTED);
            assertEquals("France", ((TextView) activity.findViewById(R.id.tvConnectedCountry)).getText().toString());
        } finally {
            host.shutDown();
            main.pause().stop().destroy();
            HomeFragment.recentServers.clear();
            app.getSharedPreferences("vpn_connection_state", 0).edit().remove("recent_servers").commit();
        }
        assertNull(HomeFragment.server1);
    }

    /**
     * The control home's map: the servers that its countries card loads are its markers
     * (HomeFragmentObserver, ServerLocationMapper); a marker's tap (HomeLocationActions 0) opens the
     * selected-location card, whose quick connect (HomeClickListener kind 14, SwitchedLambda kind 2)
     * connects to that location.
     */
    @Test
    public void aMarkerTappedOnTheHomesMapOpensItsCardWhoseConnectGoesThere() throws Exception {
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        TunnelHost host = new TunnelHost(app);
        // The map shows the locations of the protocol in use: VMPGuard's is Paris.
        vpn.VpnProtocols.setPreferredProtocol(app, "vmpguard");
        ActivityController<MainActivity> main = started();
        MainActivity activity = main.get();
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("home");
        try {
            // The list comes from the backend: real time on a busy machine.
            host.await(() -> home.serverLocations.stream().anyMatch(l -> l.getCountryCode().equals("FR")));
            ServerLocation paris = home.serverLocations.stream().filter(l -> l.getCountryCode().equals("FR")).findFirst().get();
            home.serverMarkersOverlay.singleMarkerTapListener.invoke(paris);
            assertEquals(View.VISIBLE, home.layoutSelected.getVisibility());
            assertEquals("France", home.selectedCountryView.getText().toString());
            home.layoutSelected.findViewById(R.id.btnSelectedQuickConnect).performClick();
            host.await(() -> state() == ConnectionStatus2.CONNECTED);
            assertEquals("France", ((TextView) activity.findViewById(R.id.tvConnectedCountry)).getText().toString());
        } finally {
            host.shutDown();
            main.pause().stop().destroy();
        }
    }

    /**
     * The control home's map after the protocol changes: the countries' refresh brings WireGuard's
     * locations, as many as OpenVPN's, and they replace the markers (HomeFragmentObserver).
     */
    @Test
    public void anotherProtocolsListOfAsManyLocationsReplacesTheHomesMarkers() throws Exception {
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        TunnelHost host = new TunnelHost(app);
        vpn.VpnProtocols.setPreferredProtocol(app, "openvpn");
        ActivityController<MainActivity> main = started();
        MainActivity activity = main.get();
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("home");
        try {
            host.await(() -> home.serverLocations.stream().anyMatch(l -> l.getCountryCode().equals("DE")));
            int shown = home.serverLocations.size();
            vpn.VpnProtocols.setPreferredProtocol(app, "wireguard");
            activity.findViewById(R.id.btnRefreshCountries).performClick();
            host.await(() -> home.serverLocations.stream().anyMatch(l -> l.getCountryCode().equals("NL")));
            assertEquals(shown, home.serverLocations.size());
            assertTrue(home.serverLocations.stream().noneMatch(l -> l.getCountryCode().equals("DE")));
            assertEquals(home.serverLocations, home.serverMarkersOverlay.serverLocations);
        } finally {
            host.shutDown();
            main.pause().stop().destroy();
        }
    }

    /** A connect that fails for good (no server of the country for an unpaid account) shows the connect-failure toast on the home. */
    @Test
    public void aConnectThatFailsShowsTheConnectFailureToastOnTheHome() throws Exception {
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        TunnelHost host = new TunnelHost(app);
        started();
        try {
            host.connect("us-openvpn-premium", "New York", "US");
            ShadowLooper.idleMainLooper();
            TextView toast = org.robolectric.shadows.ShadowToast.getLatestToast().getView().findViewById(R.id.vmpToastMessage);
            assertEquals(app.getString(R.string.connect_failed_generic), toast.getText().toString());
        } finally {
            host.shutDown();
        }
    }
}
