package tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static start.Waits.await;
import static start.Waits.settle;

import account.SignedUp;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.devicelimit.DeviceLimitContent;
import app.devicelimit.LinkedDeviceViewHolder;
import app.premium.PremiumStatusProvider;

import de.blinkt.openvpn.auth2.ui.devicelimit.DeviceLimitBottomSheet;

import de.blinkt.openvpn.tv.TvAccountFragment;
import de.blinkt.openvpn.tv.TvActivity;
import de.blinkt.openvpn.tv.TvHomeFragment;
import de.blinkt.openvpn.tv.TvLocationsFragment;
import de.blinkt.openvpn.tv.TvNoPlanFragment;
import de.blinkt.openvpn.tv.TvSignInFragment;
import io.securevpn.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import paywall.FreshPremiumStatus;
import session.SessionManager2;
import stub.backend.BackendServer;
import stub.backend.Store;
import vpn.state.ConnectionStatus2;
import vpn.state.VpnConnectionState;

/** The TV launcher's TvActivity shows the sign-in screen, signs in and shows the home. */
@RunWith(RobolectricTestRunner.class)
public class TvJobsTest {

    private final FreshPremiumStatus status = new FreshPremiumStatus();

    /** The premium status is set up once a process; the TV sets it up afresh for its account. */
    @Before
    public void freshStatus() {
        status.take();
        // No subscription status that an earlier test's account left on this install.
        SessionManager2.INSTANCE.getInstance(RuntimeEnvironment.getApplication());
        SessionManager2.getContext().getSharedPreferences("auth2_secure_prefs", 0).edit()
                .remove("v2_subscription_status").commit();
    }

    @After
    public void restoreStatus() {
        SessionManager2.INSTANCE.getInstance(RuntimeEnvironment.getApplication()).current().logout();
        status.restore();
    }

