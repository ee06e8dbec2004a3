/*
 * Links the VPN connection state to usage recording once per process. start creates the
 * repository, launches a streak-reset job and subscribes to the connection snapshot flow. If the
 * VPN is already connected and no session start is stored, it also launches a job that records
 * one. Every job runs in one scope on the default dispatcher.
 */
package app.shared;

import android.content.Context;
import android.util.Log;

import vpn.state.ConnectionStatus2;
import vpn.state.VpnConnectionState;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

/**
 * Global VPN usage session tracker.
 *
 * If the process starts while the VPN is already connected and no session start
 * is stored, the current time is recorded as the session start.
 */
public abstract class VpnUsageTracker {
    public static VpnUsageRepository repository;
    public static boolean started;
    public static ConnectionStatus2 connectionState;
    /**
     * The supervisor job keeps a failing child from cancelling its siblings or the scope.
     */
    public static final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(
            SupervisorKt.SupervisorJob(null).plus(Dispatchers.getDefault()));

    public static final void start(Context context) {
        if (started) {
            return;
        }
        // The application context is passed so the repository holds no reference to a
        // shorter-lived context.
        repository = VpnUsageRepository.sessionLock.create(context.getApplicationContext());
        StreakResetEffect content = new StreakResetEffect(2, null);
        CoroutineScope streams = scope;
        BuildersKt.launch(streams, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, content);
        Flow guardedGroups = VpnConnectionState.snapshotFlow;
        ConnectionStateEffect onStatus = new ConnectionStateEffect(2, null);
        FlowKt.launchIn(FlowKt.onEach(guardedGroups, onStatus), streams);
        // Stores the current state in connectionState and tests it in one step.
        if ((connectionState = VpnConnectionState.state) == ConnectionStatus2.CONNECTED) {
            VpnUsageRepository repository = VpnUsageTracker.repository;
            // Without a repository the start counts as 0, which also leads to the recovery launch.
            long sessionStart = repository != null ? repository.prefs.getLong("current_session_start", 0L) : 0L;
            if (sessionStart == 0) {
                Log.w("VpnUsageTracker", "Process recovered with VPN connected - recording current time as session start");
                BuildersKt.launch(streams, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SessionStartEffect());
            }
        }
        // The flag is set only after everything above has been launched, and later calls return at
        // once.
        started = true;
    }
}
