package paywall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import account.AccountService;
import account.LoginWithDeviceContinuationKt;
import account.SignupContinuationKt;
import account.VerifyOtpContinuationKt;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import app.premium.PremiumStatusProvider;

import de.blinkt.openvpn.activities.LoginV2Activity;
import de.blinkt.openvpn.activities.MainActivity;
import de.blinkt.openvpn.activities.PaywallActivity;
import de.blinkt.openvpn.feature.referral.PostPaywallReferralSignal;
import io.securevpn.android.R;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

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
import org.robolectric.shadows.ShadowLooper;

import session.SessionManager2;
import stub.backend.BackendServer;
import stub.backend.Store;

/**
 * Job 12: at the start a free account meets the paywall over the home (the cold-start overlay of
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
    }

    /** Runs the main looper, its clock too (the status checks wait between tries), until done. */
    private static void await(BooleanSupplier done) throws Exception {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    private static String text(android.app.Activity activity, int card, int view) {
        return ((TextView) activity.findViewById(card).findViewById(view)).getText().toString();
    }

    @Test
    public void aFreeAccountSeesThePlansOpensCheckoutAndStaysUnpaidOnReturn() throws Exception {
        Store store = BackendServer.start().store;
        Application app = RuntimeEnvironment.getApplication();
        AccountService service = new AccountService(app);
        String email = "paywall-" + Store.newId() + "@mail.example";
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> SignupContinuationKt.signup(service, email, "Secret123", c));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (s, c) -> VerifyOtpContinuationKt.verifyOtp(service, email, store.codes.get(email).code, c));
        // Signed in on this install: the backend binds the install to the account, whose status it reports.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> LoginWithDeviceContinuationKt.loginWithDevice(service, email, "Secret123", c));
        // The start's tracker step initialises the premium status (ICSOpenVPNApplication).
        PremiumStatusProvider.INSTANCE.init(app);
        app.getSharedPreferences("page_state_prefs", 0).edit().putBoolean("is_first_launch", false).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        MainActivity paywall = controller.get();
        // The start routes a free account to the paywall over the home (LaunchRouterCoroutine).
        await(() -> paywall.initialized && paywall.isColdStartPaywallShown());
        await(() -> !text(paywall, R.id.cardYearly, R.id.tvPrice).isEmpty());
        assertTrue(text(paywall, R.id.cardWeekly, R.id.tvPrice).contains("4.99"));
        assertTrue(text(paywall, R.id.cardMonthly, R.id.tvPrice).contains("9.99"));
        assertTrue(text(paywall, R.id.cardYearly, R.id.tvPrice).contains("59.99"));

        // The yearly plan is picked; its checkout page opens in the browser.
        paywall.findViewById(R.id.btnContinue).performClick();
        Intent[] browser = new Intent[1];
        await(() -> (browser[0] = shadowOf(paywall).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, browser[0].getAction());
        Uri page = browser[0].getData();
        assertEquals("checkout.service.example", page.getHost());
        assertTrue(page.getPath().startsWith("/pay/cs_"));

        // Back from the browser without paying: the status is checked again, and the screen stays.
        controller.pause().resume();
        await(() -> paywall.findViewById(R.id.btnContinue).isEnabled());
        assertTrue(paywall.findViewById(R.id.btnContinue).isEnabled());
        assertTrue(paywall.isColdStartPaywallShown());
        assertFalse(PremiumStatusProvider.INSTANCE.hasPremium());

        // Test code alone marks the account paid (by Stripe); the restore check then closes the paywall.
        Store.User user = store.users.values().stream().filter(u -> email.equals(u.email)).findFirst().get();
        user.premiumSource = "stripe";
        user.premiumUntilMs = System.currentTimeMillis() + 30L * 86_400_000L;
        paywall.findViewById(R.id.btnRestoreTop).performClick();
        await(() -> !paywall.isColdStartPaywallShown());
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
        await(() -> !text(paywall, R.id.cardYearly, R.id.tvPrice).isEmpty());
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
}
