/*
 * Checks premium entitlement while the VPN tunnel is connected and acts on the result. When the
 * user is entitled, it asks the entitlement policy for the next expiry time and launches a
 * coroutine on the shared scope, storing its Job in expiryJob. When the user is not entitled, it
 * compares the access mode saved at connect time with the current one; if the check allows, it
 * logs an analytics event and runs EntitlementLossTeardown on the Main dispatcher.
 * enforceEntitlement follows the suspend-function convention of taking a Continuation, so it must
 * be called from a coroutine.
 */
package app.premium;

import android.content.Context;
import android.util.Log;

import app.access.AccessMode;
import app.access.PaidModeResolver;
import app.shared.Analytics;
import vpn.state.ConnectionStatus2;
import vpn.state.VpnConnectionState;
import app.entitlement.EntitlementInputs;
import app.entitlement.EntitlementPolicy;
import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;
import kotlin.Lazy;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class PremiumEnforcer {
    public static final PremiumEnforcer INSTANCE = new PremiumEnforcer();
    /**
     * SupervisorJob keeps one failed child from cancelling the other jobs launched on this
     * Default-dispatcher scope.
     */
    public static final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getDefault()));
    /**
     * Each arming overwrites this reference; the previous Job is not cancelled here.
     */
    public static volatile Job expiryJob;
    public static volatile boolean entitlementArmed;
    /** Set once the Application has launched the enforcer's status collector. */
    public static volatile boolean started;

    public static Object enforceEntitlement(Context context, Continuation continuation) {
        Object savedMode;
        Unit unit = Unit.INSTANCE;
        ConnectionStatus2 state = VpnConnectionState.state;
        if (!VpnConnectionState.isConnected()) {
            return unit;
        }
        boolean entitled = PremiumStatusProvider.INSTANCE.consumeIfEligible(context, true);
        if (entitled) {
            EntitlementInputs inputs = PremiumStatusProvider.buildSnapshot(System.currentTimeMillis());
            Long expiryMs;
            if (inputs == null) {
                expiryMs = null;
            } else {
                EntitlementPolicy policy = PremiumStatusProvider.engine();
                Context applicationContext = context.getApplicationContext();
                expiryMs = policy.getNextExpiryMs(inputs, PremiumStatusProvider.readDeviceBonus(applicationContext));
            }
            // No snapshot, or no next expiry, means there is nothing to arm.
            if (expiryMs == null) {
                return unit;
            }
            // Fire a little after the entitlement actually ends
            long delayMs = 3000 + (expiryMs.longValue() - System.currentTimeMillis());
            // Example: an expiry 10 s from now gives 13000 ms and logs 13s. An expiry already 5 s
            // past gives -2000, so PremiumRefreshJob2 runs at once instead of a waiting watcher.
            if (delayMs <= 0) {
                expiryJob = BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PremiumRefreshJob2(context, null));
                return unit;
            }
            Log.i("PremiumEnforcer", "Entitled+connected — arming entitlement-expiry boundary in " + (delayMs / 1000) + "s (until=" + expiryMs + ")");
            expiryJob = BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new EntitlementExpiryWatcher(delayMs, context, null));
            return unit;
        }
        try {
            // A missing key leaves savedMode null. A name that AccessMode.valueOf rejects is
            // caught, turned into a failure, and then set to null below.
            String savedName = context.getSharedPreferences("vpn_connection_state", 0).getString("paid_only_mode_at_connect", null);
            if (savedName != null) {
                savedMode = AccessMode.valueOf(savedName);
            } else {
                savedMode = null;
            }
        } catch (Throwable e) {
            savedMode = ResultKt.createFailure(e);
        }
        if (savedMode instanceof Result.Failure) {
            savedMode = null;
        }
        // The current mode is PAID_ONLY when the resolver's decision is enabled, otherwise LEGACY.
        AccessMode currentMode = PaidModeResolver.instance.decide().enabled ? AccessMode.PAID_ONLY : AccessMode.LEGACY;
        // Here entitled is always false, since the entitled branch returned earlier. When this
        // check returns false, the tunnel is only logged and left up.
        if (!android.support.v4.media.session.AssortedHelpers.U(entitled, (AccessMode) savedMode, currentMode)) {
            Log.i("PremiumEnforcer", "Not entitled under " + currentMode + ", but the tunnel was started under " + ((Object) savedMode) + " — kept until disconnect");
            return unit;
        }
        Log.w("PremiumEnforcer", "Entitlement lost while CONNECTED — forcing full tunnel teardown");
        // Analytics failures are swallowed so they cannot block the teardown below.
        try {
            Lazy tracker = Analytics.firebaseLazy;
            Analytics.logEvent("premium_expiry_teardown", MapsKt.emptyMap());
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }
        final Object result = BuildersKt.withContext(Dispatchers.getMain(), new EntitlementLossTeardown(context, null), continuation);
        // Passes COROUTINE_SUSPENDED through so the caller suspends until the Main-thread teardown
        // finishes; otherwise the result is Unit.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : unit;
    }
}
