/*
 * Keeps the kill switch's state in static fields and moves it between idle, armed and locked as
 * the VPN connection and the stored settings change. init stores the application context, starts a
 * dedicated handler thread and launches a state observer. reconcile picks the state; maybeEngage
 * and engage start the lockdown service after an armed VPN drops; disengage and stopLockdown send
 * it a stop. Entering ARMED registers a VPN-network callback and warms the lockdown service, and
 * leaving ARMED unregisters the callback. Retries and checks are posted on the handler, so nothing
 * is scheduled until init has run.
 */
package killswitch;

import app.alwayson.AlwaysOnStateStore;
import alwayson.ConnectivityCallback;
import app.attach.StartupTask;
import app.dispatch2.JsonListCodec;
import app.split.SplitPlanKt;
import app.prefs.ScopedPrefsKt;
import app.vpn2.BlockMode;
import app.vpn2.EngineSplitPlan;
import app.vpn2.SplitTunnelConfig;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import androidx.media3.ui.AppTaskRunnable;



import de.blinkt.openvpn.vpnservice.killswitch.LockdownVpnService;
import de.blinkt.openvpn.vpnservice.killswitch.LockdownWarmService;


import util.AppLog;

import schedule.ScheduledCheck;

import vpn.state.VpnConnectionState;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

/** The kill switch's IDLE / ARMED / KS_LOCKED state machine. */
public abstract class KillSwitchController {

    /**
     * Twelve retries 250 ms apart give a still-up VPN about three seconds to go down before
     * maybeEngage stops re-posting its retry.
     */
    private static final int RETRY_WINDOW = 12; // 12×250 ms
    /**
     * init takes this lock so that only the first caller goes on to start the handler thread.
     */
    public static final Object stateLock = new Object();
    public static boolean initialized;
    /**
     * Set only after startForegroundService accepted the lockdown service; stopLockdown sends STOP
     * only while it is true, so a second stop does nothing.
     */
    public static boolean lockdownActive;

    public static boolean engagePending;    // a VPN was still up; engage is being retried
    public static boolean pendingFlag;
    /**
     * Counts posted retries within one pending run; maybeEngage resets it when a new run begins.
     */
    public static int retryCount;
    /**
     * Non-null only while a callback is registered, which stops setState from registering a second
     * one.
     */
    public static ConnectivityCallback networkCallback;
    public static KillSwitchState state = KillSwitchState.IDLE;

    /**
     * Null until init runs; callers read it once into a local so the null check and the post use
     * the same handler.
     */
    public static volatile Handler handler;
    public static volatile Context appContext;
    /**
     * While true, scheduleCheck posts nothing, so at most one check is queued.
     */
    public static boolean checkScheduled;

    public static final AppTaskRunnable retryRunnable = new AppTaskRunnable(10);
    public static final ScheduledCheck checkRunnable = new ScheduledCheck(1);

    /**
     * Runs the sign-out task on the controller's handler thread, or on a fresh thread when the
     * controller has not been initialised yet.
     */
    public static void signOut(Context context) {
        Context appContext = context.getApplicationContext();
        StartupTask task = new StartupTask(appContext, 11);
        // Reads the volatile handler once so that the null check and the post see the same value.
        Handler h = handler;
        if (h != null) {
            h.post(task);
            return;
        }
        new Thread(task, "kill-switch-signout").start();
    }

    public static void init(Context context) {
        Context ctx = context.getApplicationContext();
        synchronized (stateLock) {
            // The context is replaced on every call, including repeats; only the first call
            // continues past the flag.
            appContext = ctx;
            if (initialized) return;
            initialized = true;
        }
        HandlerThread ht = new HandlerThread("kill-switch-ctl");
        ht.start();
        Handler h = new Handler(ht.getLooper());
        handler = h;
        // The startup task is the first message on the new thread's queue.
        h.post(new StartupTask(ctx, 10));
        // Launch the state observer in its own coroutine scope.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getDefault())), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StateHandlerCoroutine(h, null));
    }

