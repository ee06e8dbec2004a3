/*
 * Decides where MainActivity goes on launch and then takes it there. invokeSuspend maps the setup,
 * sign-in, terms and pending-purchase flags to a LaunchDestination. Depending on the result, it
 * builds the main UI, builds it with a paywall or value-proposition overlay, or starts the terms
 * or login activity and finishes MainActivity. invoke follows the SuspendLambda pattern: create
 * makes a fresh instance with the same captured values, and that instance runs with Unit.
 */
package de.blinkt.openvpn.activities;

import android.content.Intent;
import android.os.Bundle;


import app.shared.Analytics;
import app.startup.SupportRouter;
import app.core.ThemeException;
import navigation.LaunchDestination;
import flags.FeatureFlags;

import io.securevpn.android.R;
import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import app.work.PaywallFactory;
import de.blinkt.openvpn.activities.paywall.PaywallFragment;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class LaunchRouterCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * create copies these values unchanged; hasCompletedSetup, signedIn, termsAccepted and
     * attachPendingPurchase pick the destination, and onboardingEligible only matters in the
     * paywall branch.
     */
    public final boolean hasCompletedSetup;
    public final boolean signedIn;
    public final boolean termsAccepted;
    public final boolean attachPendingPurchase;
    public final MainActivity activity;
    public final Bundle bundle;
    public final boolean onboardingEligible;

    public LaunchRouterCoroutine(boolean z, boolean z2, boolean z3, boolean z4, MainActivity mainActivity, Bundle bundle, boolean z5, Continuation continuation) {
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
        return ((LaunchRouterCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LaunchRouterCoroutine(this.hasCompletedSetup, this.signedIn, this.termsAccepted, this.attachPendingPurchase, this.activity, this.bundle, this.onboardingEligible, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        boolean setupDone = this.hasCompletedSetup;
        // The tests are checked in order. Completed setup plus signed in gives HOME, and completed
        // setup alone gives PAYWALL. Without setup, accepted terms give TERMS and a pending
        // purchase gives LOGIN_ATTACH. Everything else gives PAYWALL. Example: false, false,
        // false, true gives LOGIN_ATTACH.
        LaunchDestination destination = setupDone && this.signedIn ? LaunchDestination.HOME
                : setupDone ? LaunchDestination.PAYWALL
                : this.termsAccepted ? LaunchDestination.TERMS
                : this.attachPendingPurchase ? LaunchDestination.LOGIN_ATTACH
                : LaunchDestination.PAYWALL;
        MainActivity mainActivity = this.activity;
        // Branches follow the enum's declaration order through ordinal, so reordering
        // LaunchDestination's constants changes which branch runs; an unmatched ordinal throws
        // ThemeException.
        switch (destination.ordinal()) {
            case 0:
                // Both flags are set before initializeMainUi runs, so they are already in place
                // while the main UI is built from the bundle.
                mainActivity.notifPrimerPending = true;
                mainActivity.launchedToHome = true;
                mainActivity.initializeMainUi(this.bundle);
                break;
            case 1:
                // The pending ticket is read from MainActivity's intent before the activity
                // finishes; the login branch does the same.
                SupportRouter.savePendingTicketFromIntent(mainActivity, mainActivity.getIntent());
                Intent termsIntent = new Intent(mainActivity, TermsAndPolicyActivity.class);
                mainActivity.resumed = true;
                mainActivity.startActivity(termsIntent);
                // The zero animations make the switch immediate, and finish removes MainActivity
                // so Back does not return to it.
                mainActivity.overridePendingTransition(0, 0);
                mainActivity.finish();
                break;
            case 2:
                // The value proposition screen replaces the paywall for eligible signed-out first launches.
                boolean showValueProp = this.onboardingEligible && !setupDone && FeatureFlags.getBoolean("onboarding_v2_enabled", false);
                // The logged destination is value_prop when that screen is shown, otherwise
                // signed_in_paywall after setup or pre_auth_paywall before it;
                // pre_auth_paywall_flag is always "true".
                Analytics.logEvent("app_launch", MapsKt.mapOf(new Pair("launch_destination", showValueProp ? "value_prop" : setupDone ? "signed_in_paywall" : "pre_auth_paywall"), new Pair("pre_auth_paywall_flag", "true")));
                mainActivity.notifPrimerPending = true;
                mainActivity.tabSelectionPending = true;
                mainActivity.initializeMainUi(this.bundle);
                // The overlay fragment is committed only after both initializeMainUi and
                // showPaywallOverlay have run.
                mainActivity.showPaywallOverlay();

                Pair overlay;
                if (showValueProp) {
                    overlay = new Pair(new ValuePropFragment(), "ColdStartValueProp");
                } else
                if (setupDone) {
                    // The signed-in paywall is built here with pre_auth_mode and
                    // referral_after_close false and entry source app_open; the pre-auth paywall
                    // comes from PaywallFactory with "app_open", true and false.
                    Fragment paywall = new PaywallFragment();
                    paywall.setArguments(BundleKt.bundleOf(new Pair[] {
                            new Pair("pre_auth_mode", Boolean.FALSE),
                            new Pair("referral_after_close", Boolean.FALSE),
                            new Pair("entry_source", "app_open") }));
                    overlay = new Pair(paywall, "ColdStartPaywall");
                } else {
                    PaywallFragment paywall = PaywallFactory.create("app_open", true, false);
                    overlay = new Pair(paywall, "ColdStartPaywall");
                }
                Fragment fragmentToShow = (Fragment) overlay.getFirst();
                String tag = (String) overlay.getSecond();
                FragmentManager supportFragmentManager = mainActivity.getSupportFragmentManager();
                supportFragmentManager.getClass();
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                // replace removes any fragment already in the host. No back stack entry is
                // recorded, and commitNowAllowingStateLoss applies the change at once, even after
                // the state has been saved.
                transaction.replace(R.id.paywallOverlayHost, fragmentToShow, tag);
                transaction.disallowAddToBackStack();
                transaction.commitNowAllowingStateLoss();
                break;
            case 3:
                Analytics.logEvent("app_launch", MapsKt.mapOf(new Pair("launch_destination", "auth_with_pending_purchase"), new Pair("pre_auth_paywall_flag", "true")));
                SupportRouter.savePendingTicketFromIntent(mainActivity, mainActivity.getIntent());
                Intent loginIntent = new Intent(mainActivity, LoginV2Activity.class).putExtra("auth_source", "splash");
                Intrinsics.checkNotNullExpressionValue(loginIntent, "putExtra(...)");
                // The login screen receives auth_source "splash" and attach_pending_purchase true.
                Intent putExtra = loginIntent.putExtra("attach_pending_purchase", true);
                Intrinsics.checkNotNullExpressionValue(putExtra, "putExtra(...)");
                mainActivity.resumed = true;
                mainActivity.startActivity(putExtra);
                mainActivity.overridePendingTransition(0, 0);
                mainActivity.finish();
                break;
            default:
                throw new ThemeException();
        }
        return Unit.INSTANCE;
    }
}
