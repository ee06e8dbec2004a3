package paywall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.Waits.settle;

import account.AccountService;
import account.LoginWithDeviceContinuationKt;
import account.SignedUp;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import app.premium.PremiumStatusProvider;
import app.support5.SupportTicketManager;

import de.blinkt.openvpn.activities.LoginV2Activity;
import de.blinkt.openvpn.activities.MainActivity;
import de.blinkt.openvpn.activities.PaywallActivity;
import de.blinkt.openvpn.feature.referral.PostPaywallReferralSignal;
import io.securevpn.android.R;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import session.SessionManager2;
import stub.backend.BackendServer;
import stub.backend.Store;

/**
 * At the start a free account meets the paywall over the home (the cold-start overlay of
 * MainActivity), which shows the stand-in's plans, opens the checkout page in the browser and
 * refreshes the status on return; a guest meets PaywallActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class PaywallJobsTest {

    private final FreshPremiumStatus status = new FreshPremiumStatus();

    /** The premium status is initialised once a process; each test here starts it afresh. */
    @Before
    public void freshStatus() {
        status.take();
    }

    /** What the tests after these find is what was there before them. */
    @After
    public void restoreStatus() {
        status.restore();
        start.MainStarted.startupManagerStopped();
    }

    private static String text(android.app.Activity activity, int card, int view) {
        return ((TextView) activity.findViewById(card).findViewById(view)).getText().toString();
    }

    /**
     * A new free account signed in on this install (the backend binds the install to the account,
     * whose status it reports), with the premium status initialised as the start's tracker step does
     * (ICSOpenVPNApplication); returns its email.
     */
    private static String signedIn(Store store, Application app) throws Exception {
        AccountService service = new AccountService(app);
        String email = SignedUp.account(store, app, "paywall");
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> LoginWithDeviceContinuationKt.loginWithDevice(service, email, "Secret123", c));
        PremiumStatusProvider.INSTANCE.init(app);
        return email;
    }

    @Test
    public void aFreeAccountSeesThePlansOpensCheckoutAndStaysUnpaidOnReturn() throws Exception {
        Store store = BackendServer.start().store;
        Application app = RuntimeEnvironment.getApplication();
        String email = signedIn(store, app);
        app.getSharedPreferences("page_state_prefs", 0).edit().putBoolean("is_first_launch", false).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        MainActivity paywall = controller.get();
        // The start routes a free account to the paywall over the home (LaunchRouterCoroutine).
        settle(() -> paywall.initialized && paywall.isColdStartPaywallShown());
        settle(() -> !text(paywall, R.id.cardYearly, R.id.tvPrice).isEmpty());
        assertTrue(text(paywall, R.id.cardWeekly, R.id.tvPrice).contains("4.99"));
        assertTrue(text(paywall, R.id.cardMonthly, R.id.tvPrice).contains("9.99"));
        assertTrue(text(paywall, R.id.cardYearly, R.id.tvPrice).contains("59.99"));

        // The yearly plan is picked; its checkout page opens in the browser.
        paywall.findViewById(R.id.btnContinue).performClick();
        Intent[] browser = new Intent[1];
        settle(() -> (browser[0] = shadowOf(paywall).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, browser[0].getAction());
        Uri page = browser[0].getData();
        assertEquals("checkout.service.example", page.getHost());
        assertTrue(page.getPath().startsWith("/pay/cs_"));

        // Back from the browser without paying: the status is checked again, and the screen stays.
        controller.pause().resume();
        settle(() -> paywall.findViewById(R.id.btnContinue).isEnabled());
        assertTrue(paywall.findViewById(R.id.btnContinue).isEnabled());
        assertTrue(paywall.isColdStartPaywallShown());
        assertFalse(PremiumStatusProvider.INSTANCE.hasPremium());

        // Test code alone marks the account paid (by Stripe); the restore check then closes the paywall.
        Store.User user = store.users.values().stream().filter(u -> email.equals(u.email)).findFirst().get();
        user.premiumSource = "stripe";
        user.premiumUntilMs = System.currentTimeMillis() + 30L * 86_400_000L;
        paywall.findViewById(R.id.btnRestoreTop).performClick();
        settle(() -> !paywall.isColdStartPaywallShown());
        assertFalse(paywall.isColdStartPaywallShown());
        controller.pause().stop().destroy();
    }

    @Test
    public void aGuestsPaywallShowsThePlansButSendsTheBuyButtonToSignIn() throws Exception {
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Mask 22 (bit 8 clear) is how a signed-out tap opens it (premium.AppHelpers.launchPaywall).
        Intent opened = PaywallIntents.create(app, false, null, "server_list", 22);
        PaywallActivity paywall = Robolectric.buildActivity(PaywallActivity.class, opened).setup().get();
        settle(() -> !text(paywall, R.id.cardYearly, R.id.tvPrice).isEmpty());
        assertEquals(paywall.getString(R.string.paywall_cta_sign_up_to_pay),
                ((TextView) paywall.findViewById(R.id.btnContinue)).getText().toString());

        paywall.findViewById(R.id.btnContinue).performClick();
        Intent next = shadowOf(paywall).getNextStartedActivity();
        assertEquals(LoginV2Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("paywall", next.getStringExtra("auth_source"));

        // Closed without a purchase: in the paid-only mode no referral popup waits (PostPaywallReferralSignal).
        paywall.findViewById(R.id.btnClose).performClick();
        assertTrue(paywall.isFinishing());
        assertFalse(PostPaywallReferralSignal.INSTANCE.isPending());
    }

    /**
     * The prices that the paywall last showed are kept (PriceSnapshotStore); the start loads
     * them (ICSOpenVPNApplication's paywall-price-snapshot step), and a paywall opened while the live
     * prices fail to load shows them; once the live prices load they are kept for the next start.
     */
    @Test
    public void thePricesKeptFromTheLastVisitShowAfterTheStartWhileTheLiveOnesFail() throws Exception {
        BackendServer server = BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        java.util.ArrayList<Object> kept = new java.util.ArrayList<>();
        kept.add(new SnapshotEntry(PaywallPlan.YEARLY, "$1.11", "year", null, null, true));
        app.getSharedPreferences("paywall_price_snapshot_prefs", 0).edit().putString("snapshot_v1", PriceSnapshotStore.serializeSnapshot(
                new PriceSnapshot(System.currentTimeMillis(), java.util.Locale.getDefault().toLanguageTag(), kept))).commit();
        PriceSnapshotStore.snapshot = null;
        server.down.add("stripe/products");
        try {
            start.MainStarted.applicationStarted();
            settle(() -> PriceSnapshotStore.snapshot != null);
            // A guest's paywall (pre-auth) loads no snapshot itself: it shows what the start loaded.
            PaywallActivity paywall = Robolectric.buildActivity(PaywallActivity.class,
                    PaywallIntents.create(app, false, null, "server_list", 22)).setup().get();
            settle(() -> !text(paywall, R.id.cardYearly, R.id.tvPrice).isEmpty());
            assertTrue(text(paywall, R.id.cardYearly, R.id.tvPrice).contains("$1.11"));
            assertEquals(View.GONE, paywall.findViewById(R.id.cardWeekly).getVisibility());
        } finally {
            server.down.remove("stripe/products");
        }

        PaywallActivity live = Robolectric.buildActivity(PaywallActivity.class,
                PaywallIntents.create(app, false, null, "server_list", 22)).setup().get();
        settle(() -> text(live, R.id.cardYearly, R.id.tvPrice).contains("59.99"));
        settle(() -> app.getSharedPreferences("paywall_price_snapshot_prefs", 0).getString("snapshot_v1", "").contains("59.99"));
        PriceSnapshot saved = PriceSnapshotStore.parseSnapshot(app.getSharedPreferences("paywall_price_snapshot_prefs", 0).getString("snapshot_v1", null));
        assertEquals(3, saved.entries.size());
    }

    /**
     * The kept snapshot's rules (PriceSnapshotStore): an entry whose plan this build does not know
     * is skipped, an empty perMonth reads as none, and a known plan without its price spoils the
     * whole snapshot, so that the paywall waits for the live prices.
     */
    @Test
    public void aKeptSnapshotSkipsAnUnknownPlanAndIsDroppedWhenAPlanLacksItsPrice() {
        String head = "{\"locale\":\"en-US\",\"savedAt\":5,\"entries\":[";
        PriceSnapshot kept = PriceSnapshotStore.parseSnapshot(head
                + "{\"plan\":\"LIFETIME\",\"price\":\"$9\",\"period\":\"ever\"},"
                + "{\"plan\":\"MONTHLY\",\"price\":\"$2\",\"period\":\"month\",\"perMonth\":\"\"}]}");
        assertEquals(1, kept.entries.size());
        SnapshotEntry monthly = (SnapshotEntry) kept.entries.get(0);
        assertEquals(PaywallPlan.MONTHLY, monthly.plan);
        assertEquals(null, monthly.perMonthApprox);
        assertFalse(monthly.isBestValue);
        assertEquals(null, PriceSnapshotStore.parseSnapshot(head + "{\"plan\":\"YEARLY\",\"period\":\"year\"}]}"));
    }

    /**
     * A checkout that the backend refuses (checkout needs the account's email address, which
     * the stand-in is made to lack here) shows the purchase error; its contact-support action opens
     * the support composer over the main screen, with the prompts for a failed purchase.
     */
    @Test
    public void aCheckoutRefusedOffersSupportWithTheComposerForThePurchase() throws Exception {
        Store store = BackendServer.start().store;
        Application app = RuntimeEnvironment.getApplication();
        String email = signedIn(store, app);
        // The start wires the support tickets (ICSOpenVPNApplication).
        SupportTicketManager.install(app);
        Store.User user = store.users.values().stream().filter(u -> email.equals(u.email)).findFirst().get();
        // The device is online: the error comes with its action (offline it is a plain toast).
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
        PaywallActivity paywall = Robolectric.buildActivity(PaywallActivity.class, PaywallIntents.build(app)).setup().get();
        settle(() -> !text(paywall, R.id.cardYearly, R.id.tvPrice).isEmpty());
        user.email = null;
        paywall.findViewById(R.id.btnContinue).performClick();
        settle(() -> paywall.findViewById(R.id.snackbar_action) != null);
        user.email = email;
        assertEquals(paywall.getString(R.string.paywall_already_subscribed),
                ((TextView) paywall.findViewById(R.id.snackbar_text)).getText().toString());

        paywall.findViewById(R.id.snackbar_action).performClick();
        app.getSharedPreferences("page_state_prefs", 0).edit().putBoolean("is_first_launch", false).commit();
        start.MainStarted.startupManager();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                shadowOf(paywall).getNextStartedActivity()).setup();
        MainActivity main = controller.get();
        settle(() -> main.isColdStartPaywallShown());
        main.findViewById(R.id.btnClose).performClick();
        settle(() -> main.getSupportFragmentManager().findFragmentByTag("SupportComposer") != null);
        View composer = main.getSupportFragmentManager().findFragmentByTag("SupportComposer").requireView();
        assertTrue(((TextView) composer.findViewById(R.id.composerFacts)).getText().toString()
                .contains(main.getString(R.string.support_prompt_payment_method)));
        assertTrue("the message is prefilled for the purchase", ((TextView) composer.findViewById(R.id.composerEtMessage)).getText().toString()
                .startsWith(main.getString(R.string.support_prefill_purchase_failure)));
        controller.pause().stop().destroy();
    }
}
