package app.core;

import android.content.Context;
import android.util.Log;



import storage.LockHolder;

import vpn.ProductRegistry;
import vpn.VpnState;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.flow.FlowKt;

/**
 * Tracks VPN usage sessions from VPN state changes in a shared background scope.
 */
public abstract class VpnUsageTracker {

    public static final CoroutineScope scope;
    public static VpnState vpnState;
    public static boolean initialized;
    public static VpnUsageRepository sessionStore;

    public static void initialize(Context context) {
        // Later calls return at once; the flag is only set after the collectors have started.
        if (initialized) return;

        LockHolder lockHolder = VpnUsageRepository.lock;
        Context applicationContext = context.getApplicationContext();
        sessionStore = lockHolder.getInstance(applicationContext);

        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new VpnStatsFlushAction(2, null));

        FlowKt.launchIn(new dj.o_2(ProductRegistry.stateFlow, new VpnStateHandler(2, null)), scope);

        vpnState = ProductRegistry.currentState;

        if (vpnState == VpnState.CONNECTED) {
            VpnUsageRepository vpnUsageRepository = sessionStore;
            // When connected with no stored session start (0, or no store), the process was
            // restarted during a session, so the current time becomes the start.
            if ((vpnUsageRepository != null ? vpnUsageRepository.prefs.getLong("current_session_start", 0L) : 0L) == 0) {
                Log.w("VpnUsageTracker", "Process recovered with VPN connected - recording current time as session start");
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new VpnSessionStartAction());
            }
        }

        initialized = true;
    }

    static {
        // coroutine scope for the tracker's background work
        scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO()));
    }
}
