/*
 * Onboarding screen that shows the value proposition, logs its view and the chosen call to action,
 * and on a call to action places the cold-start paywall over the main activity. onViewCreated sets
 * up insets, the flag-driven second subtitle, the button listeners and a back callback.
 * onCtaClicked does the event logging and the paywall transaction.
 */
package de.blinkt.openvpn.activities;

import util.AppLog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.OnBackPressedDispatcherKt;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import flags.FeatureFlags;
import app.insets.InsetsListener;
import app.media.ActionHandler;
import app.shared.Analytics;
import androidx.core.view.ViewCompat;
import app.work.PaywallFactory;


import io.securevpn.android.R;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

// Onboarding fragment showing the value proposition.

public final class ValuePropFragment extends Fragment {

    public ValuePropFragment() {
        // Passing the layout id makes Fragment inflate it itself, so no onCreateView override is
        // needed.
        super(R.layout.activity_value_prop);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        InsetsListener wrapped = new InsetsListener(8);
        ViewCompat.setOnApplyWindowInsetsListener(view, wrapped);
        // Requests an insets pass now so the listener runs on the freshly created view.
        ViewCompat.requestApplyInsets(view);

        Analytics.logScreenView("Value Prop", "ValuePropActivity");
        Analytics.logEvent("onboarding_value_view", MapsKt.mapOf(new Pair("variant", FeatureFlags.getString("onboarding_variant", "value_first"))));

        // Show the second subtitle when two value screens are configured
        int screens = (int) FeatureFlags.getLong("onboarding_value_screens", 1L);
        // The flag value is clamped to 1..2: 5 becomes 2 and shows the second subtitle, while 0
        // becomes 1 and leaves it as laid out.
        if (RangesKt.coerceIn(screens, 1, 2) >= 2) {
            TextView sub2 = (TextView) view.findViewById(R.id.tvSubtitle2);
            if (sub2 != null) sub2.setVisibility(0);
        }

        // "Get Protected" button
        Button getProtected = (Button) view.findViewById(R.id.btnGetProtected);
        getProtected.setOnClickListener(new ValuePropClickListener(this, 0));

        // Skip button
        TextView signIn = (TextView) view.findViewById(R.id.tvSkip);
        signIn.setOnClickListener(new ValuePropClickListener(this, 1));

        OnBackPressedDispatcher dispatcher = requireActivity().getOnBackPressedDispatcher();
        // Registered against the view lifecycle owner, so the callback is removed with the view
        // and is not added twice when the view is recreated.
        OnBackPressedDispatcherKt.addCallback(dispatcher, getViewLifecycleOwner(), true, (Function1) new ActionHandler(7, this));
    }

    public final void onCtaClicked(String str) {
        Pair[] pairs = new Pair[2];
        pairs[0] = new Pair("action", str);
        // Uses the same flag and default as onViewCreated so both events report the same variant.
        String variant = FeatureFlags.getString("onboarding_variant", "value_first");
        pairs[1] = new Pair("variant", variant);
        Analytics.logEvent("onboarding_value_cta", MapsKt.mapOf(pairs));

        // Show the cold-start paywall over the main activity and commit it right away
        FragmentActivity activity = getActivity();
        MainHost main = activity instanceof MainHost ? (MainHost) activity : null;
        // When the fragment is detached or hosted by another activity type, only the event is
        // logged.
        if (main != null) {
            FragmentManager fm = ((MainActivity) main).getSupportFragmentManager();
            FragmentTransaction tx = AppLog.beginTransaction(fm, fm);
            tx.replace(R.id.paywallOverlayHost, PaywallFactory.create("app_open", true, false), "ColdStartPaywall");
            // commitNow runs the replace synchronously instead of queueing it; replace removes any
            // fragment already in paywallOverlayHost, and the tag lets the paywall be found later.
            tx.commitNow();
        }
    }

}
