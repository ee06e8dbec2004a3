package bj;

import android.content.Context;
import android.content.Intent;

import app.entitlement.PlanTier;
import app.premium.PremiumStatusProvider;
import auth.AuthState;
import de.blinkt.openvpn.vpnservice.alwayson.AlwaysOnDisconnectActivity;

/** The app's static helpers (a class the shrinker merged); here the always-on popup's intent and the TV's
 * sign-in and plan checks. */
public final class AppHelpers {
    private AppHelpers() {
    }

    /** Opens the always-on popup (AlwaysOnDisconnectActivity) from outside an activity. */
    public static Intent alwaysOnPopupIntent(Context context) {
        return new Intent(context, AlwaysOnDisconnectActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
    }

    /** Whether this install is signed in to an account. */
    public static boolean isSignedIn(Context context) {
        return AuthState.isAuthenticated(context);
    }

    /** Whether the signed-in account's plan grants access (the premium status, set up first). */
    public static boolean hasPaidPlan(Context context) {
        PremiumStatusProvider premium = PremiumStatusProvider.INSTANCE;
        premium.init(context);
        return premium.getCurrentEntitlement() == PlanTier.PAID;
    }
}