    /**
     * Brings the state in line with the connection and the settings: ARMED while a VPN is
     * connected (a lockdown is lifted), the lockdown engaged when an armed VPN went down and the
     * drop may engage it (an unexpected one, or also the user's when "unexpected_only" is off; a
     * switch of server or protocol never), held while KS_LOCKED, IDLE otherwise. A state other
     * than IDLE keeps a check queued.
     */
    public static void reconcile(String reason) {
        // A connected VPN takes priority: any lockdown is stopped and a pending engage is dropped.
        if (VpnConnectionState.isConnected()) {
            engagePending = false;
            disengage(reason);
            setState(KillSwitchState.ARMED);
        } else if (!isEnabled()) {
            engagePending = false;
            disengage(reason);
            setState(KillSwitchState.IDLE);
        } else if (state != KillSwitchState.KS_LOCKED) {
            Context ctx = appContext;
            // With no context, unexpectedOnly counts as true. For example, an intent of USER with
            // unexpected_only false makes dropEngages true, while UNEXPECTED engages either way.
            boolean unexpectedOnly = ctx == null || ctx.getSharedPreferences("kill_switch_prefs", Context.MODE_PRIVATE)
                    .getBoolean("unexpected_only", KillSwitchSettings.DEFAULT.unexpectedOnly);
            VpnIntent intent = VpnIntentState.intent;
            boolean dropEngages = intent == VpnIntent.UNEXPECTED || (!unexpectedOnly && intent == VpnIntent.USER);
            // engagePending lets a retry run that is already in progress continue through later
            // reconcile calls.
            if ((state == KillSwitchState.ARMED || engagePending) && dropEngages) {
                maybeEngage(reason);
            } else {
                setState(KillSwitchState.IDLE);
            }
        }
        // ARMED queues a check 30 s out and KS_LOCKED one 5 s out; IDLE queues none.
        if (state != KillSwitchState.IDLE) scheduleCheck();
    }

    /**
     * Reads "enabled" fresh on each call. A failure while building the settings falls back to
     * DEFAULT, and any other failure reports the switch as off.
     */
    public static boolean isEnabled() {
        Context ctx = appContext;
        if (ctx == null) return false;
        try {
            SharedPreferences prefs = ctx.getApplicationContext()
                    .getSharedPreferences("kill_switch_prefs", Context.MODE_PRIVATE);
            KillSwitchSettings settings;
            try {
                KillSwitchSettings defaults = KillSwitchSettings.DEFAULT;
                settings = new KillSwitchSettings(prefs.getBoolean("enabled", defaults.enabled),
                        prefs.getBoolean("unexpected_only", defaults.unexpectedOnly));
            } catch (Throwable th) {
                settings = KillSwitchSettings.DEFAULT;
            }
            return settings.enabled;
        } catch (Throwable th) {
            return false;
        }
    }

    public static void scheduleCheck() {
        Handler h = handler;
        if (h == null || checkScheduled) return;
        checkScheduled = true;
        // The delay is chosen from the state at the moment of posting, not when the check runs.
        h.postDelayed(checkRunnable, state == KillSwitchState.KS_LOCKED ? 5_000L : 30_000L);
    }

