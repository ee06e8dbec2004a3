/*
 * While the VPN is connected, either tears the tunnel down or schedules work at the entitlement's
 * expiry. When the user is not entitled, the tunnel mode stored at connect time is read and
 * passed, with the current mode, to AndroidUtils.requiresTeardown. Depending on the answer, the
 * tunnel is kept or NetworkInfoSource runs on the shared dispatcher. When the user is entitled,
 * the active grant's expiry is resolved and a job is launched on this class's own scope and stored
 * in expiryJob.
 */
package premium;

import analytics.Analytics;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.internal.measurement.EngagementPrompts;
import com.google.android.gms.internal.measurement.o4_2;

import concurrency.BackgroundDispatcher;
import concurrency.Coroutines;
import concurrency.Job;

import core.Unit;

import coroutines.Continuation;

import dispatch.ContextScope;
import dispatch.SharedDispatcher;

import entitlement.ExpiryResolver;
import entitlement.Grant;

import jvm.Intrinsics;
import jvm.NoParams;

import modes.TunnelMode;

import settings.AppSettings;

import suspension.CoroutineSingletons;

import app.tasks.AndroidUtils;

import vpn.VpnStatus;

/**
 * Enforces premium entitlement while the VPN is connected: tears the tunnel down when
 * entitlement is lost (unless the mode the tunnel was started under keeps it), and arms a job
 * at the entitlement's expiry while entitled.
 */
public final class PremiumEnforcer {

    private static final String LOG_TAG = "PremiumEnforcer";

    public static volatile boolean initialized = false;
    /**
     * Holds the most recently launched expiry job; each entitled call replaces it.
     */
    public static volatile Job expiryJob = null;
    public static final PremiumEnforcer INSTANCE = new PremiumEnforcer();
    /**
     * Built with a supervisor job, so one failing job launched here does not cancel the others.
     */
    public static final ContextScope scope = Coroutines.createScope(
            EngagementPrompts.u(Coroutines.supervisorJob(), BackgroundDispatcher.INSTANCE));

    /**
     * Follows the suspend-function convention. It returns Unit when finished, or
     * COROUTINE_SUSPENDED when the teardown has suspended and will resume through continuation.
     */
    public static Object enforcePremium(Context context, Continuation continuation) {
        if (!VpnStatus.isConnected()) {
            return Unit.INSTANCE;
        }
        // Check if the user is entitled
        boolean entitled = PremiumStatusProvider.INSTANCE.isEntitled(context, true);
        if (!entitled) {
            // Not entitled: the tunnel stays up only when the mode recorded at connect time allows it.
            TunnelMode modeAtConnect = null;
            try {
                // A missing key leaves modeAtConnect null. A stored name that TunnelMode.valueOf
                // rejects throws, is caught, and has the same result.
                String serialized = context.getSharedPreferences("vpn_connection_state", 0).getString("paid_only_mode_at_connect", null);
                if (serialized != null) {
                    modeAtConnect = TunnelMode.valueOf(serialized);
                }
            } catch (Throwable th) {
                o4_2.f(th);
            }
            TunnelMode currentMode = AppSettings.getInstance().getTunnelMode();
            if (!AndroidUtils.requiresTeardown(entitled, modeAtConnect, currentMode)) {
                Log.i(LOG_TAG, "Not entitled under " + currentMode + ", but the tunnel was started under " + modeAtConnect + " — kept until disconnect");
                return Unit.INSTANCE;
            }
            Log.w(LOG_TAG, "Entitlement lost while CONNECTED — forcing full tunnel teardown");
            try {
                Analytics.logEvent("premium_expiry_teardown", NoParams.INSTANCE);
            } catch (Throwable th2) {
                o4_2.f(th2);
            }
            // The suspended marker is passed straight back, so the caller suspends instead of
            // treating the teardown as finished.
            Object result = Coroutines.withContext(SharedDispatcher.INSTANCE, new NetworkInfoSource(context, null), continuation);
            if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return result;
            }
            return Unit.INSTANCE;
        }
        // Entitled: watch the expiry of the active grant, if there is one
        Grant grant = PremiumStatusProvider.activeGrantAt(System.currentTimeMillis());
        Long untilMs = null;
        if (!(grant == null)) {
            ExpiryResolver resolver = PremiumStatusProvider.expiryResolver();
            Context applicationContext = context.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue("getApplicationContext(...)", applicationContext);
            untilMs = resolver.untilMsFor(grant, PremiumStatusProvider.expiryOptions(applicationContext));
        }
        if (untilMs == null) {
            // No expiry to watch
            return Unit.INSTANCE;
        }
        // Adds a 3,000 ms margin past the expiry. Example: an expiry 60,000 ms from now gives
        // 63,000 ms and logs 63s. An expiry 5,000 ms in the past gives -2,000 and takes the
        // immediate branch.
        long delayMs = (untilMs.longValue() - System.currentTimeMillis()) + 3000;
        if (delayMs <= 0) {
            // Boundary already passed
            expiryJob = Coroutines.launch(scope, null, 0, new SheetEvent(context, null), 3);
        } else {
            Log.i(LOG_TAG, "Entitled+connected — arming entitlement-expiry boundary in " + (delayMs / 1000) + "s (until=" + untilMs + ")");
            expiryJob = Coroutines.launch(scope, null, 0, new ExpiryBoundaryTask(delayMs, context, null), 3);
        }
        return Unit.INSTANCE;
    }
}
