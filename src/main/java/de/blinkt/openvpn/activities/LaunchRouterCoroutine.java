package de.blinkt.openvpn.activities;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.o4_2;

import app.core.AnalyticsLogger;
import app.core.ThemeException;
import de.blinkt.openvpn.activities.paywall.PaywallFragment;
import navigation.LaunchDestination;
import uf.SupportRouter;
import flags.FeatureFlags;

import io.securevpn.android.R;

/**
 * Routes a cold start using the flags captured at construction. It either builds the main UI,
 * possibly with a paywall overlay, or hands off to another activity and finishes.
 */
public final class LaunchRouterCoroutine extends hi.j_2 implements pi.p_2 {
    public final boolean hasCompletedSetup;
    public final boolean signedIn;
    public final boolean termsAccepted;
    public final boolean attachPendingPurchase;
    public final MainActivity activity;
    public final Bundle bundle;
    public final boolean onboardingEligible;

    public LaunchRouterCoroutine(boolean z, boolean z2, boolean z3, boolean z4, MainActivity mainActivity, Bundle bundle, boolean z5, fi.f_2 continuation) {
        super(2, continuation);
        this.hasCompletedSetup = z;
        this.signedIn = z2;
        this.termsAccepted = z3;
        this.attachPendingPurchase = z4;
        this.activity = mainActivity;
        this.bundle = bundle;
        this.onboardingEligible = z5;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LaunchRouterCoroutine) create((aj.c0_2) obj, (fi.f_2) obj2)).invokeSuspend(bi.n_2.a);
    }

    @Override
    public final fi.f_2 create(Object obj, fi.f_2 continuation) {
        return new LaunchRouterCoroutine(this.hasCompletedSetup, this.signedIn, this.termsAccepted, this.attachPendingPurchase, this.activity, this.bundle, this.onboardingEligible, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        gi.a_2 coroutineSingletons = gi.a_2.COROUTINE_SUSPENDED;
        o4_2.x(obj);
        boolean setupDone = this.hasCompletedSetup;
        // Completed setup decides first: HOME when signed in, otherwise PAYWALL. Without setup,
        // termsAccepted gives TERMS, then attachPendingPurchase gives LOGIN_ATTACH, else PAYWALL.
        // For example, setup=false, terms=true and attach=true gives TERMS.
        LaunchDestination destination = setupDone && this.signedIn ? LaunchDestination.HOME
                : setupDone ? LaunchDestination.PAYWALL
                : this.termsAccepted ? LaunchDestination.TERMS
                : this.attachPendingPurchase ? LaunchDestination.LOGIN_ATTACH
                : LaunchDestination.PAYWALL;
        MainActivity mainActivity = this.activity;
        // The case numbers rely on LaunchDestination's declaration order, so reordering that enum
        // would send launches down the wrong branch.
        switch (destination.ordinal()) {
            case 0:
                mainActivity.notifPrimerPending = true;
                mainActivity.launchedToHome = true;
                mainActivity.initializeMainUi(this.bundle);
                break;
            case 1:
                Intent termsIntent = new Intent(mainActivity, TermsAndPolicyActivity.class);
                mainActivity.resumed = true;
                // The new intent carries none of the launch extras, so the support ticket in them
                // is persisted before this activity finishes.
                SupportRouter.persistTicketFromExtras(mainActivity, mainActivity.getIntent());
                mainActivity.startActivity(termsIntent);
                // Zero animations make the handoff look like a single screen.
                mainActivity.overridePendingTransition(0, 0);
                mainActivity.finish();
                break;
            case 2:
                // The value proposition screen replaces the paywall for eligible signed-out first launches.
                boolean showValueProp = this.onboardingEligible && !setupDone && FeatureFlags.getBoolean("onboarding_v2_enabled", false);
                // launch_destination is one of value_prop, signed_in_paywall or pre_auth_paywall,
                // matching the overlay chosen below.
                AnalyticsLogger.logEvent("app_launch", ci.y_2.F(new bi.g_2("launch_destination", showValueProp ? "value_prop" : setupDone ? "signed_in_paywall" : "pre_auth_paywall"), new bi.g_2("pre_auth_paywall_flag", "true")));
                mainActivity.notifPrimerPending = true;
                mainActivity.tabSelectionPending = true;
                mainActivity.initializeMainUi(this.bundle);
                // The overlay is added into paywallOverlayHost after the main UI is built.
                mainActivity.showPaywallOverlay();
                bi.g_2 overlay;
                if (showValueProp) {
                    overlay = new bi.g_2(new ValuePropFragment(), "ColdStartValueProp");
                } else if (setupDone) {
                    androidx.fragment.app.w_2 paywall = new PaywallFragment();
                    paywall.b0(tj.d_2.f(new bi.g_2[] {
                            new bi.g_2("pre_auth_mode", Boolean.FALSE),
                            new bi.g_2("referral_after_close", Boolean.FALSE),
                            new bi.g_2("entry_source", "app_open") }));
                    overlay = new bi.g_2(paywall, "ColdStartPaywall");
                } else {
                    PaywallFragment paywall = android.support.v4.media.session.b_2.H("app_open", true, false);
                    overlay = new bi.g_2(paywall, "ColdStartPaywall");
                }
                androidx.fragment.app.w_2 fragmentToShow = (androidx.fragment.app.w_2) overlay.z;
                String tag = (String) overlay.A;
                androidx.fragment.app.u0_2 supportFragmentManager = mainActivity.getSupportFragmentManager();
                supportFragmentManager.getClass();
                androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(supportFragmentManager);
                transaction.k(R.id.paywallOverlayHost, fragmentToShow, tag);
                if (transaction.g) {
                    throw new IllegalStateException("This transaction is already being added to the back stack");
                }
                transaction.h = false;
                transaction.r.z(transaction, true);
                break;
            case 3:
                // Logged before the handoff, because this activity finishes straight after.
                AnalyticsLogger.logEvent("app_launch", ci.y_2.F(new bi.g_2("launch_destination", "auth_with_pending_purchase"), new bi.g_2("pre_auth_paywall_flag", "true")));
                Intent loginIntent = new Intent(mainActivity, LoginV2Activity.class).putExtra("auth_source", "splash");
                qi.k_2.g("putExtra(...)", loginIntent);
                Intent putExtra = loginIntent.putExtra("attach_pending_purchase", true);
                qi.k_2.g("putExtra(...)", putExtra);
                mainActivity.resumed = true;
                SupportRouter.persistTicketFromExtras(mainActivity, mainActivity.getIntent());
                mainActivity.startActivity(putExtra);
                mainActivity.overridePendingTransition(0, 0);
                mainActivity.finish();
                break;
            default:
                // Any ordinal other than these four throws instead of leaving the launch with no
                // screen.
                throw new ThemeException();
        }
        return bi.n_2.a;
    }
}