    public static void setState(KillSwitchState s) {
        // The early return means callback registration and the warm start happen only on a
        // transition into ARMED.
        if (state == s) return;
        state = s;
        // Arm/disarm handover detection with the state machine.
        if (s == KillSwitchState.ARMED) {
            Context ctx = appContext;
            Handler h = handler;
            if (ctx != null && h != null && networkCallback == null) {
                ConnectivityManager cm;
                try {
                    Object service = ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
                    cm = service instanceof ConnectivityManager ? (ConnectivityManager) service : null;
                } catch (Throwable th) {
                    cm = null;
                }
                if (cm != null) {
                    ConnectivityCallback cb = new ConnectivityCallback(h, 1);
                    // Requests are built with NOT_VPN by default, which would exclude every VPN
                    // network, so that capability is removed and only VPN transports are matched.
                    NetworkRequest req = new NetworkRequest.Builder()
                            .addTransportType(NetworkCapabilities.TRANSPORT_VPN)
                            .removeCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
                            .build();
                    try {
                        cm.registerNetworkCallback(req, cb, h);
                        // Stored only after registration succeeds, so a failure leaves it null and
                        // the next transition into ARMED tries again.
                        networkCallback = cb;
                    } catch (Throwable ignored) {
                    }
                }
            }
        } else {
            Context ctx = appContext;
            if (ctx != null) {
                ConnectivityCallback cb = networkCallback;
                if (cb != null) {
                    // Cleared before unregistering, so a failed unregister does not leave a stale
                    // reference behind.
                    networkCallback = null;
                    try {
                        ((ConnectivityManager) ctx
                                .getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(
                                cb);
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
        // Warm the lockdown process while armed.
        if (s == KillSwitchState.ARMED) {
            Context ctx = appContext;
            if (ctx != null) {
                try {
                    Intent warm = new Intent(ctx, LockdownWarmService.class);
                    warm.setAction("de.blinkt.openvpn.vpnservice.killswitch.LOCKDOWN_WARM");
                    ctx.startService(warm);
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * Engages the lockdown unless Android's own Always-on lockdown already blocks traffic. While a
     * VPN is still up, the attempt is retried every 250 ms, at most {@link #RETRY_WINDOW} times.
     */
    public static void maybeEngage(String reason) {
        if (!isEnabled()) {
            setState(KillSwitchState.IDLE);
            return;
        }
        Context ctx = appContext;
        if (ctx == null) return;
        // When Android's Always-on lockdown already blocks traffic, the pending run ends and the
        // state drops to IDLE instead of starting a second lockdown.
        if (AlwaysOnStateStore.current(ctx).lockdownBlocking) {
            AppLog.d("not engaging (", reason,
                    ") — Android's Always-on lockdown is already blocking traffic", "msg");
            engagePending = false;
            setState(KillSwitchState.IDLE);
            return;
        }
        // Any VPN transport, including the "unknown" answer, defers the engage rather than
        // revoking a live tunnel.
        if (hasVpnTransport(ctx)) {
            // Example: the first call of a run sets the count to 0 and posts a retry, making it 1.
            // After 12 posts, the count equals RETRY_WINDOW, so later calls only queue the check.
            if (!engagePending) retryCount = 0;
            engagePending = true;
            int count = retryCount;
            if (count < RETRY_WINDOW) {
                retryCount = count + 1;
                Handler h = handler;
                // Removing before posting keeps at most one retry queued.
                if (h != null) h.removeCallbacks(retryRunnable);
                Handler h2 = handler;
                if (h2 != null) h2.postDelayed(retryRunnable, 250L);
            }
            scheduleCheck();
            return;
        }
        Handler h = handler;
        // Cancels any queued retry so it cannot run again after the lockdown starts.
        if (h != null) h.removeCallbacks(retryRunnable);
        engage(reason);
    }

    public static void engage(String reason) {
        Context ctx = appContext;
        if (ctx == null) return;
        // Cleared first, so even an aborted engage ends the pending run.
        engagePending = false;
        // Never revoke a live tunnel if the VPN came up underneath us.
        if (hasVpnTransport(ctx)) {
            AppLog.d("engage aborted (", reason,
                    ") — a VPN tunnel is already up; not revoking a live tun", "msg");
            return;
        }
        Intent svc = new Intent(ctx, LockdownVpnService.class);
        // Resolve the split-tunnel package list and hand it to the service.
        try {
            Context app = ctx.getApplicationContext();
            SharedPreferences prefs = ScopedPrefsKt.getScopedPrefs(app);
            // A missing mode reads as "OFF", and an unknown name falls back to BlockMode.OFF.
            String modeName = prefs.getString("mode", "OFF");
            String name = modeName != null ? modeName : "OFF";
            BlockMode mode;
            try {
                mode = BlockMode.valueOf(name);
            } catch (Throwable th) {
                mode = BlockMode.OFF;
            }
            String appsCsv = null;
            // With these defaults, no app extras are sent unless the parsed plan is active and
            // lists at least one app.
            boolean appsDisallowed = true;
            SplitTunnelConfig cfg = new SplitTunnelConfig(mode,
                    kotlin.collections.CollectionsKt.toSet(JsonListCodec.decode(
                            prefs.getString("apps", null))),
                    JsonListCodec.decode(
                            prefs.getString("ips", null)),
                    JsonListCodec.decode(
                            prefs.getString("domains", null)));
            EngineSplitPlan p = SplitPlanKt.parse(cfg);
            if (p != null && p.isActive() && !p.apps.isEmpty()) {
                // Comma-joined with no prefix, suffix or length limit.
                appsCsv = kotlin.collections.CollectionsKt.joinToString(p.apps, ",", "", "", -1, "...", null);
                appsDisallowed = p.appsDisallowed;
            }
            SplitTunnelExtras extras = new SplitTunnelExtras(appsCsv, appsDisallowed);
            String apps = extras.apps;
            // The two extras are added together or not at all.
            if (apps != null) {
                svc.putExtra("de.blinkt.openvpn.vpnservice.killswitch.ST_APPS", apps);
                svc.putExtra("de.blinkt.openvpn.vpnservice.killswitch.ST_DISALLOWED", extras.appsDisallowed);
            }
        } catch (Throwable th) {
            // A failure while resolving the split tunnel still lets the lockdown start, just
            // without an app list.
            AppLog.d("split-tunnel resolve failed (", th.getClass().getSimpleName(),
                    ") — engaging without app list", "msg");
        }
        // The system may refuse the foreground start; the lockdown is then not engaged.
        boolean enteredLockdown;
        try {
            ctx.startForegroundService(svc);
            enteredLockdown = true;
        } catch (Throwable th) {
            AppLog.d("startForegroundService refused (", th.getClass().getSimpleName(),
                    ") — not engaging", "msg");
            enteredLockdown = false;
        }
        if (enteredLockdown) {
            // The flag is set before the state changes, so a disengage after this point sends
            // STOP.
            lockdownActive = true;
            setState(KillSwitchState.KS_LOCKED);
            try {
                VpnConnectionState.setKillSwitchEngaged(true);
            } catch (Throwable unused) {
            }
            // The state is now KS_LOCKED, so this queues the 5 s check.
            scheduleCheck();
            SystemClock.elapsedRealtime();
        } else {
            setState(KillSwitchState.IDLE);
        }
    }

    public static void disengage(String reason) {
        try {
            // The engaged flag is cleared even when no lockdown is running.
            VpnConnectionState.setKillSwitchEngaged(false);
        } catch (Throwable unused) {
        }
        stopLockdown(reason);
        // Only KS_LOCKED drops to IDLE; ARMED and IDLE are left unchanged.
        if (state == KillSwitchState.KS_LOCKED) setState(KillSwitchState.IDLE);
    }

    public static void stopLockdown(String reason) {
        Context ctx = appContext;
        // Does nothing before init or when no lockdown was started.
        if (ctx == null || !lockdownActive) return;
        lockdownActive = false;
        try {
            Intent stop = new Intent(ctx, LockdownVpnService.class);
            stop.setAction("de.blinkt.openvpn.vpnservice.killswitch.STOP");
            ctx.startService(stop);
        } catch (Throwable th) {
            AppLog.d("stop lockdown (", reason, ") — service not running", "msg");
        }
    }

    /** An unknown answer (no ConnectivityManager, or an error) counts as a VPN being up. */
    public static boolean hasVpnTransport(Context ctx) {
        try {
            Object service = ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            ConnectivityManager cm =
                    service instanceof ConnectivityManager ? (ConnectivityManager) service : null;
            // Starts as true, so a missing ConnectivityManager counts as a VPN being up.
            boolean found = true;
            if (cm != null) {
                found = false;
                Network[] networks = cm.getAllNetworks();
                // The loop stops at the first network that has a VPN transport.
                for (Network network : networks) {
                    NetworkCapabilities caps = cm.getNetworkCapabilities(network);
                    if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                        found = true;
                        break;
                    }
                }
            }
            return found;
        } catch (Throwable th) {
            return true;
        }
    }
}
