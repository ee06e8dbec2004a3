/*
 * One click handler class serves many paywall buttons: the integer given at construction picks the
 * action, and onClick forwards to the fragment to report the close button, select a plan, run the
 * primary action, open a legal page, retry, or start checkout. Action 7 is the checkout path. When
 * sign-in is needed it stores the chosen plan for later and opens the signup screen; otherwise it
 * marks the fragment as loading and starts WebCheckoutFlow.
 */
package paywall;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.s0_2;

import bj.l_2;
import bj.n0_2;

import de.blinkt.openvpn.activities.SignupV2Activity;
import de.blinkt.openvpn.activities.paywall.PaywallFragment;

import ri.k_2;

public final class PaywallClickListener implements View.OnClickListener {
    // Selects which paywall action this listener performs
    public final int action;
    public final PaywallFragment fragment;

    public PaywallClickListener(PaywallFragment paywallFragment, int i) {
        this.action = i;
        this.fragment = paywallFragment;
    }

    @Override
    public final void onClick(View view) {
        // Codes 0 to 8 have fixed meanings, and any other value falls through to default, which
        // selects the monthly plan.
        switch (this.action) {
            case 0:
                this.fragment.trackEvent("close_button");
                return;
            case 1:
                this.fragment.selectPlan(PaywallPlan.YEARLY);
                return;
            // Codes 2 and 3 run the same primary action.
            case 2:
                this.fragment.onPrimaryAction();
                return;
            case 3:
                this.fragment.onPrimaryAction();
                return;
            case 4:
                this.fragment.openUrl("https://provider.example/terms-of-service");
                return;
            case 5:
                this.fragment.openUrl("https://provider.example/privacy-policy");
                return;
            case 6:
                this.fragment.onRetry();
                return;
            case 7:
                PaywallFragment paywallFragment = this.fragment;
                // While the fragment reports that it is processing, checkout taps are ignored, so
                // a second tap doesn't start another flow.
                if (paywallFragment.isProcessing) {
                    return;
                }
                PaywallPackageUi selectedPackage = paywallFragment.getSelectedPackage();
                // With no selected package the tap does nothing.
                if (selectedPackage != null) {
                    PaywallPlan paywallPlan = selectedPackage.plan;
                    if (paywallFragment.needsSignIn()) {
                        Context context = paywallFragment.getContext();
                        // A detached fragment has no context, so the tap is dropped without saving
                        // the plan or opening signup.
                        if (context != null) {
                            // The application context goes to PendingPlanSaver so that the save
                            // doesn't hold on to the fragment's context; PendingPlanRestorer later
                            // reads the same prefs keys.
                            Context applicationContext = context.getApplicationContext();
                            // Remember the chosen plan so checkout can resume after sign-in
                            l_2.o(s0_2.c(paywallFragment.getViewLifecycleOwner()), n0_2.b, 0, new PendingPlanSaver(applicationContext, paywallPlan, null), 2);
                            // The extra auth_source=paywall marks where the signup request came
                            // from.
                            Intent putExtra = new Intent(context, (Class<?>) SignupV2Activity.class).putExtra("auth_source", "paywall");
                            k_2.i("putExtra(...)", putExtra);
                            paywallFragment.startActivity(putExtra);
                            return;
                        }
                        return;
                    }
                    // The loading state is set first and WebCheckoutFlow is started second, in the
                    // view lifecycle's scope, with the selected plan.
                    paywallFragment.setLoading(null, true);
                    l_2.o(s0_2.c(paywallFragment.getViewLifecycleOwner()), null, 0, new WebCheckoutFlow(paywallFragment, null, paywallPlan), 3);
                    return;
                }
                return;
            case 8:
                this.fragment.selectPlan(PaywallPlan.WEEKLY);
                return;
            default:
                this.fragment.selectPlan(PaywallPlan.MONTHLY);
                return;
        }
    }
}
