package rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;


import affiliate.AffiliateDetector;
import affiliate.AffiliateEvents;
import affiliate.AffiliatePrefs;
import affiliate.AffiliateTrackingKt;
import affiliate.AttributedState;

import app.installreferrer.ReferrerServiceConnection;
import de.blinkt.openvpn.activities.MainActivity;
import de.blinkt.openvpn.activities.TermsAndPolicyActivity;
import de.blinkt.openvpn.auth2.ui.DeepLinkRouterActivity;

import de.blinkt.openvpn.feature.affiliate.AffiliateClaimSheet;
import de.blinkt.openvpn.feature.affiliate.model.AttributeRequest;
import de.blinkt.openvpn.feature.affiliate.model.AttributeResponse;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import io.securevpn.android.R;
import start.MainStarted;
import start.Waits;

import retrofit2.Response;
import session.SessionManager2;
import stub.backend.BackendServer;

/**
 * An affiliate link's code, or one entered by hand in the claim sheet, is captured and claimed for the
 * account once; the stored code tags purchase events.
 */
@RunWith(RobolectricTestRunner.class)
public class AffiliateJobsTest {

    private static AttributeResponse attribute(String code) throws Exception {
        Response<?> response = SignedIn.run(c -> SessionManager2.INSTANCE.getAffiliateApi()
                .attribute(AttributeRequest.Companion.forJwt(code), c));
        return (AttributeResponse) response.body();
    }

    @Test
    public void aCodeIsClaimedOnceAndTheStoredCodeTagsPurchaseEvents() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SignedIn.newAccount(BackendServer.start().store, context);
        assertTrue(attribute("PARTNER7").getSuccess());
        AttributeResponse again = attribute("OTHER1");
        assertFalse(again.getSuccess());
        assertEquals("PARTNER7", again.getAffiliateCode());

        // The attributed code kept in the affiliate preferences comes back on start and tags purchases only.
        new AffiliatePrefs(context).prefs.edit().putString("attributed_affiliate_code", "PARTNER7").commit();
        AffiliateEvents.INSTANCE.syncAffiliateUserPropertyFromStorage(context);
        Map<?, ?> purchase = AffiliateTrackingKt.attachAffiliateCode("subscription_purchased", null);
        assertEquals("PARTNER7", purchase.get("affiliate_code"));
        assertNull(AffiliateTrackingKt.attachAffiliateCode("screen_view", null));
        // A code the caller passes itself wins over the stored one.
        Map<String, String> own = Collections.singletonMap("affiliate_code", "MINE");
        assertEquals(own, AffiliateTrackingKt.attachAffiliateCode("purchase_completed", own));
    }

    @Test
    public void anAffiliateLinksCodeIsCapturedAndClaimedForTheAccount() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SignedIn.newAccount(BackendServer.start().store, context);
        AffiliatePrefs prefs = new AffiliatePrefs(context);
        prefs.prefs.edit().clear().commit();

        // The link goes through the manifest's link router, which captures its code and claims it.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("secvpn://ref/linked42"));
        Robolectric.buildActivity(DeepLinkRouterActivity.class, link).setup().pause().stop().destroy();
        for (int i = 0; i < 100 && !(prefs.getAttributionState() instanceof AttributedState); i++) {
            Thread.sleep(50);
        }
        assertTrue(prefs.getAttributionState() instanceof AttributedState);
        assertEquals("LINKED42", prefs.prefs.getString("attributed_affiliate_code", null));
        // The account holds that code: another claim is refused with it.
        assertEquals("LINKED42", attribute("OTHER2").getAffiliateCode());
        prefs.prefs.edit().clear().commit();
    }

    @Test
    public void aCodeEnteredByHandOnTheTermsScreenIsCapturedAndClaimed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SignedIn.newAccount(BackendServer.start().store, context);
        AffiliatePrefs prefs = new AffiliatePrefs(context);
        prefs.prefs.edit().clear().commit();

        // The terms screen's affiliate-claim button opens the claim sheet; its manual entry takes a typed code.
        ActivityController<TermsAndPolicyActivity> terms = Robolectric.buildActivity(TermsAndPolicyActivity.class).setup();
        terms.get().findViewById(R.id.tvAffiliateClaim).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AffiliateClaimSheet sheet = (AffiliateClaimSheet) terms.get().getSupportFragmentManager()
                .findFragmentByTag("affiliate_claim_sheet");
        sheet.manualEntryButton.performClick();
        assertEquals(View.VISIBLE, sheet.manualEntryPanel.getVisibility());
        // A pasted text that is no referral link is put in the code box, with the sheet's error.
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", "see you there"));
        ((ViewGroup) sheet.requireView()).getChildAt(3).performClick();
        assertEquals("see you there", sheet.codeInput.getText().toString());
        assertEquals(context.getString(R.string.affiliate_claim_no_link), sheet.errorView.getText().toString());
        // Applied, text that is no code shows the sheet's error and stores nothing.
        View apply = ((ViewGroup) sheet.codeInput.getParent()).getChildAt(1);
        apply.performClick();
        Waits.await(() -> context.getString(R.string.affiliate_claim_invalid).equals(sheet.errorView.getText().toString()));
        assertNull(prefs.prefs.getString("affiliate_referral_code", null));

        sheet.codeInput.setText("handy77");
        apply.performClick();
        Waits.await(() -> prefs.getAttributionState() instanceof AttributedState);
        assertTrue(sheet.isSubmitted);
        assertEquals("HANDY77", prefs.prefs.getString("attributed_affiliate_code", null));
        // The account holds that code: another claim is refused with it.
        assertEquals("HANDY77", attribute("OTHER3").getAffiliateCode());
        terms.pause().stop().destroy();
        prefs.prefs.edit().clear().commit();
    }

    @Test
    public void theStartAsksThePlayStoreForTheInstallReferrerOnceThenTakesACodeFromTheClipboard() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SignedIn.newAccount(BackendServer.start().store, context);
        AffiliatePrefs prefs = new AffiliatePrefs(context);
        prefs.prefs.edit().clear().commit();
        AffiliateDetector.installCheckRunning.set(false);
        // A referral link copied before the start.
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", "https://brand.example/ref/clip55"));

        // The start creates the manifest's providers; androidx.startup's registers the affiliate tracker, which
        // waits for the first screen with focus, then binds the store's referrer service.
        ActivityController<MainActivity> main = MainStarted.launch().windowFocusChanged(true);
        for (int i = 0; i < 100 && shadowOf(main.get().getApplication()).getUnboundServiceConnections().stream()
                .noneMatch(c -> c instanceof ReferrerServiceConnection); i++) {
            Thread.sleep(50);
        }
        // No store answers here: the connection is given up at once, with no code, and not tried again.
        assertTrue(shadowOf(main.get().getApplication()).getUnboundServiceConnections().stream()
                .anyMatch(c -> c instanceof ReferrerServiceConnection));
        assertTrue(prefs.prefs.getBoolean("affiliate_install_referrer_checked", false));
        // With no referrer code, the clipboard's link gives the code, which is claimed for the account.
        Waits.awaitWithClock(() -> prefs.getAttributionState() instanceof AttributedState);
        assertEquals("CLIP55", prefs.prefs.getString("attributed_affiliate_code", null));
        main.pause().stop().destroy();
        AffiliateDetector.installCheckRunning.set(false);
    }
}
