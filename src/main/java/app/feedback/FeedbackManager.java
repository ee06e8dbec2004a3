/*
 * Process-wide coordinator for churn-based feedback prompts, kept entirely in static state.
 * registerReceiver wires up VPN connect and disconnect broadcasts once. onSessionEnded turns a
 * pending drop into daily counts through the ChurnTracker and, past a threshold, calls
 * askWithDelay, which hands the prompt to FeedbackSheetController.enqueueSheet. Posted work runs
 * on the one handler from getHandler, and the tracker is created on first use.
 */
package app.feedback;

import app.support2.SupportKt;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.ui.click.VpnTask;
import premium.TextHelpers;
import vpn.state.VpnConnectionState;
import util.AppLog;
import common.AppBroadcastReceiver;

import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.ResultKt;
import kotlin.collections.SetsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public final class FeedbackManager {
    public static final FeedbackManager INSTANCE = new FeedbackManager();
    /**
     * Session-end reasons that never count as a connection drop.
     */
    public static final Set TRIGGERS = SetsKt.setOf(new String[]{"user_initiated", "vpn_revoked", "premium_expired", "network_lost", "app_termination"});
    /**
     * volatile so the double-checked creation in getTracker publishes a fully built tracker.
     */
    public static volatile ChurnTracker instance;
    /**
     * volatile so stamps written by the state collector are visible to other threads.
     */
    public static volatile long lastConnectingAt;
    /**
     * onSessionEnded reads and clears this flag together with sessionStartAt, and does nothing
     * while the flag is false.
     */
    public static boolean dropPending;
    public static Long sessionStartAt;
    /**
     * Guards registerReceiver so its body runs at most once per process, even under concurrent
     * calls.
     */
    public static final AtomicBoolean receiverRegistered = new AtomicBoolean(false);
    public static final Lazy handler;
    public static final CoroutineScope scope;
    public static final Set STOP_REASONS;

    static {
        Lazy lazyHandler = LazyKt.lazy(() -> new Handler(Looper.getMainLooper()));
        handler = lazyHandler;
        scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getDefault()));
        // Skip reasons that OutcomeHandler treats like a completed prompt.
        STOP_REASONS = SetsKt.setOf(new SkipReason[]{SkipReason.DONT_ASK_AGAIN, SkipReason.PLACE_OFF});
    }

    public static final void onSessionEnded(Context context, String str) {
        // Both fields are cleared before any other work, so a repeated call for the same drop does
        // nothing.
        if (dropPending) {
            dropPending = false;
            Long l = sessionStartAt;
            sessionStartAt = null;
            FeedbackManager feedbackManager = INSTANCE;
            ChurnTracker churnTracker = feedbackManager.getTracker(context);
            FeedbackSheetContext feedbackSheetContext = new FeedbackSheetContext(2, TextHelpers.buildVpnLabel(str, null), VpnConnectionState.serverName);
            // Example: a non-trigger reason on the second drop of the day asks for
            // CONNECTION_DROPPED after 4000 ms. If the count stays below 2, or the reason is null
            // or a trigger, control falls to the short-session check instead.
            if (str != null && !TRIGGERS.contains(str) && churnTracker.incrementDailyCount("churn.drops") >= 2) {
                askWithDelay(context, FeedbackPlace.CONNECTION_DROPPED, 4000L, feedbackSheetContext, null, 16);
            } else if (l != null) {
                long currentTimeMillis = System.currentTimeMillis() - l.longValue();
                // Counts only sessions that lasted from 0 to 59999 ms, and the third such session
                // in a day asks for SHORT_SESSIONS. A negative span is not counted.
                if (0 <= currentTimeMillis && currentTimeMillis < 60000 && churnTracker.incrementDailyCount("churn.short_sessions") >= 3) {
                    askWithDelay(context, FeedbackPlace.SHORT_SESSIONS, 4000L, feedbackSheetContext, null, 16);
                }
            }
        }
    }

    // Bit 8 of mask replaces the sheet context with a default one, bit 16 the outcome handler with a no-op.
    public static void askWithDelay(Context context, FeedbackPlace feedbackPlace, long delayMs, FeedbackSheetContext feedbackSheetContext, Function1 outcomeHandler, int mask) {
        if ((mask & 8) != 0) {
            feedbackSheetContext = new FeedbackSheetContext(7, null, null);
        }
        Function1 outcomeHandler2 = outcomeHandler;
        if ((mask & 16) != 0) {
            outcomeHandler2 = new CallbackAdapter(0);
        }
        Intrinsics.checkNotNullParameter(context, "app");
        Intrinsics.checkNotNullParameter(feedbackPlace, "place");
        // The reminder is scheduled on every call, before the sheet is enqueued.
        SupportKt.scheduleGoneQuietReminder(context);
        AppLog.d("churn: ", feedbackPlace.key, " \u2192 ask", "msg");
        FeedbackSheetController feedbackSheetController = FeedbackSheetController.instance;
        FeedbackSheetController.enqueueSheet(context, feedbackPlace, feedbackSheetContext, delayMs, outcomeHandler2);
    }

    public static Handler getHandler() {
        return (Handler) handler.getValue();
    }

    public static void registerReceiver(Context context) {
        // The flag is never reset, so a failed registration is not retried later.
        if (receiverRegistered.compareAndSet(false, true)) {
            Context applicationContext = context.getApplicationContext();
            AppBroadcastReceiver receiver = new AppBroadcastReceiver(12, applicationContext);
            Object result;
            try {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("de.blinkt.openvpn.vpnservice.VPN_CONNECTED");
                intentFilter.addAction("de.blinkt.openvpn.vpnservice.VPN_DISCONNECTED");
                // API 33 and above takes the extra flags argument; both paths deliver broadcasts
                // on getHandler()'s thread.
                result = Build.VERSION.SDK_INT >= 33 ? applicationContext.registerReceiver(receiver, intentFilter, null, getHandler(), 4) : applicationContext.registerReceiver(receiver, intentFilter, null, getHandler());
            } catch (Throwable th) {
                result = ResultKt.createFailure(th);
            }
            // A failure is only passed on by class name, and the channel collector and main-thread
            // task below still start.
            Throwable a = result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
            if (a != null) {
                AppLog.d("churn: receiver not registered (", a.getClass().getSimpleName(), ")", "msg");
            }
            new Handler(Looper.getMainLooper()).post(new VpnTask(applicationContext, 13));
        }
    }

    public final ChurnTracker getTracker(Context context) {
        // Double-checked locking: the volatile read skips the lock once the tracker exists, and
        // the second read under the lock keeps two threads from each building one.
        ChurnTracker churnTracker = instance;
        if (churnTracker == null) {
            synchronized (this) {
                churnTracker = instance;
                if (churnTracker == null) {
                    String[] strArr = ChurnTracker.PICK_KEYS;
                    Intrinsics.checkNotNullParameter(context, "context");
                    // The tracker's data lives in support_feedback_prefs on the application
                    // context, shared by every caller.
                    SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("support_feedback_prefs", 0);
                    Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
                    prefs.PrefsStore prefsStore = new prefs.PrefsStore(sharedPreferences);
                    CurrentTimeMillis currentTimeMillis = CurrentTimeMillis.CURRENT_TIME;
                    churnTracker = new ChurnTracker(prefsStore);
                    instance = churnTracker;
                }
            }
        }
        return churnTracker;
    }
}