    /** Sign out by the button, confirmed in its question: the TV is back on the sign-in screen. */
    private static void signOutBy(TvActivity tv, int button) throws Exception {
        tv.findViewById(button).performClick();
        settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> screen(tv) instanceof TvSignInFragment);
        assertTrue(screen(tv) instanceof TvSignInFragment);
    }

    private static Fragment screen(TvActivity tv) {
        return tv.getSupportFragmentManager().findFragmentById(R.id.tvContainer);
    }

    /** An account made elsewhere, on the stand-in; this TV stays signed out. */
    private static String account(Store store) throws Exception {
        String email = SignedUp.account(store, RuntimeEnvironment.getApplication(), "tv");
        SessionManager2.INSTANCE.getInstance(RuntimeEnvironment.getApplication()).current().logout();
        return email;
    }

    /** Starts the TV from its launcher and signs in on its sign-in screen. */
    private static ActivityController<TvActivity> signIn(String email) throws Exception {
        ActivityController<TvActivity> controller = Robolectric.buildActivity(TvActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)).setup();
        TvActivity tv = controller.get();
        settle(() -> screen(tv) instanceof TvSignInFragment);
        assertTrue(screen(tv) instanceof TvSignInFragment);
        ((EditText) tv.findViewById(R.id.tvEmailField)).setText(email);
        ((EditText) tv.findViewById(R.id.tvPasswordField)).setText("Secret123");
        tv.findViewById(R.id.tvSignInButton).performClick();
        return controller;
    }

    @Test
    public void theTvStartsOnSignInAndAPaidAccountSignsInToTheHome() throws Exception {
        Store store = BackendServer.start().store;
        String email = account(store);
        // Only test code pays.
        store.userByEmail(email).premiumUntilMs = System.currentTimeMillis() + 30L * 86_400_000L;
        // Paid through a store: a status without a known store's source is no plan.
        store.userByEmail(email).premiumSource = "stripe";

        ActivityController<TvActivity> controller = signIn(email);
        TvActivity tv = controller.get();
        settle(() -> screen(tv) instanceof TvHomeFragment && screen(tv).getView() != null);
        assertTrue("screen " + screen(tv) + ", entitlement " + PremiumStatusProvider.INSTANCE.getCurrentEntitlement() + ", signed in " + bj.AppHelpers.isSignedIn(tv), screen(tv) instanceof TvHomeFragment);
        // The home shows the VPN's state: not connected.
        assertEquals(tv.getString(R.string.tv_status_off),
                ((TextView) tv.findViewById(R.id.tvStatusTitle)).getText().toString());

        // The account screen shows the account and its plan, and signs out through its question.
        tv.findViewById(R.id.tvAccountButton).performClick();
        settle(() -> screen(tv) instanceof TvAccountFragment && screen(tv).getView() != null
                && email.equals(((TextView) tv.findViewById(R.id.tvAccountEmail)).getText().toString()));
        assertEquals(email, ((TextView) tv.findViewById(R.id.tvAccountEmail)).getText().toString());
        assertNotEquals(tv.getString(R.string.tv_plan_none), ((TextView) tv.findViewById(R.id.tvAccountPlan)).getText().toString());
        TvAccountFragment account = (TvAccountFragment) screen(tv);
        settle(() -> ((TextView) tv.findViewById(R.id.tvProtocolButton)).getText().toString()
                .equals(account.getString(R.string.tv_protocol_value, account.getProtocolName(account.protocol))));
        assertEquals(account.getString(R.string.tv_protocol_value, account.getProtocolName(vpn.VpnProtocols.getPreferredProtocol(tv))),
                ((TextView) tv.findViewById(R.id.tvProtocolButton)).getText().toString());
        // Its kill switch toggle saves the setting.
        boolean wasOn = tv.getSharedPreferences("kill_switch_prefs", 0).getBoolean("enabled", false);
        tv.findViewById(R.id.tvKillSwitch).performClick();
        assertEquals(!wasOn, tv.getSharedPreferences("kill_switch_prefs", 0).getBoolean("enabled", wasOn));
        signOutBy(tv, R.id.tvAccountSignOut);
        controller.pause().stop().destroy();
    }

    /**
     * A TV started with a signed-in paid account picks its server at the start (the preferred
     * protocol's, from the server list); the home's button connects through MultiProtocolManager
     * down to the tunnel stand-ins.
     */
    /** A TV started signed in with a paid account, on its home, its server picked at the start. */
    private static ActivityController<TvActivity> paidTvAtHome(vpn.TunnelHost host) throws Exception {
        Store store = BackendServer.start().store;
        vpn.TunnelHost.noRecentDisconnect();
        String email = account(store);
        store.userByEmail(email).premiumUntilMs = System.currentTimeMillis() + 30L * 86_400_000L;
        // Paid through a store: a status without a known store's source is no plan.
        store.userByEmail(email).premiumSource = "stripe";
        ActivityController<TvActivity> first = signIn(email);
        settle(() -> screen(first.get()) instanceof TvHomeFragment);
        first.pause().stop().destroy();
        host.serversOnWifi();

        ActivityController<TvActivity> controller = Robolectric.buildActivity(TvActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)).setup();
        TvActivity tv = controller.get();
        host.await(() -> tv.getConnectParams() != null && screen(tv) instanceof TvHomeFragment && screen(tv).getView() != null);
        assertTrue("start params " + tv.getConnectParams(), tv.getConnectParams() != null);
        return controller;
    }

    @Test
    public void aPaidTvConnectsFromItsHome() throws Exception {
        BackendServer.start();
        vpn.TunnelHost host = new vpn.TunnelHost(RuntimeEnvironment.getApplication());
        ActivityController<TvActivity> controller = paidTvAtHome(host);
        TvActivity tv = controller.get();
        try {
            tv.findViewById(R.id.tvPrimary).performClick();
            host.await(() -> VpnConnectionState.snapshotFlow.getValue().state == ConnectionStatus2.CONNECTED);
            assertEquals(ConnectionStatus2.CONNECTED, VpnConnectionState.snapshotFlow.getValue().state);
            // The home shows it connected, and the same button disconnects.
            TextView title = tv.findViewById(R.id.tvStatusTitle);
            host.await(() -> title.getText().toString().equals(tv.getString(R.string.tv_status_on)));
            assertTrue("screen " + screen(tv), screen(tv) instanceof TvHomeFragment);
            assertEquals(tv.getString(R.string.tv_status_on), title.getText().toString());
            assertEquals(tv.getString(R.string.tv_action_disconnect), ((TextView) tv.findViewById(R.id.tvPrimary)).getText().toString());
            tv.findViewById(R.id.tvPrimary).performClick();
            host.await(() -> VpnConnectionState.snapshotFlow.getValue().state == ConnectionStatus2.DISCONNECTED
                    && title.getText().toString().equals(tv.getString(R.string.tv_status_off)));
            assertEquals(tv.getString(R.string.tv_status_off), title.getText().toString());
        } finally {
            host.shutDown();
            controller.pause().stop().destroy();
        }
    }

    /** The locations screen's row whose title (the country's name) is [title], or null. */
    private static View locationRow(TvActivity tv, String title) {
        RecyclerView list = tv.findViewById(R.id.tvLocationsList);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tvRowTitle);
            if (name != null && title.equals(name.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The home's location button opens the locations screen: the paid plan's servers of the
     * preferred protocol, searchable; a picked location goes back to the home, which shows it,
     * and connects there.
     */
    @Test
    public void aPaidTvPicksALocationThatTheHomeShowsAndConnectsTo() throws Exception {
        BackendServer.start();
        vpn.TunnelHost host = new vpn.TunnelHost(RuntimeEnvironment.getApplication());
        // OpenVPN, whose servers stand in two countries.
        vpn.VpnProtocols.setPreferredProtocol(RuntimeEnvironment.getApplication(), "openvpn");
        ActivityController<TvActivity> controller = paidTvAtHome(host);
        TvActivity tv = controller.get();
        try {
            // At the start the TV's choice is the fastest: the start picked New York.
            assertEquals("us", tv.getConnectParams().countryCode);
            tv.findViewById(R.id.tvLocationButton).performClick();
            host.await(() -> locationRow(tv, "Germany") != null && locationRow(tv, "United States") != null);
            assertTrue(screen(tv) instanceof TvLocationsFragment);
            assertEquals(tv.getResources().getQuantityString(R.plurals.tv_locations_count, 2, 2),
                    ((TextView) tv.findViewById(R.id.tvLocationsCount)).getText().toString());
            // The search narrows the list by the country's code or name.
            ((EditText) tv.findViewById(R.id.tvLocationsSearch)).setText("us");
            host.await(() -> locationRow(tv, "Germany") == null);
            assertEquals(null, locationRow(tv, "Germany"));
            assertTrue(locationRow(tv, "United States") != null);
            ((EditText) tv.findViewById(R.id.tvLocationsSearch)).setText("germ");
            host.await(() -> locationRow(tv, "United States") == null);
            assertEquals(null, locationRow(tv, "United States"));

            locationRow(tv, "Germany").performClick();
            host.await(() -> screen(tv) instanceof TvHomeFragment && screen(tv).getView() != null
                    && VpnConnectionState.snapshotFlow.getValue().state == ConnectionStatus2.CONNECTED);
            assertEquals("de", tv.getConnectParams().countryCode);
            assertEquals(ConnectionStatus2.CONNECTED, VpnConnectionState.snapshotFlow.getValue().state);
            TextView location = tv.findViewById(R.id.tvLocationButton);
            host.await(() -> location.getText().toString().equals(tv.getString(R.string.tv_location_value, "Germany", "Frankfurt")));
            assertEquals(tv.getString(R.string.tv_location_value, "Germany", "Frankfurt"), location.getText().toString());
        } finally {
            host.shutDown();
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void anUnpaidAccountMeetsTheNoPlanScreenWhoseCheckStaysUnpaidAndSignsOut() throws Exception {
        String email = account(BackendServer.start().store);
        ActivityController<TvActivity> controller = signIn(email);
        TvActivity tv = controller.get();
        settle(() -> screen(tv) instanceof TvNoPlanFragment && screen(tv).getView() != null);
        assertTrue("screen " + screen(tv), screen(tv) instanceof TvNoPlanFragment);

        // Checking again asks the backend, which still answers unpaid.
        TextView message = tv.findViewById(R.id.tvNoPlanMessage);
        tv.findViewById(R.id.tvCheckAgain).performClick();
        settle(() -> message.getVisibility() == View.VISIBLE);
        assertEquals(tv.getString(R.string.tv_still_no_plan), message.getText().toString());

        // Sign out, confirmed in its question: the TV is back on the sign-in screen.
        signOutBy(tv, R.id.tvNoPlanSignOut);
        controller.pause().stop().destroy();
    }

    /**
     * A sign-in past the account's device limit opens the device-limit sheet; once a device is
     * signed out there, its continue signs the TV in with the same e-mail and password.
     */
    @Test
    public void aSignInPastTheDeviceLimitGoesOnAfterTheSheetSignsADeviceOut() throws Exception {
        Store store = BackendServer.start().store;
        String email = account(store);
        // Five other devices fill the account; this TV is not one of them.
        store.devices.remove(device.DeviceIdKt.getDeviceId(RuntimeEnvironment.getApplication()));
        for (int i = 0; i < 5; i++) {
            Store.Device other = new Store.Device();
            other.userId = store.userByEmail(email).id;
            store.devices.put("other-" + Store.newId(), other);
        }
        ActivityController<TvActivity> controller = signIn(email);
        TvActivity tv = controller.get();
        java.util.function.Supplier<DeviceLimitBottomSheet> sheet = () -> (DeviceLimitBottomSheet)
                screen(tv).getChildFragmentManager().findFragmentByTag("tv_device_limit");
        await(() -> sheet.get() != null && sheet.get().binding != null
                && sheet.get().viewModel().state.getValue() instanceof DeviceLimitContent);
        assertTrue(screen(tv) instanceof TvSignInFragment);
        assertFalse(bj.AppHelpers.isSignedIn(tv));

        RecyclerView devices = sheet.get().binding.devicesList;
        // The list's rows come after its adapter's diff, which runs off the main thread.
        await(() -> {
            devices.measure(0, 0);
            devices.layout(0, 0, 1000, 2000);
            return devices.findViewHolderForAdapterPosition(0) != null;
        });
        ((LinkedDeviceViewHolder) devices.findViewHolderForAdapterPosition(0)).binding.logoutButton.performClick();
        await(() -> sheet.get().binding.continueButton.isEnabled());
        sheet.get().binding.continueButton.performClick();
        await(() -> screen(tv) instanceof TvNoPlanFragment);
        assertTrue(bj.AppHelpers.isSignedIn(tv));
        controller.pause().stop().destroy();
    }

    @Test
    public void theSignInScreenRefusesAnEmptyFieldAndAWrongPassword() throws Exception {
        String email = account(BackendServer.start().store);
        ActivityController<TvActivity> controller = Robolectric.buildActivity(TvActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)).setup();
        TvActivity tv = controller.get();
        settle(() -> screen(tv) instanceof TvSignInFragment && screen(tv).getView() != null);
        TextView error = tv.findViewById(R.id.tvSignInError);

        // No password: the screen says so and asks nobody.
        ((EditText) tv.findViewById(R.id.tvEmailField)).setText(email);
        tv.findViewById(R.id.tvSignInButton).performClick();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(tv.getString(R.string.tv_sign_in_missing), error.getText().toString());

        // A wrong password: the backend refuses, the error shows and the TV stays signed out.
        ((EditText) tv.findViewById(R.id.tvPasswordField)).setText("Wrong123");
        tv.findViewById(R.id.tvSignInButton).performClick();
        settle(() -> tv.findViewById(R.id.tvSignInButton).isEnabled()
                && !tv.getString(R.string.tv_sign_in_missing).equals(error.getText().toString()));
        assertEquals(View.VISIBLE, error.getVisibility());
        assertNotEquals(tv.getString(R.string.tv_sign_in_missing), error.getText().toString());
        assertTrue(screen(tv) instanceof TvSignInFragment);
        assertFalse(bj.AppHelpers.isSignedIn(tv));
        controller.pause().stop().destroy();
    }
}
