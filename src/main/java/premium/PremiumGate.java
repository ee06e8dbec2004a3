/*
 * Routes fragment actions through the premium gate. gate launches PremiumGateTask on a scope taken
 * from the fragment's view lifecycle owner, passing it the reason, the action, an EventHandler and
 * the application context. gateAutoConnect runs the action directly when the stored auto-connect
 * flag is already on. showProfilePicker launches CurveBuilder in the same way as gate.
 */
package premium;

import analytics.EventHandler;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.w_2;
import androidx.lifecycle.s0_2;
import androidx.lifecycle.v_2;

import autoconnect.AutoConnectPrefs;

import com.google.android.gms.internal.measurement.o4_2;

import concurrency.Coroutines;

import core.Failed;

import functions.Function0;

import home.ProfilePickerHost;

import jvm.Intrinsics;

/**
 * Premium gate entry points used by fragments.
 */
public final class PremiumGate {

    /**
     * Runs the premium gate for the given reason on the fragment's view lifecycle scope; does
     * nothing when the fragment has no view lifecycle owner.
     */
    public static void gate(w_2 fragment, String reason, Function0 action) {
        EventHandler information = new EventHandler(23);
        Intrinsics.checkNotNullParameter("fragment", fragment);
        v_2 lifecycleOwner = (v_2) fragment.o0_3.d();
        if (lifecycleOwner == null) {
            return;
        }
        // Resolve the application context now, before the coroutine runs.
        Context applicationContext = fragment.X().getApplicationContext();
        Coroutines.launch(s0_2.c(lifecycleOwner), null, 0, new PremiumGateTask(fragment, reason, action, information, applicationContext, null), 3);
    }

    /**
     * Runs the action directly when auto-connect is already enabled; otherwise routes it through
     * the gate under the "auto_connect" reason. A failed read counts as not enabled.
     */
    public static void gateAutoConnect(w_2 fragment, Function0 action) {
        Intrinsics.checkNotNullParameter("fragment", fragment);
        Boolean premiumResult = Boolean.FALSE;
        Object premiumResult2;
        try {
            // There are two fallbacks. A read error inside the preferences is logged and leaves
            // false. A failure getting the instance is caught outside and turned into a Failed
            // value, which also leaves false.
            AutoConnectPrefs prefs = AutoConnectPrefs.Companion.getInstance(fragment.X());
            boolean enabled = false;
            try {
                enabled = prefs.getPreferences().getBoolean("auto_connect_enabled", false);
            } catch (Exception e) {
                Log.e("AutoConnectPrefs", "Error checking auto-connect enabled state", e);
            }
            premiumResult2 = Boolean.valueOf(enabled);
        } catch (Throwable th) {
            premiumResult2 = o4_2.f(th);
        }
        if (!(premiumResult2 instanceof Failed)) {
            premiumResult = (Boolean) premiumResult2;
        }
        // When the flag is on, the action runs at once on the calling thread and skips the gate.
        // Otherwise it goes through gate, which launches nothing if the fragment has no view.
        if (premiumResult) {
            action.invoke();
        } else {
            gate(fragment, "auto_connect", action);
        }
    }

    /**
     * Starts the profile picker flow on the fragment's view lifecycle scope; does nothing when
     * the fragment has no view lifecycle owner.
     */
    public static void showProfilePicker(w_2 fragment, ProfilePickerHost host) {
        v_2 lifecycleOwner = (v_2) fragment.o0_3.d();
        if (lifecycleOwner == null) {
            return;
        }
        // Resolve the application context now, before the coroutine runs.
        Context applicationContext = fragment.X().getApplicationContext();
        // The launched flow receives the fragment, the host and the context resolved above.
        Coroutines.launch(s0_2.c(lifecycleOwner), null, 0, new CurveBuilder(fragment, host, applicationContext, null), 3);
    }
}
